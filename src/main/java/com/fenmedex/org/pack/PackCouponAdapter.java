/*
 * Renders ordinary and member coupons in one list using the item_discount layout. The branch is
 * chosen by couponType: "1" for ordinary and "2" for member, tags set by MyCouponlListFragment.
 * Ordinary rows fill the price fields according to disType, while member rows show only a balance.
 * Rows whose state is not "3" open a detail page with the whole model: PackCouponDetailActivity
 * for ordinary coupons and PackCouponDetail2Activity for member coupons.
 */
package com.fenmedex.org.pack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.discount.model.DiscountModel;

import java.io.Serializable;

/**
 * 我的卡券列表适配器
 */
public class PackCouponAdapter extends CcBaseAdapter<DiscountModel> {

    public PackCouponAdapter(Context context, CommomUtil commonUtil) {

        super(context, R.layout.item_discount, commonUtil);
    }

    @Override
    public void convert(final CcViewHolder helper, final DiscountModel item) {

        helper.setText(R.id.discount_name, item.getCouponName());
        helper.setImageByUrl(R.id.discount_image, item.getCouponPic());
        TextView discount_oldPrice = (TextView) helper.getView(R.id.discount_oldPrice);
        TextView discount_oldPrice1 = (TextView) helper.getView(R.id.discount_oldPrice1);
        TextView discount_nowPrice = (TextView) helper.getView(R.id.discount_nowPrice);
        TextView discount_nowPrice1 = (TextView) helper.getView(R.id.discount_nowPrice1);
        ImageView getDiscount = (ImageView) helper.getView(R.id.getDiscount);
        // The get-coupon button is always hidden in this list.
        getDiscount.setVisibility(View.GONE);
        // Rows are recycled, so the old listener is cleared first. Without this, a row rebound to
        // an expired coupon would still open the previous coupon's details.
        helper.getConvertView().setOnClickListener(null);
        // A couponType other than "1" or "2" matches no case, so the recycled row keeps its
        // previous texts and visibility.
        switch (item.getCouponType()) {
            case "1":
                discount_oldPrice1.setVisibility(View.VISIBLE);
                discount_oldPrice.setVisibility(View.VISIBLE);
                // Clears any strike-through left on a recycled row by an earlier disType "0"
                // coupon.
                discount_oldPrice.getPaint().setFlags(discount_oldPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // disType "0" shows a struck old price beside the current price. "1" is a
                // discount, so a disValue of "8" shows "8折 ". "2" is a fixed amount, so "20" shows
                // "20元 ".
                if ("0".equals(item.getDisType())){
                    discount_oldPrice1.setVisibility(View.VISIBLE);
                    discount_nowPrice1.setVisibility(View.VISIBLE);
                    discount_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    helper.setText(R.id.discount_nowPrice, item.getNowPrice());
                    helper.setText(R.id.discount_oldPrice, item.getOldPrice());
                }else if("1".equals(item.getDisType())){
                    discount_oldPrice1.setVisibility(View.GONE);
                    discount_nowPrice1.setVisibility(View.GONE);
                    helper.setText(R.id.discount_nowPrice, item.getDisValue()+"折 ");
                    helper.setText(R.id.discount_oldPrice, "折扣券");
                }else if("2".equals(item.getDisType())){
                    discount_oldPrice1.setVisibility(View.GONE);
                    discount_nowPrice1.setVisibility(View.GONE);
                    helper.setText(R.id.discount_nowPrice, item.getDisValue()+"元 ");
                    helper.setText(R.id.discount_oldPrice, "抵用券");
                }

                helper.setText(R.id.discount_desc, item.getCouponDesc());
                // State "3" is the expired state in the fragments' mapping, so expired rows stay
                // unclickable.
                if (!"3".equals(item.getState())) {
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PackCouponDetailActivity.class);
                            intent.putExtra("discountModel", item);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
            case "2":
                // Member rows hide the old-price views and put the balance in the main price spot.
                discount_oldPrice1.setVisibility(View.GONE);
                discount_oldPrice.setVisibility(View.GONE);
                discount_nowPrice1.setVisibility(View.GONE);
                helper.setText(R.id.discount_nowPrice, item.getBalance());
                helper.setText(R.id.discount_oldPrice, "");

                helper.setText(R.id.discount_desc, "");
                if (!"3".equals(item.getState())) {
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PackCouponDetail2Activity.class);
                            // The cast selects the Serializable overload of putExtra, and
                            // PackCouponDetail2Activity reads the model back with getSerializable.
                            intent.putExtra("discountModel", (Serializable) item);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

}
