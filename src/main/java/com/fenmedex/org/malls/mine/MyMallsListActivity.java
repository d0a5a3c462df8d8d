/*
 * Shows the member's exchange bill list with paging, built on BaseListActivity with GoodsModel
 * rows and MyMallsListAdapter. setParam builds the request from the stored cardId and the page and
 * pageSize fields of the base class. The list reloads when a "refreshGoods" broadcast arrives.
 */
package com.fenmedex.org.malls.mine;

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
import com.fenmedex.org.malls.GoodsModel;

/**
 * Func:我的积分兑换
 */
public class MyMallsListActivity extends BaseListActivity<GoodsModel> {

	@Override
	protected void initHead() {
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
		initTitleView(0, null);
		titleLayout.setDefault("我的积分兑换");

	}

	@Override
	protected void setListView() {
		// Both directions are enabled: pull-down passes 1 to getThreadType and pull-up passes 2.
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
		adapter = new MyMallsListAdapter(baseContext, commomUtil);
		return adapter;
	}

	@Override
	protected String setParam() {
		// For example, cardId C with page 2 and pageSize 10 gives
		// <opType>getExBillList</opType><vipId>C</vipId><page>2</page><size>10</size>.
		String param = "<opType>getExBillList</opType><vipId>"
				+ commomUtil.getUserInfoValue("cardId")
				+ "</vipId><page>" + page
				+ "</page><size>" + pageSize + "</size>";

		return param;
	}

	@Override
	protected Class<GoodsModel> initObject() {
		return GoodsModel.class;
	}

	@Override
	public void registerReceivers() {
		super.registerReceivers();
		// The receiver only posts an empty message; the reload itself runs in the handler below.
		addReceivers("refreshGoods", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				handler.sendEmptyMessage(0);
			};
		});
	}

	/**
	 * Created with the no-argument constructor during field initialisation, so it handles messages
	 * on the thread that built the activity. Every message triggers getThreadType(1, false),
	 * whatever its what value.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getThreadType(1, false);
		}
	};

}
