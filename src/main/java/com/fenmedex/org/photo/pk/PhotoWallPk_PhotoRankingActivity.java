/*
 * Shows the ranking around one photo wall. On create it reads the wall id and owner id from the
 * intent, sets the title and hint, and starts one background request for the leaderboard of that
 * wall. The thread stores the parsed rows in listObject and posts a code: 0 for rows, 1 for an
 * empty result, or 2 when getObjectList throws InstantiationException or IllegalAccessException.
 * On the main thread, the handler either fills the adapter and selects this photo's row, or shows
 * a toast and the no-data image. It then closes the loading dialog. There is no paging or refresh
 * here.
 */
package com.fenmedex.org.photo.pk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.util.ContentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoWallPk_PhotoRankingActivity extends BaseActivity {
	private ListView mmListView;
    private PhotoWallPk_PhotoRankingAdapter baseAdapter;
	
	private BaseInterface baseInterface=new BaseInterfaceImpl();
	private  Map<String, String> condition;
	private  List<Object> listObject=new ArrayList<Object>();
	private AllRankingModel model=new AllRankingModel();
	
	private int currPage = ContentUtil.getInstance().currPage;
	private int pageSize = ContentUtil.getInstance().pageSize;
	
	/**
	 * Both ids must be non-null when setPosition runs, because it calls equals on them.
	 */
	private String photoWallId;
	private String photoUserId;
	private Intent intent;
	private TextView list_title;
	private ImageView noImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_refresh_title_listview);
		intent=getIntent();
		this.photoWallId=intent.getStringExtra("photoWallId");
		this.photoUserId=intent.getStringExtra("photoUserId");
		initHead(this);
		initView();
		initmListView(0);
		
	}
	
	@Override
	protected void initHead(Activity title_activity) {
		super.initHead(title_activity);
		title.setText("排 行");
	}
	
	private void initView(){
		noImg=(ImageView)findViewById(R.id.noImg);
		list_title=(TextView)findViewById(R.id.list_title);
		list_title.setVisibility(View.VISIBLE);
		list_title.setText("您可以查看此照片墙前后各十名的排行");
		mmListView=(ListView)findViewById(R.id.listView);
		mmListView.setSelector(R.color.white);
		// The adapter receives the same two ids so it can highlight this photo's row.
		baseAdapter = new  PhotoWallPk_PhotoRankingAdapter(this,photoWallId,photoUserId);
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
				condition=new HashMap<String, String>();
				condition.put("url", "http://203.0.113.1/cowboy/app_func.php");
				condition.put("param", "<opType>getPhotoLeaderboardByType</opType><photoWallId>"+xmlText(photoWallId)+"</photoWallId><vType>Fenmedex</vType>");
				// The message is obtained before the try, so every outcome, including the caught
				// exceptions, sends exactly one message and lets the handler close the dialog.
				Message msg=Message.obtain();
				try {
					listObject= baseInterface.getObjectList(condition, model);
                    if(listObject.size()>0){
                    	msg.what=0;
                    }else{
                    	msg.what=1;
                    }
				} catch (InstantiationException e) {
					msg.what=2;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what=2;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Escapes markup characters in the wall id so they cannot end its tag early; null is returned
	 * as null.
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Selects each matching row in turn without stopping, so with several matches the last one
	 * stays selected. Example: matches at rows 4 and 9 leave row 9 selected.
	 */
	private void setPosition(){
		for(int i=0;i<listObject.size();i++){
			AllRankingModel ranking=(AllRankingModel) listObject.get(i);
			if(photoUserId.equals(ranking.getUserId())&&photoWallId.equals(ranking.getPhotoWallId())){
				mmListView.setSelection(i);
			}
		}
		
	}
    
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
					baseAdapter.updateList(listObject);
					setPosition();
				break;
			case 1:
					showToast("未查询到排行信息,请退出后重新进入");
					noImg.setVisibility(View.VISIBLE);
				break;
			case 2:
					showToast("网络加载错误");
					noImg.setVisibility(View.VISIBLE);
				break;
			}
			// The null check covers the case where no dialog was created.
			if(dg!=null){
			   dg.cancel();
			}
		}
	};

	View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
		}
	};
	
}
