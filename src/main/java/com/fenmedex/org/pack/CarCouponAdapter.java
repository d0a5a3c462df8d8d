/*
 * Binds parking coupon records to the item_coupins row layout. Each row shows the validity window,
 * the coupon name and a value line chosen by getTitleByCarCoupon. MyCarCouponlListFragment builds
 * one of these adapters for each of its three state pages.
 */
package com.fenmedex.org.pack;

import android.content.Context;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.discount.model.DiscountModel;

/**
 * 停车券适配器
 */
public class CarCouponAdapter extends CcBaseAdapter<DiscountModel> {

    public CarCouponAdapter(Context context, CommomUtil commonUtil) {

        super(context, R.layout.item_coupins, commonUtil);
    }

    @Override
    public void convert(final CcViewHolder helper, final DiscountModel item) {
        // The dates are pasted in exactly as the model holds them; no formatting is applied here.
        helper.setText(R.id.item_coupin_time, "有效期" + item.getUseStart() + "至" + item.getUseEnd());
        helper.setText(R.id.residual_time, getTitleByCarCoupon(item));
        helper.setText(R.id.coupon_name, item.getCouponName());
    }

    // 抵扣金额为 0 时按时长（分钟转小时）显示，否则按金额（分转元）显示
    private String getTitleByCarCoupon(DiscountModel carCouponModel){
        String str = "";
        int time = 0;
        if(carCouponModel.getDisMoney().equals("0")){
            time = CcStringUtil.toInt(carCouponModel.getDisTime(),0);
            // Integer division drops leftover minutes: a disTime of "150" gives 150/60 = 2, so the
            // row shows "2h".
            str = time/60 + "h";
        }else{
            time = CcStringUtil.toInt(carCouponModel.getDisMoney(),0);
            // Float division keeps fractions: a disMoney of "250" gives 250/100f = 2.5, so the row
            // shows "2.5元".
            str = time/100f+"元";
        }
        return str;
    }
}
