/*
 * Binds each PetModel to an item_pet_list row: the pet's name, a star rating and a picture loaded
 * from its url, with a transparent placeholder image passed for the picture.
 */
package com.fenmedex.org.pet;

import android.content.Context;
import android.widget.RatingBar;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.pet.model.PetModel;

public class PetListAdapter extends CcBaseAdapter<PetModel> {

    public PetListAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_pet_list, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, PetModel item) {
        helper.setText(R.id.pet_name, item.getPetName());
        RatingBar room_ratingbar = (RatingBar) helper.getView(R.id.room_ratingbar);
        // petStar arrives as text and is converted with 0 passed as the fallback, so "3" shows
        // three stars.
        room_ratingbar.setRating(CcStringUtil.toInt(item.getPetStar(),0));
        helper.setImageByUrl(R.id.pet_url, item.getPetPic(), R.mipmap.defaultpannel_tran);
    }


}
