/*
 * Shows a user's photo wall as a list of dated photo groups, loading pages from a remote service
 * on background threads and applying each result on the main thread through a Handler. regTime is
 * the paging cursor: after each load it holds the last group's regTime and is sent with the next
 * request, and resetting it to "" restarts from the first page. The type passed to getDataThread
 * travels in msg.arg1 and decides whether the handler appends the page or replaces the list. Only
 * the owner of the wall gets edit mode, where taps collect photo ids in ContentUtil's shared
 * conditionPhotoIds map. Delete sends those ids and, on success, reloads with type 1.
 */
package com.fenmedex.org.photo.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListViewOne;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.model.MyImageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyPhotoWallActivity extends BaseActivity implements IXListViewListener,IBaseMethod,View.OnClickListener{

	private RelativeLayout news_list;
	private ImageView title_left,title_right;
	private XListViewOne listView;
	private TextView titleText;
	private MyPhotoWallAdapter adapter;
	private String regTime = "";
	private List<Object> listModels = new ArrayList<Object>();
	private BaseInterface baseInterface=new BaseInterfaceImpl();
	/**
	 * Recomputed by the handler from msg.arg1 on every result, with 0 read as 2.
	 */
	private int mType = 2; //1 删除后刷新   2 上拉加载老数据  3 取消编辑后刷新
	private String userId;
	private Map<String,String> condition;
	/**
	 * The adapter keeps its own copy through setStatu, so both must be changed together.
	 */
	public int edit_statu = 0; //0：默认状态，1：编辑状态
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_photo);
		
		// Must run before initView, which compares userId with the logged-in user and would throw
		// on a null userId.
		getBundle();
		
		initView();
		
		// Type 0 is treated by the handler as an append, so the first page fills the empty
		// adapter.
		getDataThread(0);
	}
	
	protected void onRestart() {
		super.onRestart();
		news_list.setBackgroundResource(R.drawable.time_bg);
	}
	
	protected void onStop() {
		super.onStop();
		news_list.setBackgroundResource(0);
		System.gc();
	}

	@SuppressLint("NewApi")
	public void initView() {
		news_list=(RelativeLayout)findViewById(R.id.news_list);
		title_right=(ImageView)findViewById(R.id.title_right);
		title_right.setImageResource(R.drawable.photo_edit);
		titleText=(TextView)findViewById(R.id.titleText);
		// Only the wall's owner gets the edit button and its click listener.
		if(userId.equals(getUserInfo().getUserId())){
			title_right.setVisibility(View.VISIBLE);
			title_right.setOnClickListener(this);
			titleText.setText("我的照片墙");
		}else{
			title_right.setVisibility(View.GONE);
			title_right.setOnClickListener(null);
			titleText.setText("TA的照片墙");
		}
		title_left=(ImageView)findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		listView=(XListViewOne)findViewById(R.id.myListView);
		listView.setSelector(R.drawable.listitem_bk);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(null);
		adapter=new MyPhotoWallAdapter(this,edit_statu);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// In edit mode the left button acts as cancel instead of back.
			if(edit_statu == 0){
				finish();
			}else{
				title_left.setImageResource(R.drawable.back_white);
				title_right.setImageResource(R.drawable.photo_edit);
				
				edit_statu = 0;
				// Clearing the cursor makes the reload start from the first page, and type 3
				// replaces the adapter's contents.
				regTime = "";
				getDataThread(3);
				ContentUtil.getInstance().conditionPhotoIds.clear();
				pIds = "";
			}
			break;
		case R.id.title_right:
			if(edit_statu == 0){
				ContentUtil.getInstance().conditionPhotoIds.clear();
				
				title_right.setImageResource(R.drawable.photo_del);
				title_left.setImageResource(R.drawable.bt_quxiao);
				
				edit_statu = 1;
				// Grid adapters are rebuilt with the adapter's current statu in getView, so the
				// notifyDataSetChanged below switches every cell.
				adapter.setStatu(1);
			}else{
				pIds = "";
				// Builds a comma-terminated id list, e.g. selected ids 12 and 15 give "12,15," in
				// map iteration order.
				Set<String> keySet = ContentUtil.getInstance().conditionPhotoIds.keySet();
				Iterator<String> iterator = keySet.iterator();
				while(iterator.hasNext()){
					Object next = iterator.next();
					pIds+=ContentUtil.getInstance().conditionPhotoIds.get(next)+",";
				}
				if ("".equals(pIds) || pIds == null) {
					Toast.makeText(MyPhotoWallActivity.this, "请选择图片再点击删除", Toast.LENGTH_SHORT).show();
				}else{
					delDataThread();
				}
			}
			adapter.notifyDataSetChanged();
			break; 

		default:
			break;
		}
	}

	@Override
	public void getBundle() {
		userId=getIntent().getExtras().getString("userId");
	}

	private String pIds = "";
	public void delDataThread() {
		// Created on the UI thread from onClick, so handleMessage runs there. what 0 means
		// deleted, 1 means the server refused, and 99 means a network or parse failure.
		final  Handler  handlerDel=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					regTime = "";
					getDataThread(1);
					ContentUtil.getInstance().conditionPhotoIds.clear();
					pIds = "";
					break;
				case 1:
					Toast.makeText(MyPhotoWallActivity.this, "删除失败....", Toast.LENGTH_SHORT).show();
					break;
				case 99:
					Toast.makeText(MyPhotoWallActivity.this, "网络不给力哟....", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					condition = new HashMap<String,String>();
					condition.put("url","http://203.0.113.10/cowboy/app_func.php");

					// Drops the trailing comma. onClick only starts this thread when pIds is
					// non-empty, so length-1 is at least 0.
					String paramIds = pIds.substring(0, pIds.length()-1);
					String param="<opType>delPhotoWall</opType><userId>"+getUserInfo().getUserId()+"</userId>"
							+ "<photoWallId>"+paramIds+"</photoWallId>";
					System.out.println("paramIds:"+param);
					condition.put("param", param);
					String result = baseInterface.getStringResult(condition);

					Message  msg=Message.obtain();
					// An empty reply becomes 99, and a non-numeric reply throws in parseInt and is
					// also reported as 99 by the catch.
					if("".equals(result)){
						result = "99";
					}
					msg.what=Integer.parseInt(result);
					handlerDel.sendMessage(msg);
				} catch(Exception e){
					e.printStackTrace();
					handlerDel.sendEmptyMessage(99);
				}
			}
		}).start();
	}
	
	public void getDataThread(final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MyImageModel paramModel;
					paramModel = new MyImageModel();
					Map<String,String> condition = new HashMap<String,String>();
					condition.put("url","http://203.0.113.10/cowboy/app_func.php");

					String param="<opType>getHistoryPhotoWall1</opType><userId>"+userId+"</userId>"
							+ "<regTime>"+regTime+"</regTime>";
					condition.put("param", param);
					List<Object> list=baseInterface.getObjectList(condition, paramModel);
					// what 0 marks a normal result, arg1 carries the load type and obj the parsed
					// list.
					handler.obtainMessage(0, type, 0, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(99);
				}
			}

		}).start();
	}
	
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				if(msg.what == 99){
					listView.stopRefresh();
					listView.stopLoadMore();
					Toast.makeText(MyPhotoWallActivity.this, "网络不给力哟....", Toast.LENGTH_SHORT).show();
					return;
				}
				// Replaces the field with the new page only, not the accumulated list.
				listModels = (List<Object>) msg.obj;
				if(listModels.size() > 0){
					// Advances the cursor to the last group of this page. An empty page leaves
					// regTime unchanged.
					MyImageModel model = (MyImageModel)listModels.get(listModels.size()-1);
					regTime = model.getRegTime();
				}
				mType = msg.arg1 == 0 ? 2 : msg.arg1;
				// After a delete, the list is replaced and the screen leaves edit mode.
				if(mType == 1){
					listView.stopRefresh();
					adapter.addItemTop(listModels);
					title_right.setImageResource(R.drawable.photo_edit);
					edit_statu = 0;
					adapter.setStatu(0);
					Toast.makeText(MyPhotoWallActivity.this, "删除成功....", Toast.LENGTH_SHORT).show();
				}else if(mType == 2){
					// Load-more stays enabled either way. state_load is set to 1 for a non-empty
					// page and 0 for an empty one.
					if(listModels.size() > 0){
						listView.state_load = 1;
						listView.setPullLoadEnable(true);
						listView.stopLoadMore();
					}else{
						listView.state_load = 0;
						listView.setPullLoadEnable(true);
						listView.stopLoadMore();
					}
					adapter.addItemLast(listModels);
				}else if(mType == 3){
					listView.stopRefresh();
					adapter.addItemTop(listModels);
					title_right.setImageResource(R.drawable.photo_edit);
					edit_statu = 0;
					adapter.setStatu(0);
				}
			adapter.notifyDataSetChanged();
		}
	};


	private void AddItemToContainer() {
		getDataThread(0);
	}

	protected void onStarts() {
		AddItemToContainer();
	}

	// 下拉刷新：不重新加载数据
	@Override
	public void onRefresh() {
		// Pull-down only ends the refresh animation. Fresh data comes from the delete or cancel
		// paths.
		listView.stopRefresh();
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// Fetches the page after the current regTime cursor and appends it.
		mType = 2;
		AddItemToContainer();
	}

}
