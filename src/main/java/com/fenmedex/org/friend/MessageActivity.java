/*
 * Runs a one-to-one chat screen with the friend whose id and name arrive as intent extras. Each
 * server call posts an XML-style param string through BaseInterface on a new background thread and
 * hands the result to a Handler, so list and Toast updates run on the main thread. A polling
 * thread started in onResume ticks every 3 seconds; each tick asks the server for new messages,
 * and a "0" reply reloads page 1. Pull-down increments currPage and prepends older messages, while
 * a successful send or the "refashMsgList" broadcast reloads the list. onDestroy clears isStart to
 * end polling and unregisters the receiver.
 */
package com.fenmedex.org.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListViewOne_desc;
import com.fenmedex.org.util.emoji.FaceRelativeLayout;
import com.fenmedex.org.util.model.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话界面
 * 
 * 页面逻辑分析：
 * 1.使用whileGetMsg方法循环获取是否有新会话，如果有新会话，则调用展示会话方法
 * 2.调用展示会话方法，将该会话加载到界面上
 * 3.自身发送会话，调用sendMsgThread方法
 *
 */
public class MessageActivity extends BaseActivity implements IXListViewListener {
	private TextView sendMsg;
	private ImageView title_left;
	private Button btn_send;
	private TextView title_text;
	private String friendId;//会话朋友的id
	private String friendName;
	private BaseInterface baseInterface=new BaseInterfaceImpl();
	private MsgAdapter baseAdapter;
	private XListViewOne_desc listView;
	/**
	 * Holds only the most recent page returned by getMsgInfoListThread; the worker thread replaces
	 * it and handler reads it afterwards.
	 */
	private List<Object> listObject = new ArrayList<Object>();
	/**
	 * Starts at 1, grows by one on each pull-down, and is reset to 1 after a successful send or a
	 * new-message notice.
	 */
	private int currPage=1;//分页当前页
	private int pageSize=6;//分页每页条数
	//其他
	private Messages msgObj=new Messages();
	private FaceRelativeLayout faceRelativeLayout;
	private String msgContent;
	/**消息循环加载*/
	private boolean isStart=true;//是否循环查询消息
	private Thread whileThread;//循环查询线程
	private int hasMsg=-1;
	//广播
	private BroadcastReceiver broadcastReceiverForMsg;//刷新消息列表广播

