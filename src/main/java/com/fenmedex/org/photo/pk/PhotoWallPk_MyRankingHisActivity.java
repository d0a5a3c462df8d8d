/*
 * Shows the user's history ranking list in pages, with pull-to-refresh and load-more. Each load
 * opens the loading dialog and builds a request of XML-style tags on a background thread. The
 * thread stores the parsed rows in listObject and posts a message whose what code names the kind
 * of load: 0 for the first load, 1 for a refresh, 2 for load-more. The handler then updates the
 * adapter on the main thread, toggles the empty image and footer, and closes the dialog. currPage,
 * pageSize, userId and dg are inherited; onRefresh resets the page to 1 and onLoadMore advances it
 * before the request starts.
 */
package com.fenmedex.org.photo.pk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListViewOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史排行
 */
public class PhotoWallPk_MyRankingHisActivity extends BaseActivity implements
		IXListViewListener {
	private ImageView btnBack;
	private XListViewOne mmListView;
    private PhotoWallPk_MyRankingHisAdapter baseAdapter;
	
	private BaseInterface baseInterface=new BaseInterfaceImpl();
	private  Map<String, String> condition;
	private  List<Object> listObject=new ArrayList<Object>();
	private RankingModel model=new RankingModel();
    private String url = "http://203.0.113.1/cowboy/app_func.php";
    
    /**
     * Filters read from the launching intent in onCreate and sent unchanged in every request.
     */
    private String regionId;
    private String types;
    private String cityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photowall_pk_myranking_his);
		Intent intent=getIntent();
		regionId=intent.getStringExtra("regionId");
		types=intent.getStringExtra("type");
		cityCode=intent.getStringExtra("cityCode");
		initView();
		// Code 0 marks the first load, which the handler treats as a full replace of the list.
		initmListView(0);
	}
	private void initView(){
		btnBack=(ImageView)findViewById(R.id.pk_my_ranking_back);
		btnBack.setOnClickListener(btnClickListener);
		
		mmListView=(XListViewOne)findViewById(R.id.ll_main_listView);
		mmListView.setSelector(R.color.white);
		mmListView.setXListViewListener(this);
		mmListView.setPullLoadEnable(true);
		mmListView.state_load=1;
		// Adds the inherited header panel. The inherited empty image mImg starts hidden, and the
		// handler shows it only when a load leaves the list empty.
		mmListView.addHeaderView(mPannel);
		mImg.setVisibility(View.GONE);
		
		baseAdapter = new  PhotoWallPk_MyRankingHisAdapter(this);
		mmListView.setAdapter(baseAdapter);
	}
	private void initmListView(final int type){
		dg=showDialogLoad(this);
		getFriendInfoListThread(type);
	}
	
	private void getFriendInfoListThread(final int type){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new map is built on each run. The param string reads currPage at this moment,
				// so onRefresh and onLoadMore must change the page before the thread starts.
				condition=new HashMap<String, String>();
				condition.put("url", url);
				condition.put("param", "<opType>getHistoryPhotoLeaderboard</opType><userId>"+userId+"</userId><regionId>"+xmlText(regionId)+"</regionId><type>" +xmlText(types)+ "</type><cityCode>"+xmlText(cityCode)+"</cityCode><page>" +currPage+ "</page><size>" +pageSize+ "</size>");
				try {
					// The result replaces listObject before the message is sent, so the handler
					// reads this request's rows.
					listObject= baseInterface.getObjectList(condition, model);
					Message msg=Message.obtain();
					msg.what = type;
					handler.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Escapes markup characters, for example "a<b" becomes "a&lt;b". A null value stays null and
	 * is concatenated as the text "null".
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
    
	/**
	 * Runs on the main thread and applies the rows according to the load type. Example: a
	 * load-more that returns 0 rows while 15 rows are shown brings up a toast and steps currPage
	 * back, so the next load-more asks for the same page again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					mmListView.stopRefresh();
					baseAdapter.updateList(listObject);
					if(listObject.size()==0){
						mImg.setVisibility(View.VISIBLE);
						mmListView.getmFooterView().setVisibility(View.GONE);
					} else {
						mImg.setVisibility(View.GONE);
						mmListView.getmFooterView().setVisibility(View.VISIBLE);
						mmListView.smoothScrollToPosition(1);
					}
					break;
					
				case 1:
					mmListView.stopRefresh();
					// An empty result on an empty adapter shows the empty image. An empty result
					// on a filled adapter keeps the old rows and only shows a toast.
					if(listObject.size()==0&&baseAdapter.getCount()==0){
						mImg.setVisibility(View.VISIBLE);
						mmListView.getmFooterView().setVisibility(View.GONE);
					}else if(listObject.size()==0){
						showToast("没有数据需要更新");
					} else {
						baseAdapter.updateList(listObject);
					}
					break;
					
				case 2:
					mmListView.stopLoadMore();
					mImg.setVisibility(View.GONE);
					mmListView.getmFooterView().setVisibility(View.VISIBLE);
					// If both are empty, nothing has been loaded, so the page goes back to 1. An
					// empty page after some rows undoes the increment made in onLoadMore.
					if(baseAdapter.getCount()==0&&listObject.size()==0){
						mImg.setVisibility(View.VISIBLE);
						mmListView.getmFooterView().setVisibility(View.GONE);
						currPage=1;
					}else if (listObject.size() == 0) {
						Toast.makeText(PhotoWallPk_MyRankingHisActivity.this, "已经是最后了", Toast.LENGTH_SHORT).show();
						currPage--;
					}else{
						// Appends instead of replacing. addItemLast does not notify, so this call
						// is needed for the new rows to appear.
						baseAdapter.addItemLast(listObject);
	                    baseAdapter.notifyDataSetChanged();
					}
					break;
			}
			// Closes the dialog opened in initmListView for every handled code.
			dg.cancel();
		}
	};
	
	@Override
	public void onRefresh() {
		currPage=1;
		initmListView(1);		
 	}
	@Override
	public void onLoadMore() {
		System.out.println("进来了LOADMORE");
		currPage++;
		initmListView(2);
		
	}
	/**
	 * Only the back button uses this listener, and it closes the screen.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.pk_my_ranking_back) {
				finish();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
