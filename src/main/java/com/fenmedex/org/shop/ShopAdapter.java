package com.fenmedex.org.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.commom.CommomUtil;

import java.util.List;

/**
 * Shop rows: logo, name and floor. In the shop list a row opens the shop's details; in the old
 * shop grid the grid itself handles clicks, reading the row's name (R.id.text) and web page
 * (R.id.url).
 */
public class ShopAdapter extends CcBaseAdapter<ShopModel> {

    private final boolean openDetail;

    /** For ShopListActivity: rows filled by update/loadMore, a click opens ShopDetailActivity. */
    public ShopAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.base_item_shop, commomUtil);
        openDetail = true;
    }

    /** For the old shop grid: the given shops; gridView handles the clicks. */
    public ShopAdapter(Context context, List<ShopModel> list, GridView gridView) {
        super(context, R.layout.base_item_shop, CommomUtil.getIns());
        mDatas.addAll(list);
        openDetail = false;
    }

    @Override
    public void convert(CcViewHolder helper, final ShopModel item) {
        helper.setText(R.id.text, item.getStoreName());
        helper.setText(R.id.base_shop_floor, item.getFloor());
        helper.setText(R.id.url, item.getUrl());
        helper.setImageByUrl(R.id.base_shop_logo, item.getLogo());
        if (openDetail) {
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShopDetailActivity.class);
                    intent.putExtra("shopId", item.getStoreId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
