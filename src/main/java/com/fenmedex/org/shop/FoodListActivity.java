/*
 * Shows a pull-to-refresh list of DiscountModel coupons fetched by the shared list base class,
 * which calls the hooks overridden here for the header, the type parsed from each response, the
 * refresh behaviour, the row adapter and the request string built in setParam.
 */
package com.fenmedex.org.shop;

import android.content.Intent;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.discount.DiscountAdapter;
import com.fenmedex.org.discount.model.DiscountModel;

/**
 * 秒杀
 */
public class FoodListActivity extends BaseListActivity<DiscountModel> {

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
    }

    @Override
    protected void initHead() {
        initTitleView(0, null);
        titleLayout.setDefault("秒杀");
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
    }

    @Override
    protected void initTop() {
        super.initTop();
        viewStubTop.setLayoutResource(R.layout.activity_shop_typetitle);
    }

    @Override
    protected Class<DiscountModel> initObject() {
        return DiscountModel.class;
    }

    @Override
    protected void setListView() {
        // Both pull directions are enabled: pulling down passes 1 and pulling up passes 2 to the
        // base loader, each with the true flag.
        setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getThreadType(1, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getThreadType(2, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        // The third argument 0 selects the adapter mode for this list; the shop detail screen
        // builds the same adapter with 1.
        adapter = new DiscountAdapter(baseContext, commomUtil, 0);
        return adapter;
    }

    @Override
    protected String setParam() {
        // The page value comes from the base class, and each request asks for up to 300 coupons of
        // coupon type 2.
        String param = "<opType>getCouponListByCouponType</opType><couponType>2</couponType>"
                + "<page>" + page + "</page><size>300</size>";
        return param;
    }
}
