/*
 * Lists purchasable backgrounds in a pull-to-refresh list with paging. Each fetch runs on a worker
 * thread and returns its result to a UI-thread handler. The handler's message code tells it
 * whether to replace the list (0) or append to it (1). currPage is shared by refresh, load-more
 * and the "refreshBack" receiver, which reloads page 1 after a detail screen buys or uses an item.
 */
package com.fenmedex.org.pack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListView;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.model.BackModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShopBackActivity extends BaseActivity implements IBaseMethod,
		IXListViewListener {

	private ShopBackAdapter baseAdapter;
	private XListView listView;
	private BroadcastReceiver broadcastReceiverForBack;

	/**
	 * Time of the last accepted load-more, where 0 means none yet.
	 */
	long start = 0;
	private List<Object> listObject = new ArrayList<Object>();
	private List<BackModel> mInfo = new LinkedList<BackModel>();
	private BackModel model = new BackModel();

	/**
	 * Paging values are read from the ContentUtil singleton once, when the activity is
	 * constructed.
	 */
	private int currPage = ContentUtil.getInstance().currPage;
	private int pageSize = ContentUtil.getInstance().pageSize;

	private String url = "http://203.0.113.10/cowboy/app_func.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_back);

		initView();
		getDataThread(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered in initView. Unregister errors are ignored, and the field is
		// cleared so this runs once.
		if (broadcastReceiverForBack != null) {
			try {
				this.unregisterReceiver(broadcastReceiverForBack);
				broadcastReceiverForBack = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void initView() {
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.addHeaderView(mPannel);
		mImg.setVisibility(View.GONE);

		baseAdapter = new ShopBackAdapter(this, w1, h1);
		listView.setAdapter(baseAdapter);

		regBroadcastReceiver();
	}

	@Override
	protected void regBroadcastReceiver() {
		super.regBroadcastReceiver();
		// The null check keeps the receiver from being registered twice.
		if (broadcastReceiverForBack == null) {
			broadcastReceiverForBack = new BroadcastReceiverForBack();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("refreshBack");
			this.registerReceiver(broadcastReceiverForBack, intentFilter);
		}
	}

	@Override
	public void getBundle() {

	}

	@Override
	public void getDataThread(final int type) {
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", url);
				condition.put("param",
						"<opType>getBgGoodList</opType><userId>" + userId
								+ "</userId><page>" + currPage + "</page><size>"
								+ pageSize + "</size>");
				try {
					List<Object> result = baseInterface.getObjectList(condition, model);
					Message msg = Message.obtain();
					msg.what = type;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Cast unchecked. The handler relies on getObjectList returning a non-null list.
			listObject = (List<Object>) msg.obj;
			switch (msg.what) {
			case 0:
				listView.stopRefresh();
				if (listObject.size() == 0) {
					listView.visibleFoot(View.GONE);
					mImg.setVisibility(View.VISIBLE);
				} else {
					listView.visibleFoot(View.VISIBLE);
					mImg.setVisibility(View.GONE);
					baseAdapter.addItemTop(listObject);
					baseAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				listView.stopLoadMore();
				// An empty page with nothing shown resets paging to 1. An empty page after
				// existing rows undoes the increment: on page 3, load-more asks for 4 and drops
				// back to 3.
				if (listObject.size() == 0
						&& baseAdapter.getCount() == 0) {
					listView.visibleFoot(View.GONE);
					mImg.setVisibility(View.VISIBLE);
					currPage = 1;
				} else if (listObject.size() == 0) {
					currPage--;
					showToast("没有新数据,已经是最后了");
				} else {
					listView.visibleFoot(View.VISIBLE);
					mImg.setVisibility(View.GONE);
					baseAdapter.addItemLast(listObject);
					baseAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		currPage = 1;
		getDataThread(0);
	}

	@Override
	public void onLoadMore() {
		// The increment happens before the throttle check, so a rejected call must undo it.
		currPage++;
		if (start == 0) {
			start = System.currentTimeMillis();
			getDataThread(1);
		} else {
			// The result is whole seconds from integer division. A gap of 1999 ms gives 1 and is
			// rejected, while 2000 ms gives 2 and loads.
			long time = (System.currentTimeMillis() - start) / 1000;
			System.out.println("Testtime :" + (System.currentTimeMillis() - start));
			System.out.println("Testtime :" + time);
			// Ignore load-more requests fired less than two seconds apart
			if (time < 2) {
				currPage--;
				showToast("您的操作过于频繁,请稍等会再加载...");
				listView.stopLoadMore();
			} else {
				start = System.currentTimeMillis();
				getDataThread(1);
			}
		}
	}

	class BroadcastReceiverForBack extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Fired by the "refreshBack" broadcast, and it reloads from page 1.
			currPage = 1;
			getDataThread(0);
		}
	}

}
