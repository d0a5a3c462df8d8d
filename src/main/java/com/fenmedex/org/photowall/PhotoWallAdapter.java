package com.fenmedex.org.photowall;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.Banner;
import com.fenmedex.org.photo.DetailActivity;

/**
 * 照片墙的瀑布流:一格一张照片和它的标题,点开看这张照片的详情;上拉时按最后一张的 id 接着取。
 */
public class PhotoWallAdapter extends CcBaseAdapter<Banner> {

    public PhotoWallAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_photowall, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, final Banner item) {
        helper.setImageByUrl(R.id.photowall_pic, item.getPic());
        helper.setText(R.id.photowall_title, item.getTitle());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DetailActivity.class)
                        .putExtra("photoWallId", getId(item)).putExtra("userId", commomUtil.getDefaultValue("userId")));
            }
        });
    }

    @Override
    protected String getId(Banner item) {
        return String.valueOf(item.getBannerId());
    }
}
