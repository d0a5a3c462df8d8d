/*
 * Shows the user's parking payment history as a paged list with pull-to-refresh at both ends.
 * getParam builds a getOrderList request from the user id and the page and pageSize values kept by
 * the base class, and getObj supplies the model each record is parsed into. Pulling down calls
 * getThreadType with 1, and pulling up calls it with 2. CarHistoryAdapter fills one row per order.
 */
package com.fenmedex.org.stopcar;

import android.content.Context;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.CcBaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.stopcar.model.CarOrderModel;

/**
 * 缴费记录
 */
public class CarHistoryActivity extends CcBaseListActivity<CarOrderModel> {

    @Override
    public String getParam() {
        // The page and pageSize fields, kept by the base list activity, choose which part of the
        // history each request returns.
        String params = "<opType>getOrderList</opType><userId>" + userId + "</userId><page>" + page + "</page><size>" + pageSize + "</size>";
        return params;
    }

    @Override
    protected CarOrderModel getObj() {
        return new CarOrderModel();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("支付记录");
        StatusBarCompat.compat(this);
        setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Type 1 is used for pull-down refresh, and type 2 below is used for pull-up
                // loading.
                getThreadType(1, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getThreadType(2, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        adapter = new CarHistoryAdapter(baseContext, commomUtil);
        return adapter;
    }

    class CarHistoryAdapter extends CcBaseAdapter<CarOrderModel> {

        public CarHistoryAdapter(Context context, CommomUtil commomUtil) {
            super(context, R.layout.item_car_payhistory, commomUtil);
        }

        @Override
        public void convert(CcViewHolder helper, CarOrderModel item) {
            helper.setText(R.id.plateNums1, item.getPlateNum());
            // The plate number is written to two views in the row layout.
            helper.setText(R.id.plateNums, item.getPlateNum());
            helper.setText(R.id.start_time, item.getInTimes());
            helper.setText(R.id.pay_time, item.getPayTime());
            // The amount gets the 元 currency suffix, so 12.5 shows as "12.5元".
            helper.setText(R.id.total_money, item.getAmount() + "元");
            // The payment type is shown as a label ending in a colon, and the payment name follows
            // it as the value.
            helper.setText(R.id.free_money, item.getPayType() + ":");
            helper.setText(R.id.pay_money, item.getPayName());
        }
    }
}
