/*
 * Hosts three child activities (recent chats, friend list, new friends) as tabs through a
 * LocalActivityManager and keeps a red dot on each tab. The dots are set in two ways. onResume
 * asks getAllRedPoint to post a CheckMessage to hintHandler, and three broadcast receivers switch
 * single dots on or off; selecting a tab clears its dot. The selected index is kept in the static
 * curDefault. The manager must be created before the TabHost is set up and must be passed the
 * host's pause, resume and destroy calls.
 */
package com.fenmedex.org.friend;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenmedex.org.ActivityCollector;
import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.model.CheckMessage;

/**
 * 这是用来加载tabhost的
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {
	private TabHost _tabHost;
	private Button add;
	/**
	 * Index of the tab shown first, read from the intent extra default; 0 when the extra is
	 * absent.
	 */
	private int default_tab = 0;
	private TabWidget _tabWeight;
	private LocalActivityManager activityManager;

	private BroadcastReceiver brHint1;
	private BroadcastReceiver brHint2;
	private BroadcastReceiver brHint3;
	// 用来判断第几项
	public static int curDefault = 0;

	private ImageView hintView1;
	private ImageView hintView2;
	private ImageView hintView3;
	private TextView imageView1;
	private TextView imageView2;
	private TextView imageView3;

	/**
	 * Handles only what 0. For each of the three flags equal to "1", it shows that tab's dot and
	 * broadcasts a refresh action for its content; any other value, including null, hides the dot.
	 */
	private Handler hintHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				CheckMessage cm = (CheckMessage) msg.obj;
				if ("1".equals(cm.getHasNewMsg())) {
					// 最近聊天 小红点
					hintView1.setVisibility(View.VISIBLE);
					// 刷新最近聊天
					Intent intent = new Intent("refreshNewTalk");
					sendBroadcast(intent);
				} else {
					hintView1.setVisibility(View.GONE);
				}

				if ("1".equals(cm.getHasNewFriend())) {
					// 好友列表 小红点
					hintView2.setVisibility(View.VISIBLE);
					// 刷新好友列表
					Intent intent = new Intent("refreshFriend");
					sendBroadcast(intent);
				} else {
					hintView2.setVisibility(View.GONE);
				}

				if ("1".equals(cm.getHasFriendVerify())) {
					// 新的朋友 小红点
					hintView3.setVisibility(View.VISIBLE);
					// 刷新新朋友
					Intent intent = new Intent("refreshNewFriend");
					sendBroadcast(intent);
				} else {
					hintView3.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_three_main);
		// initBundle must run before initView, because initView selects and highlights the tab
		// index read here.
		initBundle();
		initHead(this);
		// The manager is created and given the saved state before initView, since TabHost.setup
		// needs it to start the intent-based tab contents.
		activityManager = new LocalActivityManager(this, false);
		activityManager.dispatchCreate(savedInstanceState);
		initView();
		regBroadcastReceiver();
	}

	@Override
	protected void initHead(Activity activity) {
		super.initHead(activity);
		title.setText("好 友");
		add = (Button) findViewById(R.id.right);
		add.setText("添 加");
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(MainTabActivity.this);
	}

	private void initBundle() {
		// Also copied into the public static curDefault, so the open tab can be read without an
		// instance even before any tab change fires.
		default_tab = getIntent().getIntExtra("default", 0);
		curDefault = default_tab;
	}

	@Override
	protected void regBroadcastReceiver() {
		// Each receiver is created and registered only while its field is null, so a second call
		// does not register it twice; onDestroy unregisters and clears them.
		super.regBroadcastReceiver();
		if (brHint1 == null) {
			brHint1 = new BroadcastReceiverHint1();
			IntentFilter intentFilter3 = new IntentFilter();
			intentFilter3.addAction("friendHint1");
			registerReceiver(brHint1, intentFilter3);
		}
		if (brHint2 == null) {
			brHint2 = new BroadcastReceiverHint2();
			IntentFilter intentFilter3 = new IntentFilter();
			intentFilter3.addAction("friendHint2");
			registerReceiver(brHint2, intentFilter3);
		}
		if (brHint3 == null) {
			brHint3 = new BroadcastReceiverHint3();
			IntentFilter intentFilter3 = new IntentFilter();
			intentFilter3.addAction("friendHint3");
			registerReceiver(brHint3, intentFilter3);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes isFinishing on, so the child tab activities are paused with the same finishing
		// state as the host.
		activityManager.dispatchPause(isFinishing());
	}

	private void initView() {
		Intent intentPeople = new Intent(this, NearTalkActivity.class);
		Intent intentFriends = new Intent(this, FriendActivity.class);
		Intent intentAddFriend = new Intent(this, NewFriendActivity.class);
		_tabHost = (TabHost) findViewById(R.id.tabhost);
		_tabHost.setup(activityManager);
		_tabHost.addTab(_tabHost.newTabSpec("talk").setIndicator(getTabItemView(0)).setContent(intentPeople));
		_tabHost.addTab(_tabHost.newTabSpec("friend").setIndicator(getTabItemView(1)).setContent(intentFriends));
		_tabHost.addTab(_tabHost.newTabSpec("newFriend").setIndicator(getTabItemView(2)).setContent(intentAddFriend));
		// The change listener is attached only after this call, so the initial selection does not
		// pass through it; setTabBack below applies the highlight for that case instead.
		_tabHost.setCurrentTab(default_tab);
		imageView1 = (TextView) _tabHost.getTabWidget().getChildAt(0).findViewById(R.id.button);
		imageView1.setText("最近聊天");
		imageView2 = (TextView) _tabHost.getTabWidget().getChildAt(1).findViewById(R.id.button);
		imageView2.setText("好友列表");
		imageView3 = (TextView) _tabHost.getTabWidget().getChildAt(2).findViewById(R.id.button);
		imageView3.setText("新的朋友");
		
		// Each tab indicator has its own hint image; these are the red dots toggled by the
		// handler, the receivers and tab changes.
		hintView1 = (ImageView) _tabHost.getTabWidget().getChildAt(0).findViewById(R.id.hint);
		hintView2 = (ImageView) _tabHost.getTabWidget().getChildAt(1).findViewById(R.id.hint);
		hintView3 = (ImageView) _tabHost.getTabWidget().getChildAt(2).findViewById(R.id.hint);
		_tabWeight = _tabHost.getTabWidget();
		_tabWeight.setStripEnabled(false);
		setTabBack(default_tab);
		// On every tab change the chosen tab gets the btnchoose_3 background and the others their
		// own btnpanel background, and curDefault and that tab's dot are updated. Tab ids other
		// than the three added leave everything unchanged.
		_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if ("talk".equals(tabId)) {
					// 记录下被触发的界面
					curDefault = 0;
					// 移除小红点
					hintView1.setVisibility(View.GONE);
					imageView1.setBackgroundResource(R.drawable.btnchoose_3);
					imageView2.setBackgroundResource(R.drawable.btnpanel2);
					imageView3.setBackgroundResource(R.drawable.btnpanel3);
				} else if ("friend".equals(tabId)) {
					// 记录下被触发的界面
					curDefault = 1;
					// 移除小红点
					hintView2.setVisibility(View.GONE);
					imageView1.setBackgroundResource(R.drawable.btnpanel1);
					imageView2.setBackgroundResource(R.drawable.btnchoose_3);
					imageView3.setBackgroundResource(R.drawable.btnpanel3);
				} else if ("newFriend".equals(tabId)) {
					// 记录下被触发的界面
					curDefault = 2;
					// 移除小红点
					hintView3.setVisibility(View.GONE);
					imageView1.setBackgroundResource(R.drawable.btnpanel1);
					imageView2.setBackgroundResource(R.drawable.btnpanel2);
					imageView3.setBackgroundResource(R.drawable.btnchoose_3);
				}
			}
		});
	}

	/**
	 * Uses the same background scheme as the tab change listener, keyed by index. A value other
	 * than 0, 1 or 2 keeps the backgrounds set in getTabItemView.
	 */
	private void setTabBack(int deFault) {
		if (deFault == 0) {
			imageView1.setBackgroundResource(R.drawable.btnchoose_3);
			imageView2.setBackgroundResource(R.drawable.btnpanel2);
			imageView3.setBackgroundResource(R.drawable.btnpanel3);
		} else if (deFault == 1) {
			imageView1.setBackgroundResource(R.drawable.btnpanel1);
			imageView2.setBackgroundResource(R.drawable.btnchoose_3);
			imageView3.setBackgroundResource(R.drawable.btnpanel3);
		} else if (deFault == 2) {
			imageView1.setBackgroundResource(R.drawable.btnpanel1);
			imageView2.setBackgroundResource(R.drawable.btnpanel2);
			imageView3.setBackgroundResource(R.drawable.btnchoose_3);
		}
	}

	/**
	 * 自己创建底部的图标
	 */
	private View getTabItemView(int index) {
		// Inflated without a parent. For an index outside 0 to 2, the label keeps its layout text
		// and background.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
		TextView imageView = (TextView) view.findViewById(R.id.button);
		if (imageView != null) {
			if (0 == index) {
				imageView.setText("最近聊天");
				imageView.setBackgroundResource(R.drawable.btnpanel1);
			} else if (1 == index) {
				imageView.setText("好友列表");
				imageView.setBackgroundResource(R.drawable.btnpanel2);
			} else if (2 == index) {
				imageView.setText("新的朋友");
				imageView.setBackgroundResource(R.drawable.btnpanel3);
			}
		}
		return view;
	}

	@Override
	protected void onDestroy() {
		// The child activities are destroyed through the manager before the host's own teardown
		// runs.
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
		if (brHint1 != null) {
			// Unregistering throws if the receiver is not registered. The exception is ignored so
			// the other receivers and the remaining cleanup still run.
			try {
				unregisterReceiver(brHint1);
				brHint1 = null;
			} catch (Exception e) {
			}
		}
		if (brHint2 != null) {
			try {
				unregisterReceiver(brHint2);
				brHint2 = null;
			} catch (Exception e) {
			}
		}
		if (brHint3 != null) {
			try {
				unregisterReceiver(brHint3);
				brHint3 = null;
			} catch (Exception e) {
			}
		}
		// Passes the class names of the three tab activities to
		// ActivityCollector.removeAndFinishActivity.
		ActivityCollector.removeAndFinishActivity(new String[] {
				NearTalkActivity.class.getName(), FriendActivity.class.getName(),
				NewFriendActivity.class.getName() });
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The header's right button, labelled in initHead, opens AddFriendActivity.
		case R.id.right:
			startActivity(new Intent(MainTabActivity.this, AddFriendActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The child activities resume first. Then the red dots are checked again each time this
		// screen returns to the foreground, with the result arriving in hintHandler.
		activityManager.dispatchResume();
		// 验证是否显示小红点
		getAllRedPoint(userId, hintHandler);
	}

	// hint3
	class BroadcastReceiverHint3 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("msg");
			// When StringUtil.checkStrNull returns true for the msg extra, the new-friends dot is
			// hidden; otherwise it is shown.
			if (StringUtil.checkStrNull(msg)) {
				hintView3.setVisibility(View.GONE);
			} else {
				hintView3.setVisibility(View.VISIBLE);
			}
		}

	}

	// hint2
	class BroadcastReceiverHint2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("msg");
			// Same rule as the other receivers, applied to the friend-list dot.
			if (StringUtil.checkStrNull(msg)) {
				hintView2.setVisibility(View.GONE);
			} else {
				hintView2.setVisibility(View.VISIBLE);
			}
		}
	}

	// hint1
	class BroadcastReceiverHint1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("msg");
			// Same rule again, applied to the recent-chats dot.
			if (StringUtil.checkStrNull(msg)) {
				hintView1.setVisibility(View.GONE);
			} else {
				hintView1.setVisibility(View.VISIBLE);
			}
		}
	}
}
