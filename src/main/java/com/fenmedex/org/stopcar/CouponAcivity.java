package com.fenmedex.org.stopcar;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.fenmedex.org.base.activity.CcBaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.discount.model.DiscountModel;
import com.fenmedex.org.pack.CarCouponAdapter;
import com.fenmedex.org.stopcar.model.ParkPayModelInfo;

/**
 * 停车券抵扣(缴费明细的"优惠券"):列出对该车牌(或小票号)可用的停车券,点一张即用它抵扣停车费。
 */
public class CouponAcivity extends CcBaseListActivity<DiscountModel> {

    String plateNums;

    @Override
    public void initDefaultData(Intent intent) {
        plateNums = intent.getStringExtra("plateNums");
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    public String getParam() {
        return "<opType>getUseablePlateCoupon</opType><userId>" + userId + "</userId>"
                + "<plateNum>" + plateNums + "</plateNum>";
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("优惠券");
    }

    @Override
    protected DiscountModel getObj() {
        return new DiscountModel();
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return new CarCouponAdapter(baseContext, commomUtil) {
            @Override
            public void convert(CcViewHolder helper, final DiscountModel item) {
                super.convert(helper, item);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        useCoupon(item);
                    }
                });
            }
        };
    }

    /** 用停车券抵扣:成功后回到缴费明细,由它重新查询费用。 */
    void useCoupon(DiscountModel item) {
        String param = "<opType>usePlateCoupon</opType><userId>" + userId + "</userId>"
                + "<couponId>" + item.getCouponId() + "</couponId><plateNum>" + plateNums + "</plateNum>";
        baseInterface.getCcStringResult("", param, new CcHandler(commomUtil.showLoadDialog()) {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                if (msg.what == 0) {
                    ParkPayModelInfo.code = 3;
                    finish();
                } else {
                    showToast("优惠券使用失败");
                }
            }
        });
    }
}
