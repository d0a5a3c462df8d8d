/*
 * Points-exchange list screen that loads coupon items through BaseListActivity with the request
 * from setParam and shows them via MallsListAdapter. The list reloads in two ways: pull-to-refresh
 * calls getThreadType(1, true), and a refreshGoods broadcast, sent by GoodDetailActivity after a
 * successful purchase, posts to the handler, which calls getThreadType(1, false).
 */
package com.fenmedex.org.malls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;

public class MallsMainListActivity extends BaseListActivity<GoodsModel> {
    /**
     * Receives the message posted by the refreshGoods receiver and reloads with false as the
     * second argument, unlike pull-to-refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getThreadType(1, false);
        }
    };

    @Override
    protected Class<GoodsModel> initObject() {
        return GoodsModel.class;
    }

    @Override
    protected void initHead() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView(0, null);
        titleLayout.setDefault("积分兑换");
    }

    @Override
    protected void setListView() {
        setListViewStart(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                getThreadType(1, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        adapter = new MallsListAdapter(baseContext, commomUtil);
        return adapter;
    }

    @Override
    protected String setParam() {
        // Asks for every store's coupon list for the member card id held in the user info.
        String param = "<opType>getAllStoreCouponList</opType><vipId>" + commomUtil.getUserInfoValue("cardId") + "</vipId><vType>Fenmedex</vType>";
        return param;
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Any refreshGoods broadcast posts an empty message so the reload runs through the
        // handler.
        addReceivers("refreshGoods", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                handler.sendEmptyMessage(0);
            }
        });
    }
}
