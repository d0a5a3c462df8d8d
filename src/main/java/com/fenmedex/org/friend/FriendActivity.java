/*
 * Loads the user's friend list from a web service and shows it in an expandable list whose search
 * header filters it by name substring or by spelling prefix, and fetches one friend's details to
 * open a detail screen. The network calls run on new background threads from getDataThread and
 * getFriendUserDetail. Each thread posts one Message to the shared handler, which branches on
 * msg.what on the main thread: 1 and 2 for the list, 100 to 102 for the details. A "refreshFriend"
 * broadcast reloads the list; its receiver is registered in onCreate after initView and removed in
 * onDestroy.
 */
package com.fenmedex.org.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.friend.util.CharacterParser;
import com.fenmedex.org.friend.util.ClearEditText;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.model.friend.NewFriendModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendActivity  extends BaseActivity implements IBaseMethod{
	private LinearLayout news_list;
	private SearchView sv;
	private EditText search;
	private View searchHead;
	private ExpandableListView eListView;
	private PinyinAdapter adapter;
	/**
	 * Full, unfiltered list from the last successful load; filterData reads it and never modifies
	 * it.
	 */
	private List<Object> listFriend = new ArrayList<Object>();
	private CharacterParser characterParser;
	private BroadcastReceiver brRefreshFriend;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_myfriend);
		initView();
		// The type argument is not read by getDataThread, so 0 has no effect here.
		getDataThread(0);
		regBroadcastReceiver();
	}
	 
	@Override
	public void finish() {
		super.finish();
		news_list.setBackgroundResource(0);
	}
    
    /**
	 * 注册广播
	 * */
	@Override
	protected void regBroadcastReceiver(){
		super.regBroadcastReceiver();
		// The null check keeps a repeated call from registering a second receiver.
		if(brRefreshFriend == null){
			brRefreshFriend = new BroadcastReceiverForFriend();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("refreshFriend");
			registerReceiver(brRefreshFriend, intentFilter);//注册广播
		}
	}
	
	/**
	 * 注销广播
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(brRefreshFriend != null){
			// Any failure to unregister is swallowed, and the field is cleared only when
			// unregistering succeeds.
			try{
				unregisterReceiver(brRefreshFriend);
				brRefreshFriend = null;
			}catch(Exception e){
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false reports every touch reaching the activity as unhandled.
		return false;
	}
	
	
	/**
	 * 广播接收器
	 * 收到刷新广播时刷新好友列表
	 * */
	class BroadcastReceiverForFriend extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The reload reaches the handler as case 1, which replaces listFriend and redraws the
			// adapter.
			getDataThread(0);//重新获取一遍好友列表
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}



	@Override
	public void getBundle() {

	}

	/**
	 * 控件事件注册
	 * */
	@Override
	public void initView() {
		news_list = (LinearLayout) findViewById(R.id.news_list);
		// The search header is inflated without a parent and added as a list header further down,
		// so it scrolls with the list.
		searchHead = getLayoutInflater().inflate(R.layout.search, null);
		search = (ClearEditText) searchHead.findViewById(R.id.filter_edit);
		search.addTextChangedListener(filterTextWatcher);
		eListView = (ExpandableListView) this.findViewById(R.id.elist);
		// Collapsing a group, expanding one or changing scroll state each hide the soft keyboard
		// and clear focus, and only when some view holds focus.
		eListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){
			@Override
			public void onGroupCollapse(int groupPosition) {
				InputMethodManager manager = ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
				if (getWindow().getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(FriendActivity.this.getCurrentFocus().getWindowToken(),0);
					getCurrentFocus().clearFocus();
				}
			}
		});
		eListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
			@Override
			public void onGroupExpand(int groupPosition) {
				InputMethodManager manager = ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
				if (getWindow().getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(FriendActivity.this.getCurrentFocus().getWindowToken(),0);
					getCurrentFocus().clearFocus();
				}
			}
		});
		
		eListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				InputMethodManager manager = ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
				if (getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(FriendActivity.this.getCurrentFocus().getWindowToken(),0);
					getCurrentFocus().clearFocus();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
			}});
		
		characterParser = CharacterParser.getInstance();
		eListView.addHeaderView(searchHead);
		// The adapter is given the same handler that the worker threads post to.
		adapter = new PinyinAdapter(FriendActivity.this, handler);
		eListView.setAdapter(adapter);
	}
	
	/**
	 * filter监听器
	 * */
	@SuppressWarnings("unchecked")
	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filtering runs on every text change, including deletions down to empty text.
			filterData(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	/**
	 * 搜索过滤
	 * */
	@SuppressWarnings("unchecked")
	private void filterData(String filterStr) {
		List filterDateList = new ArrayList<NewFriendModel>();

		// Empty text hands listFriend itself to the adapter, restoring the full list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = listFriend;
		} else {
			filterDateList.clear();
			for (Object info : listFriend) {
				// The cast assumes every loaded element is a NewFriendModel.
				NewFriendModel model = (NewFriendModel) info;
				String name = model.getUserName();
				// With filter "an", a name containing "an" anywhere is kept; otherwise it is kept
				// only when getSelling(name) starts with "an". Both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(model);
				}
			}
		}
		adapter.updateListView(filterDateList,this.eListView);
	}
	
	/**
	 * app_func获取用户资料
	 * */
	public void getFriendUserDetail(final String friendId){
    	// The toast is shown on the calling thread before the worker starts.
    	showToast("正在获取用户资料,请稍等...");
		//调用webservice,获取数据
		new Thread(new Runnable(){
			public void run() {
				Map<String,String> condition = new HashMap<String,String>();
			 	condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
			 	// The request is an XML-style fragment built by concatenation, with friendId and
			 	// userId inserted as they are.
			 	condition.put("param", "<opType>getFriendInfoById</opType><friendId>"+friendId+"</friendId><userId>"+userId+"</userId>");
			 	Message msg = Message.obtain();
		  		try{
		  			FriendUser friend = new FriendUser();		  		  
		  			friend = (FriendUser) baseInterface.getObjectInfo(condition, friend);
		  			// A null result gives 101, an rt of "2" gives 102, and anything else gives 100
		  			// with the FriendUser as msg.obj.
		  			if(friend == null){
		  				msg.what = 101;//异常
		  			}else{
		  				if("2".equals(friend.getRt())){
		  					msg.what = 102;//用户信息已过期
		  				}else{
		  					msg.obj = friend;
		  					msg.what = 100;
		  				}
					}
				} catch (InstantiationException e) {
					msg.what = 101;//异常
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 101;//异常
					e.printStackTrace();
				}finally{
					// The finally block posts the message on every path; an uncaught exception
					// sends it with the what of 0 from Message.obtain, which the handler ignores
					// in its default case.
					handler.sendMessage(msg);
				}
			}}).start();
	}
	
	
	/**
	 * 获取数据
	 * */
	@Override
	@SuppressWarnings("unchecked")
	public void getDataThread(final int type){
		new Thread(new Runnable(){
			public void run() {
				Map<String,String> condition = new HashMap<String,String>();
			  	condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
			  	condition.put("param", "<opType>getFriendList</opType><type>1</type><userId>"+userId+"</userId>");
			  	Message msg = Message.obtain();
		  		try{
		  		  // On success the loaded list is sent as msg.obj with what 1; either reflection
		  		  // exception sends what 2 with no list.
		  		  msg.obj = baseInterface.getObjectList(condition, new NewFriendModel());
		  		  msg.what = 1;
				} catch (InstantiationException e) {
					msg.what = 2;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 2;
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}}).start();
	}
	
	/**
	 * handler,处理子线程返回事件
	 * */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = null;
			switch (msg.what) {
			case 1:
			  // When MainTabActivity.curDefault is 1, a "friendHint2" broadcast with extra msg "2"
			  // goes out before the list is updated.
			  if(MainTabActivity.curDefault == 1){
			    intent = new Intent("friendHint2");
			    intent.putExtra("msg", "2");
				sendBroadcast(intent);
			  }
			  // listFriend is replaced here on the main thread, the same thread filterData runs
			  // on, so filtering never sees a half-updated list.
			  listFriend = (List<Object>) msg.obj;
			  adapter.updateListView(listFriend,eListView);
			  break;
			case 2:
				showToast("网络异常");
				break;
			case 100:
				// FriendDetailActivity receives the FriendUser as the "friendUser" extra.
				Intent it = new Intent(FriendActivity.this, FriendDetailActivity.class);
				it.putExtra("friendUser",(FriendUser)msg.obj);
				startActivity(it);
				break;
			case 101:
				showToast("网络异常,读取用户信息失败");
				break;
			case 102:
				showToast("用户信息已过期!");
				break;
			default:
				break;
			}
		}
	};
}
