/*
 * Shows the user's support notes as a paged list whose rows swipe open to a delete action. Each
 * network call runs on a new thread through baseInterface and posts a result code to a Handler,
 * which updates views on the thread that created it. Responses to the first load and to
 * pull-to-refresh replace listAll, while load-more appends to it; the adapter reads listAll
 * directly. The shared page counter moves forward on load-more and back when that load fails or
 * returns nothing. A "refreshSupport" broadcast reloads the list, and tapping a row's avatar
 * fetches that user before opening their details.
 */
package com.fenmedex.org.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.FriendDetailActivity;
import com.fenmedex.org.photo.DetailActivity;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListViewOne;
import com.fenmedex.org.swipe.SimpleSwipeListener;
import com.fenmedex.org.swipe.SwipeLayout;
import com.fenmedex.org.swipe.adapter.BaseSwipeAdapter;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.model.friend.FriendUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Message_SupportActivity extends BaseActivity implements IBaseMethod,OnClickListener,IXListViewListener{

	private ImageView pannel;
	private XListViewOne listView;

	private Message_SupportAdapter adapter;
	private BroadcastReceiverRefresh br;

	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private List<Object> list = new ArrayList<Object>();
	private LinkedList<MessageModel> listAll = new LinkedList<MessageModel>();
	
	private MessageModel model = new MessageModel();
	
	private Map<String, String>  condition;
	
	/**
	 * Paging starts from ContentUtil's shared currPage and pageSize values, which are copied once
	 * when the activity is created.
	 */
	private int page = ContentUtil.getInstance().currPage;
	private int pagesize = ContentUtil.getInstance().pageSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_listview);
		initView();
		getDataThread(0);
		// The receiver is registered only once per instance; onDestroy unregisters it and ignores
		// any error from doing so.
		if(br==null){
			br = new BroadcastReceiverRefresh();
			IntentFilter filter = new IntentFilter();
			filter.addAction("refreshSupport");
			registerReceiver(br, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(br != null){
			try {
				unregisterReceiver(br);
				br = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void initView() {	
		pannel = (ImageView) findViewById(R.id.img);
		listView = (XListViewOne) findViewById(R.id.listView);
		listView.setSelector(R.color.white);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.state_load=1;
		adapter = new Message_SupportAdapter(this);
        listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {}
	
	/**
	 * The type picks the handler branch: 0 for the first load, 1 for pull-to-refresh, 2 for
	 * load-more. Either caught reflection exception sends code 99 instead. For type 2 it also
	 * steps page back, so the next load-more asks for the same page again.
	 */
	@Override
	public void getDataThread(final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {	
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				// The request is an XML-like fragment that carries the user id, the current page
				// and the page size.
				condition.put("param", "<opType>getSupportNote</opType><userId>"+userId+"</userId><page>"+page+"</page><size>"+pagesize+"</size>");
				Message msg = Message.obtain();
				try {
					list = baseInterface.getObjectList(condition, model);
					msg.what = type;
				} catch (InstantiationException e) {
					if(type==2){
						page--;
					}
					msg.what = 99;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					if(type==2){
						page--;
					}
					msg.what = 99;
					e.printStackTrace();
				}finally{
					// Because the send is in finally, the handler gets a message after either of
					// the caught exceptions as well as after success.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	@Override
	public void getBundle() {}

	@Override
	public void onRefresh() {
		// Resetting to page 1 pairs with case 1 clearing listAll, so a refresh replaces the list
		// with the first page.
		page = 1;
		getDataThread(1);
	}

	@Override
	public void onLoadMore() {
		// For example, page 3 becomes 4. If page 4 comes back empty, case 2 sets it back to 3; if
		// it throws, the worker thread does.
		page++;
		getDataThread(2);	
	}
			
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://第一次加载
				// An empty first load shows the empty-state image and hides the footer. Otherwise
				// the rows replace listAll.
				if(list.size() == 0){
					pannel.setVisibility(View.VISIBLE);
					listView.visibleFoot(View.GONE);
				}else{
					pannel.setVisibility(View.GONE);
					listView.visibleFoot(View.VISIBLE);
					addList(list,true);
					adapter.notifyDataSetChanged();		
				}
				// The "msgHint2" broadcast with extra "2" is sent only while
				// MessageTabActivity.curPosition is 1.
				if(MessageTabActivity.curPosition==1){
					Intent intent = new Intent("msgHint2");
					intent.putExtra("msg", "2");
					sendBroadcast(intent);
				}
				break;				
			case 1://下拉刷新
				listView.stopRefresh();
				// An empty refresh leaves the rows already shown in place. The empty-state image
				// appears only if listAll is also empty.
				if(list.size() == 0){
					if(listAll.size()==0){
						pannel.setVisibility(View.VISIBLE);
						listView.visibleFoot(View.GONE);	
					}
				}else{
					pannel.setVisibility(View.GONE);
					listView.visibleFoot(View.VISIBLE);			
					addList(list,true);
					adapter.notifyDataSetChanged();
				}
				if(MessageTabActivity.curPosition==1){
					Intent intent = new Intent("msgHint2");
					intent.putExtra("msg", "2");
					sendBroadcast(intent);
				}
				break;
			case 2://上拉加载
				listView.stopLoadMore();
				if(list.size() == 0){
					// Rolls back the increment made in onLoadMore, because no page was added.
					--page;
					showToast("已经到最后!");
					if(listAll.size()==0){
						pannel.setVisibility(View.VISIBLE);
						listView.visibleFoot(View.GONE);	
					}
				}else{
					pannel.setVisibility(View.GONE);
					listView.visibleFoot(View.VISIBLE);
					addList(list,false);
					adapter.notifyDataSetChanged();
				}	
				break;
			case 99://网络异常加载错误
				showToast("加载错误！请检查您的网络是否连接");
				break;
			}
		}
	};
	
	private Handler deleteHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Closes the dialog opened by del before reporting the outcome.
			dg.cancel();
			switch (msg.what) {
			case 0://删除成功
				showToast("删除成功!");
				break;
			case 1://网络异常
				showToast("删除失败,请检查您的网络是否连接");
				break;
			case 2:	
				showToast("删除失败,参数上传错误");
				break;
			}
		}
	};
	
	/**
	 * Runs the delete request on a worker thread and reports to deleteHandler. A result that fails
	 * StringUtil.checkStrNull, or that does not parse as an integer, becomes code 1. Otherwise the
	 * server's number is used as the code, and codes other than 0, 1 and 2 show no toast.
	 */
	private void del(final String id){
		dg = showDialogDeal(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>delNote</opType><noteId>"+id+"</noteId>");
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				if(!StringUtil.checkStrNull(result)){
					msg.what = 1;
				}else{
					try {
						msg.what = Integer.valueOf(result);
					} catch (NumberFormatException e) {
						msg.what = 1;
					}
				}
				deleteHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * With isClean the list is replaced, otherwise items are appended in server order. Every
	 * element is cast to MessageModel, so any other type throws ClassCastException.
	 */
	public void addList(List<Object> list,boolean isClean){
		if(isClean){
			listAll.clear();
		}
		if(list.size()>0){
			for (Object object : list) {
				MessageModel msm = (MessageModel) object;
				listAll.addLast(msm);	
			}
		}	
	}	
	
	/**
	 * Builds a swipe row with generateView, which keeps its Holder in the view's tag, then binds
	 * that row to listAll's entry at that position with fillValues.
	 */
	class Message_SupportAdapter extends BaseSwipeAdapter{
		
		private LayoutInflater inflater;
		private Context context;

		public Message_SupportAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return  listAll.size();
		}

		@Override
		public Object getItem(int position) {
			return  listAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class Holder{
			ImageView userHead;
			ImageView photoWall;
			TextView userName;
			TextView regTime;
			TextView msg;
			SwipeLayout swipeLayout;
			LinearLayout delete;		
		}
		
		/**
		 * This shared field is reassigned on every call; fillValues always reloads it from the
		 * view's tag before use.
		 */
		Holder holder;
		
		@Override
		public int getSwipeLayoutResourceId(int position) {
			return  R.id.swipe;
		}

		@Override
		public View generateView(int position, ViewGroup parent) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.item_message2, parent, false);
			holder = new Holder();
			holder.userHead = (ImageView) itemView.findViewById(R.id.userHead);
			holder.photoWall = (ImageView) itemView.findViewById(R.id.photoWall);
			holder.userName = (TextView) itemView.findViewById(R.id.userName);
			holder.regTime = (TextView) itemView.findViewById(R.id.regTime);
			holder.msg = (TextView) itemView.findViewById(R.id.msg);
			holder.swipeLayout = (SwipeLayout) itemView.findViewById(getSwipeLayoutResourceId(position));
			holder.delete = (LinearLayout)itemView.findViewById(R.id.ll_menu);
			holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
				}			
			});
			itemView.setTag(holder);			
			return itemView;
		}

		@Override
		public void fillValues(final int position, View convertView) {
			final MessageModel	 info = listAll.get(position);
			holder = (Holder) convertView.getTag();
			ImageLoaderApp.getIns().display(info.getUserHead(), holder.userHead, 0, 0);
			ImageLoaderApp.getIns().display(info.getPhotoUrl(), holder.photoWall,0, 0);
			holder.userName.setText(info.getUserName());
			holder.regTime.setText(info.getRegTime());
			holder.msg.setText(info.getMsg());
			// The click listeners below look up listAll with this captured position. After a
			// delete, notifyDataSetChanged rebinds the rows so their positions match the list
			// again.
			final int itemPosition = position;
			final Holder viewHolder = holder;
			holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
				@Override
				public void onDoubleClick(SwipeLayout layout, boolean surface) {
				}
			});
			//删除
			holder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is removed from listAll and the screen before the server answers. A
					// failed delete only shows a toast and does not put the row back.
					MessageModel	 info = listAll.get(itemPosition);
					listAll.remove(itemPosition);//从集合中删除
					notifyDataSetChanged();
					// Closes the swiped-open row so its delete menu does not stay open.
					viewHolder.swipeLayout.close(false, true);
					del(info.getId());
				}
			});		
			//查看用户信息
			holder.userHead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MessageModel	 info = listAll.get(itemPosition);
					getFriendUserDetail(info.getUserId());
				}
			});
			//跳转照片详情
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MessageModel	 info = listAll.get(itemPosition);
					// Opens the photo detail screen with the note's photoWallId as the extra.
					Intent intent = new Intent(context,DetailActivity.class);
					intent.putExtra("photoWallId", info.getPhotoWallId());
					context.startActivity(intent);
				}
			});		
		}	
	}
	
	//查看用户信息
	public void getFriendUserDetail(final String friendId){
		// Tapping your own avatar does nothing, because the lookup runs only for other users.
		if(!friendId.equals(userId)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> condition = new HashMap<String, String>();
					condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
					condition.put("param", "<opType>getFriendInfoById</opType><friendId>"+friendId+"</friendId><userId>"+userId+"</userId>");
					Message msg = Message.obtain();
					FriendUser user = new FriendUser();
					try {
						// A null result becomes code 101. A user whose rt is "2" becomes code 102,
						// and any other user becomes code 100 and is attached as msg.obj for
						// userhandler.
						user = (FriendUser) baseInterface.getObjectInfo(condition, user);
						if(user==null){
							msg.what = 101;
						}else{
							msg.obj = user;
							if("2".equals(user.getRt())){
								msg.what = 102;//用户信息过期
							}else{
								msg.what = 100;
							}	
						}		
					} catch (InstantiationException e) {
						msg.what = 101;
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						msg.what = 101;
						e.printStackTrace();
					} finally{
						userhandler.sendMessage(msg);
					}
				}
			}).start();
		}	
	}
	
	private Handler userhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Only code 100 carries a FriendUser in msg.obj, so the cast is done only in this
				// branch.
				Intent intent = new Intent(Message_SupportActivity.this,FriendDetailActivity.class);
				FriendUser user = (FriendUser) msg.obj;
				intent.putExtra("friendUser", user);
				startActivity(intent); 
				break;
			case 101:
				showToast("网络异常,读取用户信息失败");
				break;
			case 102:
				showToast("用户信息已过期!");
				break;
			}
		}
	};
	
	//广播刷新界面
	class BroadcastReceiverRefresh extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads as a first load with whatever page is current, not page 1. If load-more has
			// reached page 3, for example, listAll is replaced by page 3 alone.
			getDataThread(0);
		}
	}
	
}
