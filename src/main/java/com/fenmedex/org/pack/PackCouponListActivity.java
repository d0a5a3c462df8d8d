/*
 * Lists the signed-in user's coupons by plugging into BaseListActivity. It names DiscountModel as
 * the row type, supplies a PackCouponAdapter to draw rows, and builds the request that asks the
 * server for getCouponListByUserId using the inherited userId.
 */
package com.fenmedex.org.pack;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.discount.model.DiscountModel;

public class PackCouponListActivity extends BaseListActivity<DiscountModel> {

    @Override
    protected Class<DiscountModel> initObject() {
        return DiscountModel.class;
    }

    @Override
    protected void initHead() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView();
        titleLayout.setDefault("我的优惠券");
    }

    @Override
    protected void setListView() {
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        adapter = new PackCouponAdapter(baseContext, commomUtil);
        return adapter;
    }

    @Override
    protected String setParam() {
        String params = "<opType>getCouponListByUserId</opType><userId>" + userId + "</userId>";
        return params;
    }
}
