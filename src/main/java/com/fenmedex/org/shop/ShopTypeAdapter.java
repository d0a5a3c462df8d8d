/*
 * Adapter for the filter popup that shows each PubModel's name in a single-text row, copying the
 * entries of the list passed in at construction into its data.
 */
package com.fenmedex.org.shop;

import android.content.Context;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.util.model.PubModel;

import java.util.List;

public class ShopTypeAdapter extends CcBaseAdapter<PubModel> {

    public ShopTypeAdapter(Context context, CommomUtil commomUtil, List<PubModel> list) {
        super(context, R.layout.item_text_defaut, commomUtil);
        mDatas.clear();
        mDatas.addAll(list);
    }

    @Override
    public void convert(CcViewHolder helper, PubModel item) {
        // A leading space is added before each name.
        helper.setText(R.id.default_text, " " + item.getName());
    }
}
