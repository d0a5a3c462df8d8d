/*
 * Hosts the achievements screen as a TabHost with two tabs, whose content is Mine_achi_dayActivity
 * and Mine_achi_regionActivity, run through a LocalActivityManager that receives this activity's
 * create, pause, resume and destroy. The opening tab comes from the "default" extra and is copied
 * into the static defaultTabValue, which the tab-change listener keeps current. Red hint dots are
 * set by the "achiHint1" and "achiHint2" broadcasts and by hintHandler, which getAllRedPoint is
 * handed on every resume. All of them read defaultTabValue, so a dot appears only on the tab that
 * is not selected.
 */
package com.fenmedex.org.mine;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenmedex.org.ActivityCollector;
import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.task.TaskListView;
import com.fenmedex.org.util.model.CheckMessage;

public class Mine_achiActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton back;
	private Button left;
	private Button right;
	private TabHost _tabHost;
	private TabWidget _tabWeight;
	private LocalActivityManager activityManager;
	private TextView textView1;
	private TextView textView2;
	private int defaultTab = 0;
	/**
	 * Static, so all instances and both receivers share one value: 0 for the day tab, 1 for the
	 * region tab.
	 */
	private static int defaultTabValue = 0;

	private BroadcastReceiver br1;
	private BroadcastReceiver br2;

	private ImageView hint1; // 提示红点1
	private ImageView hint2;// 提示红点2

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_achi_main);
		// dispatchCreate has to run before initView, because TabHost.setup(activityManager) starts
		// the tab activities through this manager.
		activityManager = new LocalActivityManager(this, false);
		activityManager.dispatchCreate(savedInstanceState);
		getBundle();
		initView();
		regBroadcastReceiver();// 注册广播
	}

	private void getBundle() {
		Intent it = this.getIntent();
		// A missing extra gives 0, the day tab.
		defaultTab = it.getIntExtra("default", 0);
		defaultTabValue = defaultTab;
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
		// hintHandler acts only on what 0 and reads obj as a CheckMessage.
		getAllRedPoint(userId,hintHandler);
	}

	/**
	 * The null checks keep repeated calls from registering a receiver twice; onDestroy sets each
	 * one back to null after unregistering it.
	 */
	@Override
	protected void regBroadcastReceiver() {
		if (br1 == null) {//注册广播1，提示日常成就红点
			br1 = new BroadcastReceiverBr1();
			IntentFilter intentFilterForMission = new IntentFilter();
			intentFilterForMission.addAction("achiHint1");
			registerReceiver(br1, intentFilterForMission);
		}
		if (br2 == null) {//注册广播2，提示商场成就红点
			br2 = new BroadcastReceiverBr2();
			IntentFilter intentFilterForAch = new IntentFilter();
			intentFilterForAch.addAction("achiHint2");
			registerReceiver(br2, intentFilterForAch);
		}
	}

	protected void initView() {
		back = (ImageButton) findViewById(R.id.back);
		left = (Button) findViewById(R.id.left);
		left.setBackgroundResource(R.drawable.left_nochoose);
		right = (Button) findViewById(R.id.right);
		right.setBackgroundResource(R.drawable.right_choose);
		left.setText("任 务");
		right.setText("成 就");
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Mine_achiActivity.this.finish();
			}
		});
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing after the launch makes the two buttons swap screens instead of
				// stacking them.
				Mine_achiActivity.this.startActivity(new Intent(Mine_achiActivity.this, TaskListView.class));
				Mine_achiActivity.this.finish();

			}
		});

		right.setOnClickListener(null);
		Intent intentDay = new Intent(this, Mine_achi_dayActivity.class);
		Intent intentRegion = new Intent(this, Mine_achi_regionActivity.class);

		_tabHost = (TabHost) findViewById(R.id.tabhosts);
		_tabHost.setup(activityManager);

		_tabHost.addTab(_tabHost
				.newTabSpec("day")
				.setIndicator(getTabItemView(0)).setContent(intentDay));
		_tabHost.addTab(_tabHost
				.newTabSpec("region")
				.setIndicator(getTabItemView(1)).setContent(intentRegion));
		_tabHost.setCurrentTab(defaultTab);

		// Indicators sit in the tab widget in the order the tabs were added, so child 0 is the day
		// tab and child 1 the region tab, each inflated from tab_item_view.
		textView1 = (TextView) ((_tabHost.getTabWidget()).getChildAt(0))
				.findViewById(R.id.button);
		textView1.setText("日常成就");
		hint1 = (ImageView) ((_tabHost.getTabWidget()).getChildAt(0))
				.findViewById(R.id.hint);

		textView2 = (TextView) ((_tabHost.getTabWidget()).getChildAt(1))
				.findViewById(R.id.button);
		textView2.setText("商场成就");
		hint2 = (ImageView) ((_tabHost.getTabWidget()).getChildAt(1))
				.findViewById(R.id.hint);

		// Only 0 and 1 get styled; once the user switches tabs, the listener below restyles them
		// with other drawables.
		setTabBack(defaultTab);

		_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Opening a tab hides its own dot and records the selection, so later hints target
				// only the other tab.
				if ("day".equals(tabId)) {
					hint1.setVisibility(View.GONE);//点开后，去掉子页面成就tab下面的红点
					defaultTabValue = 0;
					textView1.setBackgroundResource(R.drawable.btnchoose_2);
					textView2.setBackgroundResource(R.drawable.btnpanel2_2);
				} else if ("region".equals(tabId)) {
					hint2.setVisibility(View.GONE);
					defaultTabValue = 1;
					textView1.setBackgroundResource(R.drawable.btnpanel2_1);
					textView2.setBackgroundResource(R.drawable.btnchoose_2);
				}
			}
		});
	}

	private void setTabBack(int defaultTab) {
		if (defaultTab == 0) {
			textView1.setBackgroundResource(R.drawable.btnchoose_3);
			textView2.setBackgroundResource(R.drawable.btnpanel2);
		} else if (defaultTab == 1) {
			textView1.setBackgroundResource(R.drawable.btnpanel1);
			textView2.setBackgroundResource(R.drawable.btnchoose_3);
		}
	}

	/**
	 * Inflated without a parent, so each call returns a fresh indicator; initView later overwrites
	 * its text and setTabBack its background.
	 */
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view,
				null);
		TextView imageView = (TextView) view.findViewById(R.id.button);
		if (imageView != null) {
			if (index == 0) {
				imageView.setText("日常成就");
				imageView.setBackgroundResource(R.drawable.btnchoose_2);
			} else if (1 == index) {
				imageView.setText("商场成就");
				imageView.setBackgroundResource(R.drawable.btnpanel2_2);
			}
		}

		return view;
	}

	class BroadcastReceiverBr1 extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Example: an achiHint1 broadcast while defaultTabValue is 0 hides hint1, since the
			// day tab is already open; with 1 it shows.
			if (defaultTabValue == 1) {
				hint1.setVisibility(View.VISIBLE);
			} else {
				hint1.setVisibility(View.GONE);
			}
		}

	}

	class BroadcastReceiverBr2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (defaultTabValue == 0) {
				hint2.setVisibility(View.VISIBLE);
			} else {
				hint2.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Created on the main thread, so handleMessage may change the hint views; other what values
	 * are ignored.
	 */
	private Handler hintHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Example: hasDailyAch "1" with the day tab selected still hides hint1, and
				// anything other than "1", null included, hides it too.
				case 0:
					CheckMessage cm = (CheckMessage)msg.obj; 
					/**
					 * 判断日常成就的红点情况，有红点且当前在商场成就tab时，
					 * 显示日常成就tab的红点，否则隐藏。
					 */
					if("1".equals(cm.getHasDailyAch())){
						if(defaultTabValue==1){
							hint1.setVisibility(View.VISIBLE);//展示日常成就tab的红点
						}else{
							hint1.setVisibility(View.GONE);//隐藏日常成就tab的红点
						}
					}else{
						hint1.setVisibility(View.GONE);//隐藏日常成就tab的红点
					}
					/**
					 * 判断商场成就的红点情况，有红点且当前在日常成就tab时，
					 * 显示商场成就tab的红点，否则隐藏。
					 */
					if("1".equals(cm.getHasRegionAch())){
						if(defaultTabValue==0){
							hint2.setVisibility(View.VISIBLE);//展示商场成就tab的红点
						}else{
							hint2.setVisibility(View.GONE);//隐藏商场成就tab的红点
						}
					}else{
						hint2.setVisibility(View.GONE);//隐藏商场成就tab的红点
					}
					
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
		if (br1 != null) {
			// Unregister failures are swallowed so teardown still reaches the second receiver and
			// the child cleanup.
			try {
				unregisterReceiver(br1);
				br1 = null;
			} catch (Exception e) {
				;
			}
		}
		if (br2 != null) {
			try {
				unregisterReceiver(br2);
				br2 = null;
			} catch (Exception e) {
				;
			}
		}
		//关闭相关的子页面activity
		ActivityCollector.removeAndFinishActivity(new String[]{Mine_achi_dayActivity.class.getName(),Mine_achi_regionActivity.class.getName()});
	}
}
