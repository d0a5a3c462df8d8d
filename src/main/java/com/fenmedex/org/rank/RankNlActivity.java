/*
 * Shows the energy ranking as a paged pull-to-refresh list with two tabs. Each page loads on a
 * background thread and reaches the main thread through a Handler. A tab tap or a refresh builds a
 * fresh RankNlAdapter, resets currPage to 1 and requests page one, while load-more advances
 * currPage and requests the next page. opType picks the ranking kind sent to the server, friends
 * or all users. currPage, pageSize, userId, mPannel and mImg are inherited from BaseActivity, and
 * the worker thread reads currPage and opType when it runs.
 */
package com.fenmedex.org.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.photo.pk.AllRankingModel;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListViewOne;
import com.fenmedex.org.util.GlobalScreenshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankNlActivity extends BaseActivity implements IXListViewListener{
	private Intent intent;
	private Map<String, String> condition;
	private RankNlAdapter baseAdapter;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private ImageButton btnBack;
	private TextView title;
	private Button share;
	private TextView btnBoy,btnGirl;
	private XListViewOne mmListView;
	/**
	 * Holds only the most recent page received and is replaced on every reply; the adapter keeps
	 * the accumulated rows.
	 */
	private List<Object> listObject = new ArrayList<Object>();//排行榜信息集合
	private String types="2";
	/**
	 * Passed to getObjectList as the row type, and the same instance is reused for every request.
	 */
	private AllRankingModel model=new AllRankingModel();
	private String opType="getAllCalorieLeaderboard";
	/** button点击事件监听 **/
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.pk_all_ranking_back) {
				finish();
			} else if (view.getId() == R.id.boy) {
				view.setBackgroundResource(R.drawable.btnchoose_2);
				btnGirl.setBackgroundResource(R.drawable.btnpanel2_1);
				types="1";
				// Resetting to page 1 before initmListView makes the newly chosen tab start from
				// its first page.
				currPage=1;
				opType="getFriendCalorieLeaderboard";
				mmListView.state_load=0;
				// A new adapter starts empty, so the old rows vanish at once and the handler drops
				// any reply still pending for the old adapter.
				baseAdapter = new RankNlAdapter(RankNlActivity.this,userId);
				mmListView.setAdapter(baseAdapter);
				initmListView();
			} else if (view.getId() == R.id.girl) {
				view.setBackgroundResource(R.drawable.btnchoose_2);
				btnBoy.setBackgroundResource(R.drawable.btnpanel2_2);
				types="2";
				currPage=1;
				mmListView.state_load=1;
				opType="getAllCalorieLeaderboard";
				baseAdapter = new RankNlAdapter(RankNlActivity.this,userId);
				mmListView.setAdapter(baseAdapter);
				initmListView();
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_nl);
		intent = getIntent();
		initView();
		initmListView();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		btnBack.setBackgroundResource(R.drawable.back);
		share.setBackgroundResource(R.drawable.btn_press);
		btnBoy.setBackgroundResource(R.drawable.btnchoose_2);
		btnGirl.setBackgroundResource(R.drawable.btnpanel2_2);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		btnBack.setBackgroundResource(0);
		share.setBackgroundResource(0);
		btnBoy.setBackgroundResource(0);
		btnGirl.setBackgroundResource(0);
		System.gc();
	}
	
	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.pk_all_ranking_back);
		btnBoy = (TextView) findViewById(R.id.boy);
		btnGirl = (TextView) findViewById(R.id.girl);
		btnBack.setOnClickListener(btnClickListener);
		
		share = (Button) findViewById(R.id.pk_all_ranking_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalScreenshot gs = new GlobalScreenshot();
				gs.view = share;
				gs.shoot(RankNlActivity.this,"分享", "圈圈能量", "看看我的能量！");
			}
		});
		
		btnBoy.setOnClickListener(btnClickListener);
		btnGirl.setOnClickListener(btnClickListener);
		

		mmListView = (XListViewOne) findViewById(R.id.ll_main_listView);
		mmListView.setXListViewListener(this);
		mmListView.setPullLoadEnable(true);
		mmListView.state_load=1;
		// The mPannel header is added before setAdapter, and mImg stays hidden until a load comes
		// back empty on an empty list.
		mmListView.addHeaderView(mPannel);
		mImg.setVisibility(View.GONE);

		baseAdapter = new RankNlAdapter(RankNlActivity.this,userId);
		mmListView.setAdapter(baseAdapter);
	}
	private void initmListView(){
		// 联网获取排行榜信息
		getFriendInfoListThread(2);
	}

	// 联网获取排行榜信息
	private void getFriendInfoListThread(final int type) {
		// The adapter is captured when the request starts, so the handler can tell whether the
		// list was replaced while the request ran.
		final RankNlAdapter target = baseAdapter;
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				System.out.println("<opType>" + opType
						+ "</opType><page>" + currPage
						+ "</page><size>" + pageSize+ "</size>");
				// The body is an XML-like fragment, for example opType getAllCalorieLeaderboard,
				// the user id, page 1 and size pageSize. currPage and opType are read when the
				// thread runs, not when it was started.
				condition.put(
						"param",
						"<opType>" + opType
								+ "</opType><userId>"+userId+"</userId><page>" + currPage
								+ "</page><size>" + pageSize+ "</size>");
				try {
					// Only a completed call posts a message; the two caught exceptions are printed
					// and no reply reaches the handler.
					List<Object> result = baseInterface.getObjectList(condition, model);
					Message msg = Message.obtain();
					// type becomes msg.what and selects the handler branch; both callers here pass
					// 2.
					msg.what = type;
					msg.obj = new Object[] { target, result };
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
	public void onRefresh() {
		baseAdapter = new RankNlAdapter(RankNlActivity.this,userId);
		mmListView.setAdapter(baseAdapter);
		currPage = 1;
		initmListView();
		// stopRefresh runs right after the request starts, without waiting for its reply.
		mmListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		System.out.println("进来了LOADMORE");
		// The page advances before the request, for example from 1 to 2, and the handler's case 2
		// appends the result.
		currPage+=1;
		getFriendInfoListThread(2);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object[] data = (Object[]) msg.obj;
			if (data[0] != baseAdapter) {
				// A reply for a replaced list shows nothing but still ends its load-more.
				mmListView.stopLoadMore();
				return;
			}
			listObject = (List<Object>) data[1];
			switch (msg.what) {
			case 1:// 刷新
				if (listObject.size() > 0) {
					mmListView.stopRefresh();
					baseAdapter.notifyDataSetChanged();
				} else {
					mmListView.stopRefresh();
					Toast.makeText(RankNlActivity.this, "已经是最后了", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:// 加更多
				
				// An empty adapter plus an empty page means there is nothing to show, so the
				// empty-state image appears and the footer hides.
				if(baseAdapter.getCount() == 0  && listObject.size()==0){
					mImg.setVisibility(View.VISIBLE);
					mmListView.getmFooterView().setVisibility(View.GONE);
				}else{
					mImg.setVisibility(View.GONE);
					mmListView.getmFooterView().setVisibility(View.VISIBLE);
					if (listObject.size() > 0) {
						mmListView.stopLoadMore();
						// Rows are appended in server order after the ones already shown.
						baseAdapter.addItemLast(listObject);
						baseAdapter.notifyDataSetChanged();
					} else {
						mmListView.stopLoadMore();
						Toast.makeText(RankNlActivity.this, "已经是最后了", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
