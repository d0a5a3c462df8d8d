/*
 * Hosts a two-tab screen, with a "role" tab and a "back" tab. Each tab runs an embedded activity
 * through a LocalActivityManager. That manager receives the host's create, pause, resume and
 * destroy events, so the embedded activities follow the host's lifecycle.
 */
package com.fenmedex.org.pack;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;

public class ShopMainActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private LocalActivityManager activityManager;
	private BroadcastReceiver br1;
	private BroadcastReceiver br2;
	private TextView textView1;
	private TextView textView2;

	private ImageView hint1;
	private ImageView hint2;

	private TabWidget _tabWeight;
	private TabHost _tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_two_main);
		// It must be created and given dispatchCreate before setup, because the tabs start their
		// activities through it.
		activityManager = new LocalActivityManager(this, false);
		activityManager.dispatchCreate(savedInstanceState);

		initHead(this);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the embedded activities whether this pause comes before a finish.
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void regBroadcastReceiver() {
	}

	@Override
	protected void initHead(Activity acticity) {
		super.initHead(acticity);
		title.setText("装 扮");
	}

	protected void initView() {
		Intent intentDay = new Intent(this, ShopRoleActivity.class);
		Intent intentBack = new Intent(this, ShopBackActivity.class);
		_tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup with the manager must come before addTab, because intent-based tab content needs
		// it.
		_tabHost.setup(activityManager);
		_tabHost.addTab(_tabHost.newTabSpec("role")
				.setIndicator(getTabItemView(0)).setContent(intentDay));
		_tabHost.addTab(_tabHost.newTabSpec("back")
				.setIndicator(getTabItemView(1)).setContent(intentBack));
		_tabHost.setCurrentTab(0);
	}

	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view,
				null);
		TextView imageView = (TextView) view.findViewById(R.id.button);
		// Indexes other than 0 and 1 leave the inflated view unchanged.
		if (imageView != null) {
			if (index == 0) {
				imageView.setText("角 色");
				imageView.setBackgroundResource(R.drawable.btnchoose_2);
			} else if (1 == index) {
				imageView.setText("背 景");
				imageView.setBackgroundResource(R.drawable.btnpanel2_2);
			}
		}
		return view;
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onDestroy() {
		// The embedded activities are destroyed before the host's own teardown.
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
