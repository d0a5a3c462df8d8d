/*
 * List adapter over Banner items for the home shop list. When the data is empty, getCount reports
 * one row, and convert shows a null item as the empty image instead of the shop layout. Tapping a
 * filled row opens the banner's target, but only after the login check passes.
 */
package com.fenmedex.org.main;

import android.content.Context;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.Banner;

public class HomeShopAdapter extends CcBaseAdapter<Banner> {


    public HomeShopAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_shop_home, commomUtil);
    }

    @Override
    public int getCount() {
        // Returning 1 for an empty list keeps a single placeholder row on screen.
        return mDatas.size() == 0 ? 1 : mDatas.size();
    }

    @Override
    public void convert(CcViewHolder helper, final Banner info) {
        if (info == null) {
            helper.setViewVisible(R.id.img_none, View.VISIBLE);
            helper.setViewVisible(R.id.rel_none, View.GONE);
        } else {
            helper.setViewVisible(R.id.rel_none, View.VISIBLE);
            helper.setViewVisible(R.id.img_none, View.GONE);
            helper.setText(R.id.shop_name, info.getTitle());
            helper.setText(R.id.shop_desc, info.getDesc());
            helper.setImageByUrl(R.id.shop_image, info.getPic());
            // The listener is set again on each bind, so a recycled row always opens the banner it
            // currently shows.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commomUtil.checkIsLoginGoLogin()) {
                        commomUtil.goByBanner(mContext, info);
                    }
                }
            });
        }
    }
}
