/*
 * Lists the current member's gift logs for one tab of MyMallsPaperListActivity. The tab index set
 * at construction picks the request that getParam builds. The two requests differ only in the type
 * value, 0 or 1, and both carry the cardId from the stored user info. Both tabs use
 * MyMallsListAdapter and build GoodsModel rows.
 */
package com.fenmedex.org.malls.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.fragment.CcBaseListFragment;
import com.fenmedex.org.malls.GoodsModel;

@SuppressLint("ValidFragment")
public class MyMallListFragment extends CcBaseListFragment<GoodsModel> {

	/**
	 * Tab index. Only 0 and 1 produce a request and an adapter; any other value leaves both null.
	 */
	int position = 0;
	
	/**
	 * 默认构造方法
	 */
	public  MyMallListFragment() {
		
	}
	
	/**
	 * 传值构造方法
	 */
	public MyMallListFragment(int position) {
		this.position = position;
		// kept in the arguments, which a fragment rebuilt through the default constructor gets back
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the index back from the arguments, so a fragment created through the no-argument
		// constructor still queries its own tab rather than tab 0.
		if (getArguments() != null) {
			position = getArguments().getInt("position");
		}
	}

	@Override
	public boolean getShowTitle() {
		return false;
	}

	@Override
	protected void initOtherView() {
		setListViewStart(new PullToRefreshBase.OnRefreshListener<PullToRefreshBase>() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// This list registers only a pull-down listener, which passes code 1 to
				// getThreadType.
				getThreadType(1,true);
			}
		});
	}

	@Override
	public String getParam() {
		String param = null;
		switch (position) {
		case 0:
			param = "<opType>getAllGiftLogs</opType><vipId>"
					+ commomUtil.getUserInfoValue("cardId") + "</vipId><type>0</type>";
			break;
		case 1:
			param = "<opType>getAllGiftLogs</opType><vipId>"
					+ commomUtil.getUserInfoValue("cardId") + "</vipId><type>1</type>";
			break;

		default:
			break;
		}
		return param;
	}

	@Override
	protected GoodsModel getObj() {
		return new GoodsModel();
	}

	@Override
	protected CcBaseAdapter getListAdapter() {
		CcBaseAdapter adapter = null;
		switch (position) {
		case 0:
			adapter = new MyMallsListAdapter(baseContext, commomUtil);
			break;
		case 1:
			adapter = new MyMallsListAdapter(baseContext, commomUtil);
			break;

		default:
			break;
		}
		return adapter;
	}
	
}
