/*
 * Shows the daily-achievement list inside the achievements tab. initdateForDay fetches the list on
 * a worker thread and posts what 10 or 11 to handler. The handler then feeds Mine_achiAdapter,
 * showing the placeholder image when the list is empty, or shows a failure toast. The adapter's
 * claim clicks come back to the same handler as 30 or 31. A successful claim triggers a fresh
 * load, as does the "refreshDayAch" broadcast.
 */
package com.fenmedex.org.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.util.model.AchiForDay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_achi_dayActivity extends BaseActivity implements View.OnClickListener{
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private Map<String, String> condition;
	private AchiForDay dayModel;
	private List<Object> listDay;
	private List<Object> listRegion;
	private Mine_achiAdapter adapter;
	private RelativeLayout dayAll;//整个页面的布局参数
	private ImageView pannel;
	private ListView listView;
	//广播接收器
	private BroadcastReceiverRe br;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_achi_day);
		initView();
		initdateForDay();
		// Registered once per instance and unregistered in onDestroy.
		if (br == null) {
			br = new BroadcastReceiverRe();
			IntentFilter intent_filter = new IntentFilter();
			intent_filter.addAction("refreshDayAch");
			this.registerReceiver(br, intent_filter);
		}
	}
 
	protected void initView() {
		dayAll=(RelativeLayout) findViewById(R.id.dayAll);
		pannel=(ImageView) findViewById(R.id.img);
		listView=(ListView) findViewById(R.id.listView);
		adapter=new Mine_achiAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void finish() {
		super.finish();

	}
	
	/**
	 * 页面停止时候去掉背景图片
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Clears the background while the page is not visible; onRestart puts task_bg back.
		dayAll.setBackgroundResource(0);
	}
	//页面重新启动时候加载背景
	@Override
	protected void onRestart() {
		super.onRestart();
		dayAll.setBackgroundResource(R.drawable.task_bg);
	}
	
	@Override
	public void onClick(View v) {
	}

	//从接口得到日常成就的内容
	private void initdateForDay() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new map and model are built on every load.
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put(
						"param",
						"<opType>getAchiList</opType><type>1</type><userId>" + userId
								+ "</userId><regionId>20</regionId>");
				dayModel = new AchiForDay();
				Message msg = Message.obtain();
				// Only the two reflection exceptions map to 11; on every path the finally block
				// posts exactly one message.
				try {
					listDay = baseInterface.getObjectList(condition, dayModel);
					msg.what = 10;
				} catch (InstantiationException e) {
					msg.what = 11;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 11;
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	//handler用于接口返回值的处理和前台主线程交互
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				// listDay was written by the worker thread before it sent what 10, so it is read
				// here only after the load finished.
				adapter.updateView(listDay, userId, handler);
				/**
				 * 没有成就的时候，页面显示缺省页面，有成就时候则不显示
				 */
				if(listDay.size()==0){
					pannel.setVisibility(View.VISIBLE);
				}else{
					pannel.setVisibility(View.GONE);
				}
				break;
			case 11:
				showToast("获取日常成就失败，请稍后");
				break;
			case 30:
				showToast("获取奖励成功！");
				//重新获取一次日常成就列表
				initdateForDay();
				break;
			case 31:
				showToast("获取奖励成就失败");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (br != null) {
			try {
				unregisterReceiver(br);
				br = null;
			} catch (Exception e) {
				;
			}
		}
	}
	
	class BroadcastReceiverRe extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Any broadcast with action refreshDayAch reloads the list.
			initdateForDay();
		}
	}
}
