/*
 * Shows one task's details for the id passed in the intent, and lets the user claim its reward or
 * jump to the screen that completes the task. While the activity is resumed, a poll thread asks
 * the server for the details every five seconds. Each request runs on its own worker thread and
 * reports back through a Handler, whose message code picks what the screen shows. The isStop flag
 * and the pollThread field together end the loop: onResume sets the flag and starts a fresh
 * thread, and onPause and finish clear it. Tapping the claim button sends a separate request, and
 * the server's answer becomes message code 10, 11 or 12.
 */
package com.fenmedex.org.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.AddFriendActivity;
import com.fenmedex.org.photo.PhotoWallActivity;
import com.fenmedex.org.photo.PublishedActivity;
import com.fenmedex.org.util.model.TaskModel;

import java.util.HashMap;
import java.util.Map;

public class TaskDetailActivity extends BaseActivity implements IBaseMethod,View.OnClickListener{
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private TextView titleText,mDesc,gDesc,money,exp,vit;
	private TaskModel taskModel = new TaskModel();
	private TaskModel paramModel = new TaskModel();
	private ImageView left,taskLogo;
	private Button btn,task_deal_btn;
	/**
	 * mId is the task id read in getBundle; result keeps the server's last answer to the claim
	 * request.
	 */
	private String mId,result = "";
	/**
	 * Set by onResume and cleared by onPause and finish; the poll loop checks it before each
	 * fetch.
	 */
	private boolean isStop = true;
	/**
	 * Holds the newest poll thread, so a loop from an earlier onResume sees it no longer matches
	 * and exits at its next check.
	 */
	private volatile Thread pollThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);
		// getBundle runs before onResume starts polling, because every request is built from mId.
		getBundle();
		initView();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The button background is dropped while the screen is stopped and set again in onRestart.
		task_deal_btn.setBackgroundResource(0);
		System.gc();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		task_deal_btn.setBackgroundResource(R.drawable.btn_press1);
	}
	@Override
	public void finish() {
		isStop = false;
		super.finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		isStop = false;
	}
	private void startThread(){
		pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each pass only starts getDataThread(0), which runs on its own thread, so a
					// slow request does not delay the five-second rhythm; an interrupt ends the
					// loop through the catch below.
					while(isStop && Thread.currentThread() == pollThread){
						System.out.println("task");
						getDataThread(0);
						Thread.sleep(5000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		pollThread.start();
	}
	@Override
	public void initView() {
		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText("详 情");
		mDesc = (TextView)findViewById(R.id.mDesc);
		gDesc = (TextView)findViewById(R.id.gDesc);
		money = (TextView)findViewById(R.id.money);
		exp = (TextView)findViewById(R.id.exp);
		vit = (TextView)findViewById(R.id.vit);
		taskLogo = (ImageView)findViewById(R.id.taskLogo);
		btn = (Button)findViewById(R.id.btn);
		btn.setOnClickListener(this);
		left = (ImageView)findViewById(R.id.title_left);
		left.setOnClickListener(this);
		task_deal_btn = (Button)findViewById(R.id.task_deal_btn);
		task_deal_btn.setOnClickListener(this);
	}

	@Override
	public void getBundle() {
		// TaskListView puts the id of the tapped row under the key "mId".
		mId = this.getIntent().getExtras().getString("mId");
	}
	protected void onResume() {
		super.onResume();
		isStop = true;
		startThread();
	}
	
	/**
	 * The Handler is built during construction on the main thread, so handleMessage runs there and
	 * may touch views: 0 shows the details, 1 is a failed fetch, and 10 to 12 are claim results.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mDesc.setText(taskModel.getmDesc());
				gDesc.setText(taskModel.getgDesc());
				money.setText(taskModel.getGold());
				exp.setText(taskModel.getExp());
				vit.setText(taskModel.getVit());
				ImageLoaderApp.getIns().display(taskModel.getmPic(), taskLogo, 0, 0);
				// Only state "2" leaves the claim button clickable; every other state removes its
				// listener, so a tap does nothing.
				if("2".equals(taskModel.getmState())){//已完成
					btn.setBackgroundResource(R.drawable.task_click);
					btn.setText("领取奖励");
					btn.setOnClickListener(TaskDetailActivity.this);
				}else if("3".equals(taskModel.getmState())){//已领取
					btn.setBackgroundResource(R.drawable.task_click_none);
					btn.setText("已领取");
					btn.setOnClickListener(null);
				}else{
					btn.setBackgroundResource(R.drawable.task_click_none);
					btn.setText("未完成");
					btn.setOnClickListener(null);
				}
				btn.setVisibility(View.VISIBLE);	
				// A handle of "0" hides the action button; any other value shows it, and onClick
				// uses that value to choose the screen it opens.
				if("0".equals(taskModel.getHandle())){
					task_deal_btn.setVisibility(View.GONE);
				}else{
					task_deal_btn.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				showToast("任务详情获取失败,请检查您的网络是否通畅！");
				// Closing here also clears isStop through the overridden finish, so polling stops.
				finish();
				break;
			case 10:
				showToast("领取成功！");
				finish();
				break;
			case 11:
				showToast("领取失败！");
				break;
			case 12:
				showToast("任务未完成！");
				break;
			}
		}
	};
	@Override
	public void getDataThread(final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				// Each worker builds its own map, because polls and claim requests can run at the
				// same time.
				final Map<String, String> condition =new HashMap<String, String>();
				condition.put("url", "http://203.0.113.1/cowboy/app_func.php");
				String param;
				if(type == 0){
					param = "<opType>getMissionInfo</opType>"+"<missionId>"+mId+"</missionId><userId>"+userId+"</userId>";
					condition.put("param", param);
					try {
						// The parsed result replaces taskModel, which both the Handler and onClick
						// read; if an exception is thrown, the old taskModel stays and code 0
						// shows it again.
						taskModel = (TaskModel) baseInterface.getObjectInfo(condition, paramModel);
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					msg.what = 0;
					if (taskModel == null) {
						msg.what = 1;
					};
					handler.sendMessage(msg);
				}else if(1 == type){
					param = "<opType>acceptAward</opType>"+
							"<userId>"+userId+"</userId>"+
							"<missionId>"+mId+"</missionId>";
					condition.put("param", param);
					result = baseInterface.getStringResult(condition);
					// An empty or missing answer is treated as "1", so the message becomes code 11
					// and the failure toast appears.
					if(result == null || "".equals(result) || "null".equals(result)){
						result = "1";
					}
					// message code is "1" followed by the server result: 10, 11 or 12
					String temp = "1"+result;
					// Example: an answer of "0" gives "10", the success toast and finish; "2"
					// gives 12, the not-finished toast. A code outside 10 to 12 matches no case
					// and is ignored.
					msg.what = Integer.parseInt(temp);
					System.out.println(msg.what);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.task_deal_btn:
			// Handle "11" opens the photo wall for the whole country, with region and city ids of
			// "0"; "12" opens the publish screen; "21" and "22" both open the add-friend screen.
			if("11".equals(taskModel.getHandle())){//去发照片
				Intent in = new Intent(this,PhotoWallActivity.class);
				String regionId = "0";
				String regionName = "全国";
				String cityCode = "0";
				String cityName = "全国";
				in.putExtra("regionId", regionId);
				in.putExtra("regionName", regionName);
				in.putExtra("cityCode", cityCode);
				in.putExtra("cityName", cityName);
				startActivity(in);
			}
			if("12".equals(taskModel.getHandle())){
				startActivity(new Intent(this,PublishedActivity.class));
			}
			if("21".equals(taskModel.getHandle())){//去添加好友
				startActivity(new Intent(this,AddFriendActivity.class));
			}
			if("22".equals(taskModel.getHandle())){
				startActivity(new Intent(this,AddFriendActivity.class));
			}
			break;
		case R.id.btn:
			// Before the first details arrive, the button still has the listener set in initView;
			// after that, it only has one in state "2".
			getDataThread(1);
			break;
		default:
			break;
		}
	}
}
