/*
 * Shows a task list and an achievements screen as two tabs of a TabHost backed by a
 * LocalActivityManager, with the header's left and right buttons acting as the tab switch. The
 * "code" intent extra picks the starting tab (0 for tasks, 1 for achievements, 0 if absent).
 * Clicks and onCreate both go through setTaskAchi, which keeps the button backgrounds and the
 * current tab in step. The lifecycle overrides pass resume, pause and destroy on to the manager so
 * the embedded activities follow this one.
 */
package com.fenmedex.org.taskachi;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.mine.Mine_achiActivity;
import com.fenmedex.org.task.TaskListView;

public class TaskAndAchiTabActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton back;
	private Button left,right;
	private TabHost _tabHosts;
	private LocalActivityManager activityManagers;
	/**
	 * Index of the tab shown at start, read from the intent before initView uses it.
	 */
	private int code = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_two_main_title);
		
		// The manager must get dispatchCreate before the TabHost is set up with it, so this has to
		// run ahead of initView.
		activityManagers = new LocalActivityManager(this, false);
		this.activityManagers.dispatchCreate(savedInstanceState);// 加载组件
		
		//获取上一个页面传来的参数
		getBundle();
		
		//初始化界面
		initView();
		
		//设置任务和成就
		setTaskAchi(code);
		
	}

	private void getBundle(){
		Intent intent = getIntent();
		code = intent.getIntExtra("code", 0);
	}
	/*
	 * 初始化界面
	 * */
	private void initView() {
		back = (ImageButton) findViewById(R.id.back);
    	left = (Button) findViewById(R.id.left);
    	right = (Button) findViewById(R.id.right);
    	
    	left.setText("任 务");
    	right.setText("成 就");
    	
    	back.setOnClickListener(this);
    	left.setOnClickListener(this);
    	right.setOnClickListener(this);
    	
    	Intent intentDay = new Intent(this, TaskListView.class);
		Intent intentRegion = new Intent(this,Mine_achiActivity.class);
	
		_tabHosts = (TabHost) findViewById(R.id.tabhosts);
		// Tabs whose content is an Intent need this setup with a LocalActivityManager, otherwise
		// addTab fails when it starts the activity.
		_tabHosts.setup(activityManagers);
		_tabHosts.addTab(_tabHosts.newTabSpec("task").setIndicator(getTabItemView(0)).setContent(intentDay));
		_tabHosts.addTab(_tabHosts.newTabSpec("achi").setIndicator(getTabItemView(1)).setContent(intentRegion));
		_tabHosts.setCurrentTab(this.code);
		
	}
	
	private View getTabItemView(int index) {
		// A new view is inflated on each call because one view can be the indicator of only one
		// tab.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
		return view;
	}
	
	/**
	 * 设置当前是任务还是成就界面
	 */
	private void setTaskAchi(int code){
		// Values other than 0 and 1 leave both backgrounds as they are but are still passed to
		// setCurrentTab.
		if(code == 0){
			left.setBackgroundResource(R.drawable.left_choose);
			right.setBackgroundResource(R.drawable.right_nochoose);
		}else if(code == 1){
			left.setBackgroundResource(R.drawable.left_nochoose);
			right.setBackgroundResource(R.drawable.right_choose);
		}
		_tabHosts.setCurrentTab(code);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		activityManagers.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManagers.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// The embedded activities are destroyed before this activity's own teardown runs.
		activityManagers.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left:
			setTaskAchi(0);
			break;
		case R.id.right:
			setTaskAchi(1);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