	private LinearLayout keyboard;//输入框下的底图
	/**
	 * 消息循环加载：每次触发检查是否有新消息
	 */
	private Handler whileHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getIsHaveMsgThread();
		}
	};
	
	/**
	 * msg.what is the server reply parsed as an int: 0 means sent, so paging restarts at 1 and the
	 * list is rebuilt with type 2; 1 means failure; 99 stands for an empty or null reply. The
	 * dialog shown by sendClick is cancelled first in every case.
	 */
	private Handler handlerMsg =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dg.cancel();
			switch(msg.what){
			case 0:
				Toast.makeText(MessageActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				currPage=1;
				baseAdapter.clearList();
				getMsgInfoListThread(2);
				break;
			case 1:
				Toast.makeText(MessageActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				break;
			case 99:
				Toast.makeText(MessageActivity.this, "后台返回数据解析异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * 判断当前会话是否有新消息
	 */
	private Handler handlerIsHaveMsg=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				currPage=1;
				getMsgInfoListThread(2);
				break;
			}
		}
	};
	
	/**
	 * what is the load type: 0 first load, 1 pull-down, 2 reload. Every type prepends listObject
	 * through addItemTop and sets state_load to 1 when rows arrived or 0 when none did. Type 1
	 * keeps existing rows so an older page lands above them, and type 2 clears the adapter first
	 * so the reload replaces rather than duplicates. Types 0 and 2 then jump to
	 * listObject.size()+1, e.g. 6 rows loaded gives setSelection(7).
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				if(listObject.size()>0){
					listView.state_load=1;
					baseAdapter.addItemTop(listObject);
					listView.stopRefresh();
				}else{
					listView.state_load=0;
					listView.stopRefresh();
				}
				baseAdapter.notifyDataSetChanged();
				System.out.println("position:"+listView.getChildCount());
				listView.setSelection(listObject.size()+1);
				break;
			case 1:
				if(listObject.size()>0){
					listView.state_load=1;
					baseAdapter.addItemTop(listObject);
					listView.stopRefresh();
				}else{
					listView.state_load=0;
					listView.stopRefresh();
				}
				baseAdapter.notifyDataSetChanged();
				break;
			case 2:
				baseAdapter.clearList();
				if(listObject.size()>0){
					listView.state_load=1;
					baseAdapter.addItemTop(listObject);
					listView.stopRefresh();
				}else{
					listView.state_load=0;
					listView.stopRefresh();
				}
				baseAdapter.notifyDataSetChanged();
				listView.setSelection(listObject.size()+1);
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_list);
		//该会话已读：修改朋友界面该条信息为已读
		Intent intent=new Intent("refreshNewTalk");
		intent.putExtra("msg", 1);
		sendBroadcast(intent);
		
		// Must run before initView, which uses friendName for the title, and before the first
		// fetch, which sends friendId.
		initBundle();
		initView();
		getMsgInfoListThread(0);//获取会话详情
		
		//注册广播，更新消息列表
		    if(broadcastReceiverForMsg==null){
		    	broadcastReceiverForMsg=new BroadcastReceiverForMsg();
		        IntentFilter intentFilter = new IntentFilter();
		        intentFilter.addAction("refashMsgList");
		        registerReceiver(broadcastReceiverForMsg, intentFilter);
		    }
	}
	    
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		//循环获取好友会话
		whileGetMsg();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	/*
	 * 软键盘的隐藏，显示
	 * 
	 * */
	private void hideInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	private void showInput(View v) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}
	/**
	 * 循环获取好友会话消息（判断是否有新消息）
	 */
	private void whileGetMsg(){
		if(whileThread!=null&&whileThread.isAlive()){
			return;
		}
		whileThread=new Thread(new Runnable() {
			@Override
			public void run() {
				// The tick is posted before sleeping, so the first check happens as soon as the
				// thread starts.
				while(isStart){
					try {
						whileHandler.sendEmptyMessage(0);
						Thread.sleep(3000);
						System.out.println("走了一次");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		whileThread.start();
	}
	private void initView(){
		faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		//title部分
		title_text=(TextView) findViewById(R.id.titleText);
		title_text.setText(friendName==null?"":friendName);
		title_left=(ImageView) findViewById(R.id.title_left);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//会话编辑界面
		listView=(XListViewOne_desc) findViewById(R.id.listArtOne);
		// The footer is hidden and onLoadMore only stops loading, so older pages come only from
		// pull-down refresh.
		listView.getmFooterView().setVisibility(View.GONE);
		keyboard=(LinearLayout) findViewById(R.id.listArtOneLin);
		listView.setXListViewListener(this);
		listView.setSelector(R.color.white);
		listView.setPullRefreshEnable(true);
		// When the list gains focus, both the soft keyboard and the emoji panel are closed.
		listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					hideInput(sendMsg);
					faceRelativeLayout.hideFaceView();
				}
			}
		});
		
		sendMsg=(TextView) findViewById(R.id.et_sendmessage);
		btn_send=(Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new sendClick());
		// userId, inherited from BaseActivity, lets the adapter decide which side each message is
		// drawn on.
		baseAdapter=new MsgAdapter(MessageActivity.this,userId);
		listView.setAdapter(baseAdapter);
	}
	/**
	 * 转义XML特殊字符，避免消息内容破坏请求结构
	 */
	private static String escapeXml(String text){
		if(text==null){
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	/**
	 * 发送信息
	 */
	private void sendMsgThread(final String msg){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> condition=new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/app/app_func.php");
				String param="<opType>addMessage</opType>";
				param=param+"<userId>"+userId+"</userId>";
				param=param+"<friendId>"+friendId+"</friendId>";
				param=param+"<content>"+escapeXml(msg)+"</content>";
				condition.put("param", param);
				String result=baseInterface.getStringResult(condition);
				Message message=Message.obtain();
				// A null or empty reply becomes 99, which handlerMsg reports as a parse error.
				if(result==null||"".equals(result)){
					result="99";
				}
				message.what=Integer.parseInt(result);
				handlerMsg.sendMessage(message);
			}
		}).start();
	}
	private void initBundle(){
		// Expects the launching intent to carry "friendId" and "friendName" extras.
		Bundle bundle=getIntent().getExtras();
		friendId=bundle.getString("friendId");
		friendName=bundle.getString("friendName");
	}

	/**
	 * 是否有未读信息
	 */
	private void getIsHaveMsgThread(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> condition=new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/app/app_func.php");
				String param="<opType>checkNewMessage</opType>";
				param=param+"<userId>"+userId+"</userId>";
				param=param+"<friendId>"+friendId+"</friendId>";
				condition.put("param", param);
				String result=baseInterface.getStringResult(condition);
				System.out.println(result);
				Message msg=Message.obtain();
				if(result==null||"".equals(result)){
					result="99";
				}
				msg.what=Integer.parseInt(result);
				handlerIsHaveMsg.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 获取消息列表
	 * @param type 0首次加载，1下拉加载更多，2重新加载
	 */
	private void getMsgInfoListThread(final int type){
		// currPage is read when the worker thread builds the request, so the page sent is whatever
		// value it holds at that moment.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> condition=new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/app/app_func.php");
				String param="<opType>getMsgList</opType>";
				param=param+"<userId>"+userId+"</userId>";
				param=param+"<friendId>"+friendId+"</friendId>";
				param=param+"<page>"+currPage+"</page>";
				param=param+"<size>"+pageSize+"</size>";
				condition.put("param", param);
				try {
					// The list is replaced on the worker thread before the message is sent, so
					// handler sees the new page when it runs.
					listObject = baseInterface.getObjectList(condition,msgObj);
					Message msg=Message.obtain();
					msg.what=type;
					handler.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isStart=false;
		//注销广播
		if(broadcastReceiverForMsg!=null){
			try{
				unregisterReceiver(broadcastReceiverForMsg);
				broadcastReceiverForMsg=null;
			}catch (Exception e){}
		}
	}
	@Override
	public void onRefresh() {
		// Asks for the next page; handler type 1 prepends those older messages above the rows
		// already shown.
		currPage++;
		getMsgInfoListThread(1);
	}

	@Override
	public void onLoadMore() {
		listView.stopLoadMore();
	}
	class sendClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The dialog is shown before the text is checked; an empty message cancels it at once,
			// otherwise handlerMsg cancels it when the reply arrives.
			dg=MessageActivity.this.showDialogDeal(MessageActivity.this);
			faceRelativeLayout.hideFaceView();
			showInput(sendMsg);
			if(sendMsg.getText().toString()!=null&&!"".equals(sendMsg.getText().toString())){
				sendMsgThread(sendMsg.getText().toString());
				// The text is read before the field is cleared, since sendMsgThread and msgContent
				// both need it.
				msgContent=sendMsg.getText().toString();
				sendMsg.setText("");
			}else{
				dg.cancel();
				Toast.makeText(MessageActivity.this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	class BroadcastReceiverForMsg extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Reloads with type 2 using the current currPage rather than resetting it to 1.
        	getMsgInfoListThread(2);
        }
	}
}
