/*
 * Lists the user's daily tasks. While the activity is resumed, a poll thread asks the server every
 * five seconds for page 1, with up to 100 tasks, and each request runs on a fresh worker thread. A
 * main-thread Handler then copies the result into the adapter and shows an empty-state image when
 * there are no tasks. Tapping a row opens TaskDetailActivity with that row's id, and the right
 * title button opens Mine_achiActivity and closes this screen. Polling starts in onResume and
 * stops once isStop is cleared by onPause, finish or onDestroy, or once a newer poll thread
 * replaces the current one.
 */
package com.fenmedex.org.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.mine.Mine_achiActivity;
import com.fenmedex.org.util.model.TaskModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListView extends BaseActivity implements IBaseMethod,AdapterView.OnItemClickListener,View.OnClickListener{
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	/**
	 * Each worker thread replaces this list; the Handler reads it afterwards on the main thread.
	 */
	private List<Object> taskModels = new ArrayList<Object>();
	private TaskModel paramModel = new TaskModel();
	private TaskListAdapter baseAdapter;
	private ListView listView;
	private ImageButton back;
	/**
	 * Shared by all fetch threads, but each one assigns a new map before using it.
	 */
	private Map<String, String>condition;
	private Intent intent = null;
	private Button left,right;
	private ImageView nopannel_img;
	/**
	 * volatile, so a flag cleared on the main thread is seen by the poll thread at its next check.
	 */
	private volatile boolean isStop = true;
	private volatile Thread pollThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_list);
		getBundle();
		initView();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the backgrounds that onStop dropped.
		back.setBackgroundResource(R.drawable.back);
		listView.setBackgroundResource(R.drawable.task_bg);
	}
	@Override
	protected void onStop() {
		super.onStop();
		back.setBackgroundResource(0);
		listView.setBackgroundResource(0);
		System.gc();
	}
	@Override
	public void initView() {
		back = (ImageButton)findViewById(R.id.back);
		left = (Button)findViewById(R.id.left);
		right = (Button)findViewById(R.id.right);
		left.setText("任 务");
		right.setText("成 就");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The left button names the current screen, so it gets no action.
		left.setOnClickListener(null);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TaskListView.this,Mine_achiActivity.class));
				finish();
			}
		});
		nopannel_img = (ImageView)findViewById(R.id.nopannel_img);
		listView = (ListView)findViewById(R.id.taskListView);
		// A cache hint of 0 lets the list background show through while the list scrolls.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(this);
		baseAdapter = new TaskListAdapter(this);
		listView.setAdapter(baseAdapter);
	}
	private void startThread(){
		pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A thread started by a later onResume replaces pollThread, which makes this
					// loop end at its next check.
					while(isStop && pollThread == Thread.currentThread()){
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
	public void getBundle() {
		
	}
	protected void onResume() {
		super.onResume();
		isStop = true;
		startThread();
	}
	@Override
	protected void onPause() {
		// The flag is cleared first; a loop that is sleeping still ends only after its current
		// five-second pause.
		isStop = false;
		System.out.println("activity: onpause");
		super.onPause();
	}
	@Override
	public void finish() {
		isStop = false;
		System.out.println("activity: finish");
		super.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isStop = false;
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The Handler runs only after a fetch that threw no exception, so a failed fetch
			// leaves the list as it was.
			if(taskModels.size() == 0){
				nopannel_img.setVisibility(View.VISIBLE);
			}else{
				nopannel_img.setVisibility(View.GONE);
			}
			// Replaces the adapter's rows with the fetched ones, in the same order.
			baseAdapter.addItemLast(taskModels);
			baseAdapter.notifyDataSetChanged();
		}
	};
	@Override
	public void getDataThread(int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition =new HashMap<String, String>();
				condition.put("url", "http://203.0.113.1/cowboy/app_func.php");
				// Only page 1 with a size of 100 is requested, so tasks beyond the first 100 are
				// never shown.
				String param = "<opType>getDailyMissionList</opType>"+"<userId>"+userId+"</userId>"+
											"<page>1</page>"+"<size>100</size>";
				condition.put("param", param);
				try {
					taskModels = baseInterface.getObjectList(condition, paramModel);
					handler.sendEmptyMessage(0);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The id comes from the row's mId text, which TaskListAdapter filled in.
		TextView textView = (TextView)view.findViewById(R.id.mId);
		intent = new Intent(TaskListView.this,TaskDetailActivity.class);
		intent.putExtra("mId", textView.getText().toString());
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
	}
}
