/*
 * Shows a paged photo leaderboard whose rows depend on a category code and a region, both chosen
 * from this screen. The tabs, the pull gestures and region broadcasts all go through
 * initmListView, which shows a loading dialog and starts a worker thread. That thread fetches a
 * page and posts it to a Handler, whose msg.what picks the action: replace, refresh or append. The
 * fields types, cityCode, regionId and currPage are shared with the worker thread, and requestSeq
 * lets the handler drop replies that a newer request has superseded.
 */
package com.fenmedex.org.photo.pk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.citychoose.CityChooseActivity;
import com.fenmedex.org.photo.PhotoWallActivity;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListViewOne;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.GlobalScreenshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoWallPk_AllRankingActivity extends BaseActivity implements
		IXListViewListener {
	private ImageButton btnBack;
	private Button btnRank;
	private TextView btnBoy;
	private TextView btnGirl;
	private TextView btnOther;
	private XListViewOne mmListView;
	private List<Object> listObject = new ArrayList<Object>();
	private PhotoWallPk_AllRankingAdapter baseAdapter;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	/**
	 * Category code sent as the type element: the boy tab sets "1", the girl tab sets "2" and the
	 * other tab sets "0", so the default matches the girl tab.
	 */
	private String types = "2";
	private AllRankingModel model = new AllRankingModel();
	/**
	 * Tab switches, refreshes and region broadcasts reset this to 1, and load-more increments it.
	 * The handler moves it back when a load-more page comes back empty.
	 */
	private int currPage = ContentUtil.getInstance().currPage;
	private int pageSize = ContentUtil.getInstance().pageSize;
	private String regionId;
	private String regionName;
	private String cityCode;
	private String cityName;
	private Intent intent;
	private TextView title;
	private Button share;
	
	private RelativeLayout wel_rank_bg;
	private ImageView wel_rank;
	private ImageView wel_rank_item;
	private ImageView wel_rank_text;
	private ImageView wel_rank_item_text;
	
	private BroadcastReceiver brAllRanking;
	/**
	 * Each request increments this, and the handler applies a reply only if msg.arg1 still equals
	 * it. For example, tapping boy then girl gives seq 1 and 2, so a late reply tagged 1 is not
	 * shown.
	 */
	private int requestSeq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photowall_pk_allranking);
		intent = getIntent();
		regionId = intent.getStringExtra("regionId");
		regionName = intent.getStringExtra("regionName");
		cityCode = intent.getStringExtra("cityCode");
		cityName = intent.getStringExtra("cityName");
		initView();
		initmListView(0);
		if (brAllRanking == null) {
			brAllRanking = new BroadcastReceiverAllRanking();
			IntentFilter intentFilter = new IntentFilter();
			// The action string is the same value the title click passes to CityChooseActivity as
			// refreshName.
			intentFilter.addAction("refreshAllRanking");
			registerReceiver(brAllRanking, intentFilter);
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
	public void finish() {
		super.finish();
		btnBoy.setBackgroundResource(0);
		btnGirl.setBackgroundResource(0);
		btnOther.setBackgroundResource(0);
		System.gc();
	}
	
	/**
	 * Builds the guide overlay, shown only when getIsWel() is "2", then wires the header buttons,
	 * tabs, share button and list.
	 */
	private void initView() {
		wel_rank_bg=(RelativeLayout) this.findViewById(R.id.wel_rank_bg);
		wel_rank=(ImageView) this.findViewById(R.id.wel_rank);
		wel_rank_text=(ImageView) this.findViewById(R.id.wel_rank_text);
		wel_rank_item=(ImageView) this.findViewById(R.id.wel_rank_item);
		wel_rank_item_text=(ImageView) this.findViewById(R.id.wel_rank_item_text);
		if("2".equals(this.getIsWel())){
			wel_rank_bg.setVisibility(View.VISIBLE);
			wel_rank.setVisibility(View.VISIBLE);
			wel_rank_text.setVisibility(View.VISIBLE);
			// First guide step: it does the same as the boy tab (types "1", page 1, mode 0 reload)
			// and then swaps to the second step images.
			wel_rank.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					btnBoy.setBackgroundResource(R.drawable.btnchoose_3);
					btnGirl.setBackgroundResource(R.drawable.btnpanel1);
					btnOther.setBackgroundResource(R.drawable.btnpanel3);
					types = "1";
					currPage = 1;
					initmListView(0);
					wel_rank.setVisibility(View.GONE);
					wel_rank_text.setVisibility(View.GONE);
					wel_rank_item.setVisibility(View.VISIBLE);
					wel_rank_item_text.setVisibility(View.VISIBLE);
					
				}
			});
			// Second step: it opens PhotoWallActivity with region and city code "0" and the
			// nationwide label, and sets isWel to "3". The overlay check here accepts only "2", so
			// the guide does not show again, and this screen then finishes.
			wel_rank_item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in=new Intent(PhotoWallPk_AllRankingActivity.this, PhotoWallActivity.class);
					in.putExtra("regionId", "0");
					in.putExtra("regionName", "全国");
					in.putExtra("cityCode", "0");
					in.putExtra("cityName", "全国");
					wel_rank_bg.setVisibility(View.GONE);
					setIsWel("3");
					System.out.println("isWel:"+getIsWel());
					startActivity(in);
					finish();
					
				}
			});
		}
		btnBack = (ImageButton) this.findViewById(R.id.pk_all_ranking_back);
		btnRank = (Button) this.findViewById(R.id.pk_all_ranking_rank);
		btnBoy = (TextView) this.findViewById(R.id.boy);
		btnGirl = (TextView) this.findViewById(R.id.girl);
		btnOther = (TextView) this.findViewById(R.id.other);
		title=(TextView) this.findViewById(R.id.ranking_title);
		title.setText(regionName);
		btnBack.setOnClickListener(btnClickListener);
		btnRank.setOnClickListener(btnClickListener);
		title.setOnClickListener(btnClickListener);
		share=(Button) this.findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalScreenshot gs=new GlobalScreenshot();
				gs.view=share;
				gs.shoot(PhotoWallPk_AllRankingActivity.this, "分享", "圈圈排行", "看看我的排行！");
			}
		});
		btnBoy.setOnClickListener(btnClickListener);
		btnGirl.setOnClickListener(btnClickListener);
		btnOther.setOnClickListener(btnClickListener);
		mmListView = (XListViewOne) this.findViewById(R.id.ll_main_listView);
		// This activity is the listener, so pull-to-refresh calls onRefresh and pull-up calls
		// onLoadMore.
		mmListView.setXListViewListener(this);
		mmListView.setPullLoadEnable(true);
		mmListView.state_load = 1;
		mmListView.addHeaderView(mPannel);
		mmListView.setSelector(R.color.white);
		baseAdapter = new PhotoWallPk_AllRankingAdapter(this, userId);
		mmListView.setAdapter(baseAdapter);
	}

	/**
	 * Every tab branch marks the tapped view as chosen and gives the other two their plain panel
	 * drawables. It then sets types, resets currPage to 1 and reloads in mode 0.
	 */
	OnClickListener btnClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.pk_all_ranking_back) {
				finish();
			}else if(v.getId()==R.id.ranking_title){//转到城市选择
				Intent intent=new Intent(PhotoWallPk_AllRankingActivity.this, CityChooseActivity.class);
				intent.putExtra("cityCode", cityCode);
				intent.putExtra("cityName", cityName);
				intent.putExtra("refreshName", "refreshAllRanking");
				startActivity(intent);
			}else if (v.getId() == R.id.boy) {
				v.setBackgroundResource(R.drawable.btnchoose_3);
				btnGirl.setBackgroundResource(R.drawable.btnpanel1);
				btnOther.setBackgroundResource(R.drawable.btnpanel3);
				
				types = "1";
				currPage = 1;
				initmListView(0);
			}else if (v.getId() == R.id.girl) {
				v.setBackgroundResource(R.drawable.btnchoose_3);
				btnBoy.setBackgroundResource(R.drawable.btnpanel2);
				btnOther.setBackgroundResource(R.drawable.btnpanel3);
				
				types = "2";
				currPage = 1;
				initmListView(0);
			}else if (v.getId() == R.id.other) {
				v.setBackgroundResource(R.drawable.btnchoose_3);
				btnGirl.setBackgroundResource(R.drawable.btnpanel1);
				btnBoy.setBackgroundResource(R.drawable.btnpanel2);
				
				types = "0";
				currPage = 1;
				initmListView(0);
			}else if (v.getId() == R.id.pk_all_ranking_rank) {
				startActivity(new Intent(PhotoWallPk_AllRankingActivity.this,
						PhotoWallPk_MyRankingActivity.class));
			}
		}
	};
	
	/**
	 * The dialog is stored in dg so that the handler can cancel it once a current reply has been
	 * applied. The type argument becomes msg.what.
	 */
	private void initmListView(int type) {
		dg = showDialogLoad(this);
		mmListView.state_load = 1;
		getFriendInfoListThread(type);
	}
	
	/**
	 * Builds the leaderboard request from the current types, cityCode, regionId and currPage, and
	 * runs it off the UI thread. The result is passed on as msg.obj and the type as msg.what so the
	 * handler knows how to apply it: 0 replaces the list, 1 refreshes it, 2 appends to it.
	 */
	private void getFriendInfoListThread(final int type) {
		// The sequence number is taken on the calling thread, before the worker starts, so every
		// request gets its own tag.
		final int seq = ++requestSeq;
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.1/cowboy/app_func.php");
				// The string fields are escaped before they go into the XML-like body. The page
				// and size are ints and are added unescaped.
				condition.put("param", "<opType>getPhotoLeaderboard</opType><type>"
						+ escapeXml(types) + "</type><cityCode>" + escapeXml(cityCode) + "</cityCode><regionId>"+escapeXml(regionId)+"</regionId><page>"
						+ currPage + "</page><size>" + pageSize + "</size>");
				try {					
					// getObjectList blocks on the worker thread, and its list is handed to the UI
					// thread through the message.
					List<Object> result = baseInterface.getObjectList(condition, model);
					Message msg = Message.obtain();
					msg.what = type;
					msg.obj = result;
					msg.arg1 = seq;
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
	 * String.valueOf turns a null extra into the text "null", so a missing cityCode or regionId is
	 * sent as "null", not left empty. The "&" is replaced first so the entities added after it are
	 * not escaped again; for example "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXml(String s) {
		String value = String.valueOf(s);
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * Runs on the UI thread and stores the worker thread's result in listObject, unless a later
	 * request has superseded it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 != requestSeq) {
				// A superseded reply shows nothing but still ends its own pull or load-more.
				if (msg.what == 2) {
					mmListView.stopLoadMore();
				} else {
					mmListView.stopRefresh();
				}
				return;
			}
			// listObject holds only the latest page, not all the rows shown.
			listObject = (List<Object>) msg.obj;
			switch (msg.what) {
			// Mode 0 replaces the adapter's rows. An empty result shows mImg and hides the footer,
			// and otherwise the list scrolls to position 1.
			case 0:
				mmListView.stopRefresh();
				baseAdapter.updateList(listObject);
				if (listObject.size() == 0) {
					mImg.setVisibility(View.VISIBLE);
					mmListView.getmFooterView().setVisibility(View.GONE);
				} else {
					mImg.setVisibility(View.GONE);
					mmListView.getmFooterView().setVisibility(View.VISIBLE);
					mmListView.smoothScrollToPosition(1);
				}
				break;
			// Mode 1 with an empty result keeps the rows already shown and only shows a toast.
			case 1:
				mmListView.stopRefresh();
				if (listObject.size() == 0) {
					showToast("没有数据需要更新");
				} else {
					baseAdapter.updateList(listObject);
				}
				break;
			// Mode 2 first assumes there are rows and then handles the two empty cases. For
			// example, if page 3 returns nothing while rows exist, a toast shows and currPage goes
			// back to 2, so the next load-more asks for page 3 again.
			case 2:
				mmListView.stopLoadMore();
				mImg.setVisibility(View.GONE);
				mmListView.getmFooterView().setVisibility(View.VISIBLE);
				// Neither the adapter nor the reply has any rows, so the empty image returns and
				// paging restarts at 1.
				if (baseAdapter.getCount() == 0&&listObject.size()==0) {
					mImg.setVisibility(View.VISIBLE);
					mmListView.getmFooterView().setVisibility(View.GONE);
					currPage = 1;
				}else if(listObject.size() == 0){
					Toast.makeText(PhotoWallPk_AllRankingActivity.this, "已经是最后了", Toast.LENGTH_SHORT).show();
					currPage--;
				} else {
					mmListView.state_load = 1;
					baseAdapter.addItemLast(listObject);
					baseAdapter.notifyDataSetChanged();
				}
				break;
			}
			// Only a reply that passes the sequence check reaches this step.
			if (dg != null) {
				dg.cancel();
			}
		};
	};

	@Override
	public void onRefresh() {
		currPage = 1;
		initmListView(1);

	}

	@Override
	public void onLoadMore() {
		System.out.println("进来了LOADMORE");
		currPage = currPage + 1;
		initmListView(2);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(brAllRanking!=null){
			try{
				unregisterReceiver(brAllRanking);
				brAllRanking=null;
			}catch(Exception e){
				
			}
		}
	}
	// ============================广播类========================================
	class BroadcastReceiverAllRanking extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			regionId = intent.getStringExtra("regionId");
			regionName = intent.getStringExtra("regionName");
			cityCode = intent.getStringExtra("cityCode");
			cityName = intent.getStringExtra("cityName");
			title.setText(regionName);
			currPage = 1;
			initmListView(0);
		}
	}
}
