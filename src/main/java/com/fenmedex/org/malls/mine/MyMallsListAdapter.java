/*
 * Binds each GoodsModel to an item_goods row showing name, description, price, store logo and a
 * count written as "× n份". A tap anywhere on the row opens MyGoodDetailActivity with that model
 * attached.
 */
package com.fenmedex.org.malls.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.malls.GoodsModel;

import java.io.Serializable;

/**
 * Func:积分商品兑换 adapter
 */
public class MyMallsListAdapter extends CcBaseAdapter<GoodsModel> {

	public MyMallsListAdapter(Context context, CommomUtil commomUtil) {
		super(context, R.layout.item_goods, commomUtil);
	}

	@Override
	public void convert(CcViewHolder helper, final GoodsModel info) {
		helper.setText(R.id.coupon_name, info.getCouponName());
		helper.setText(R.id.coupon_desc, info.getDesc());
		helper.setText(R.id.coupon_gold, info.getPrice());
		helper.setImageByUrl(R.id.coupon_image, info.getStoreLogo());
		helper.setText(R.id.coupon_remain, "× " + info.getGiftNumber() + "份");

		// The listener is set again on each bind, so a recycled row opens the model it currently
		// shows. The model is cast to Serializable to go into the extra under "goodsModel".
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, MyGoodDetailActivity.class);
				intent.putExtra("goodsModel", (Serializable) info);
				mContext.startActivity(intent);
			}
		});
	}
}
