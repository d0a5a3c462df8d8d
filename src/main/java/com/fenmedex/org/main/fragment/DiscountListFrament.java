/*
 * Shows a pull-to-refresh list of coupons by giving the base list fragment a header title, a row
 * adapter, the model class to parse rows into, and the request body to send. The base class calls
 * these hooks. The request body reads the inherited page value each time it is built.
 */
package com.fenmedex.org.main.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseListFrament;
import com.fenmedex.org.discount.DiscountAdapter;
import com.fenmedex.org.discount.model.DiscountModel;

@SuppressLint("ValidFragment")
public class DiscountListFrament extends BaseListFrament<DiscountModel> {
    public DiscountListFrament() {
    }

    public DiscountListFrament(String userId, CommomUtil commomUtil) {
        super(userId, commomUtil);
    }

    @Override
    protected void setListView() {
        initHead2(view);
        titleLayout.setDefault("特惠");
        titleLayout.title_left_imageView.setVisibility(View.GONE);
        // Both gestures call the inherited getThreadType with true; pull-down passes 1 and pull-up
        // passes 2.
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
        // The adapter is stored in the inherited adapter field as well as returned.
        adapter = new DiscountAdapter(getActivity(), commomUtil, 0);
        return adapter;
    }

    @Override
    protected Class<DiscountModel> initObject() {
        return DiscountModel.class;
    }

    @Override
    protected String setParam() {
        // Asks for coupon type 1 with a fixed size of 300 rather than the inherited pageSize, so
        // one page holds up to 300 coupons.
        String params = "<opType>getCouponListByCouponType</opType>" +
                "<couponType>1</couponType>" +
                "<page>" + page + "</page>" +
                "<size>300</size>";
        return params;
    }

}
