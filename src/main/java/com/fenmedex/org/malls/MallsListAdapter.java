/*
 * Binds each GoodsModel to an item_goods row showing name, description, price, store logo and
 * remaining count, and opens GoodDetailActivity for the tapped row.
 */
package com.fenmedex.org.malls;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.CcAnimationUtil;
import com.fenmedex.org.base.commom.CommomUtil;

import java.io.Serializable;

public class MallsListAdapter extends CcBaseAdapter<GoodsModel> {
    public MallsListAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_goods, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, final GoodsModel info) {
        helper.setText(R.id.coupon_name, info.getCouponName());
        helper.setText(R.id.coupon_desc, info.getDesc());
        helper.setText(R.id.coupon_gold, info.getPrice());
        helper.setImageByUrl(R.id.coupon_image, info.getStoreLogo());
        helper.setText(R.id.coupon_remain, "剩余 " + info.getRemain() + "份");
        // A new listener is set on every bind, so a reused row view opens the item most recently
        // bound to it; the model goes under goodsModel, the key GoodDetailActivity reads.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodDetailActivity.class);
                intent.putExtra("goodsModel", (Serializable) info);
                mContext.startActivity(intent);
            }
        });
        CcAnimationUtil.scaleListView(helper.getConvertView());

    }


}
