/*
 * Shows a photo wall for a chosen region, city, friends list or the user's own photos, in a
 * pull-to-refresh XListView that has an ad carousel and an empty-state image as headers. Each
 * network call runs on a new background thread. It calls baseInterface with a map holding "url"
 * and an XML-like "param" string, then posts to a Handler so views change only on the main thread.
 * The fields regionId, regionName, cityCode, cityName, code, order, types and currPage hold the
 * current query. Tabs, the filter dialog, the hotspot popup, the title and three broadcast
 * receivers change these fields and then reload page 1, while onStart and onStop start and stop a
 * timer that advances the carousel every five seconds.
 */
package com.fenmedex.org.photo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.entity.ImageModel;
import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.web.WebActivity;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.citychoose.CityChooseActivity;
import com.fenmedex.org.photo.pk.PhotoSelectPkActivity;
import com.fenmedex.org.photo.pk.PhotoWallPk_AllRankingActivity;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListView;
import com.fenmedex.org.pla_listview.XListViewFooter;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.model.AdModel;
import com.fenmedex.org.util.model.PubModel;
import com.fenmedex.org.util.model.RegionByLoc;
import com.fenmedex.org.base.circle.view.viewpager.MyViewPager;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PhotoWallActivity extends BaseActivity implements IXListViewListener{
	/**
	 * The receivers are created and registered in regBroadcastReceiver, then unregistered and set
	 * back to null in onDestroy, so null means not registered.
	 */
	private BroadcastReceiver brPhotoWallByPub;
	private BroadcastReceiver brPhotoWallBySorC;
	private BroadcastReceiver brPhotoWallByCity;
	private ImageView pointImgs;
	private ImageView img;
	private XListView listView;
	private ImageButton btnRank;
	private View mHeader;
	private ImageButton btnAdd;
	private ImageButton btnBack;
	private ImageButton btnReview;
	private TextView t1;
	private TextView t4;
	private TextView t5;
	private String regionName;
	private String regionId;
	private String cityName;
	private String cityCode;
	private LinearLayout pannel;
	private Intent intentCur;
	private Button nearHot;
	private Button chooseBtn;
	private TextView title;
	private TestImgAdapter baseAdapter;
	private BaseInterface baseInterface=new BaseInterfaceImpl();
	private List<Object> listObject=new ArrayList<Object>();
	private List<Object> listAd=new ArrayList<Object>();
	/**
	 * Starts from the value shared in ContentUtil. Every reload sets it back to 1, onLoadMore adds
	 * 1, and it is sent as the page element of each photo-wall request.
	 */
	private int currPage=ContentUtil.getInstance().currPage;
	/**
	 * Sent as the size element, so one request asks for at most 24 photos.
	 */
	private int pageSize=24;
	/**
	 * Sort order sent in each photo-wall request, either "0" or "1", chosen by the type1 and type2
	 * buttons of the filter dialog.
	 */
	private String order="0";
	/**
	 * Place filter sent as the type element: "-1" for place1, "1" for place2, "2" for place3 and
	 * "0" for place4.
	 */
	private String types="-1";
	private String award;
	private RelativeLayout wel_photo_bg;
	private ImageView wel_photo_ph;
	private ImageView wel_photo_fb;
	private ImageView wel_photo_ps;
	private ImageView wel_photo_ph_text;
	private ImageView wel_photo_fb_text;
	private ImageView wel_photo_ps_text;
  	/**
  	 * Pending selection of the filter dialog, with index 0 for order and index 1 for types.
  	 * TypeClick and TypeClick2 write only here. OK copies both into order and types, and Cancel
  	 * copies them back, so an abandoned choice does not show the next time the dialog opens.
  	 */
  	private String values[]={order,types};
	/**
	 * Passed to getObjectList as the model for every photo-wall request, and the rows come back in
	 * listObject.
	 */
	private ImageModel model =new ImageModel();
	/**
	 * Shared request map. getNearHot, checkHasPhotoWall and initViewPager each assign a new map
	 * from their own worker thread, while checkPhotoCount writes into whichever map is assigned at
	 * that moment.
	 */
	private Map<String,String> condition;
	
	private String url="http://203.0.113.10/cowboy/app_func.php";
	private MyViewPager viewPager;
	private ScheduledExecutorService scheduledExecutorService;
	private List<ImageView> imageViews;
	
	/**
	 * Carousel page index. MyPageChangeListener writes it on a swipe, ScrollTask writes it on the
	 * timer thread, and handlerForViewPage reads it.
	 */
	private int currentItem=0;
	private List<View> dots;
	/**
	 * Selects the photo-wall query: 1 asks getPhotoWall for the current region and city, 2 asks
	 * getFriendPhotoWall, and 3 asks getMyPhotoWall. Tapping t1 or nearhot sets 1, t4 sets 2 and
	 * t5 sets 3.
	 */
	private int code=1;
	/**
	 * Nearby hotspots. getNearHot replaces the list from a worker thread before posting to
	 * hotHandler, and HotAdapter and PopForHot read it by position.
	 */
	private List<Object> listHot=new ArrayList<Object>();

	
	/**
	 * Handles the three tabs and the hotspot button. Each tab sets the query fields and code,
	 * marks itself with changeTextColor, installs an empty adapter and reloads from page 1. The
	 * title loses its click handler and the arrow image is hidden.
	 */
	View.OnClickListener textClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.nearhot:
					// showHot only starts the hotspot request; the list is reloaded later, when a
					// hotspot is picked in PopForHot.
					showHot();
					code=1;
				break;
				case R.id.t1:
					regionId="20";
					regionName="示例广场";
					cityCode="315";
					cityName="";
					title.setText(regionName);
					title.setOnClickListener(null);
					pointImgs.setVisibility(View.GONE);
					changeTextColor(t1);
					code=1;
					baseAdapter=new TestImgAdapter(PhotoWallActivity.this);
					// A new adapter drops the rows of the previous query, because handler only
					// ever appends.
					listView.setAdapter(baseAdapter);	
					currPage=1;
					initListView();
					// The fetch is asynchronous, so this only closes the pull header; the rows
					// arrive later through handler.
					listView.stopRefresh();
				break;
				case R.id.t4:
					BDLocation location=ContentUtil.getInstance().location;
					// Starts from the nationwide values, which stay in place when the location has
					// no city or no city code; the toast tells the user why.
					regionId="0";
					regionName="全国";
					cityCode="0";
					cityName="全国";
					String city=location.getCity();
					String cityCode2=location.getCityCode();
					if(city==null||"".equals(city)||cityCode2==null||"".equals(cityCode2)){
						Toast.makeText(PhotoWallActivity.this, "GPS信息获取有误,请检查是否打开GPS,或前往查看当前网络是否连接", Toast.LENGTH_SHORT).show();
					}else{
						cityCode=cityCode2;
						cityName=city;
						regionName=city;
					}
					// The title shows the tab label rather than the city, even when a city was
					// found.
					title.setText(t4.getText());
					title.setOnClickListener(null);
					pointImgs.setVisibility(View.GONE);
					changeTextColor(t4);
					code=2;
					baseAdapter=new TestImgAdapter(PhotoWallActivity.this);
					listView.setAdapter(baseAdapter);
					currPage=1;
					initListView();
					listView.stopRefresh();
				break;
				// Same steps as t4, but code 3 switches the request to the user's own photos.
				case R.id.t5:
					BDLocation location2=ContentUtil.getInstance().location;
					regionId="0";
					regionName="全国";
					cityCode="0";
					cityName="全国";
					String citys=location2.getCity();
					String cityCode2s=location2.getCityCode();
					
					if(citys==null||"".equals(citys)||cityCode2s==null||"".equals(cityCode2s)){
						Toast.makeText(PhotoWallActivity.this, "GPS信息获取有误,请检查是否打开GPS,或前往查看当前网络是否连接", Toast.LENGTH_SHORT).show();
					}else{
						cityCode=cityCode2s;
						cityName=citys;
						regionName=citys;
					}
					title.setText(t5.getText());
					title.setOnClickListener(null);
					pointImgs.setVisibility(View.GONE);
					changeTextColor(t5);
					code=3;
					baseAdapter=new TestImgAdapter(PhotoWallActivity.this);
					listView.setAdapter(baseAdapter);
					currPage=1;
					initListView();
					listView.stopRefresh();
				break;
			}
		}
	};
	/**
	 * Receives checkPhotoCount's result as msg.what: 1 shows the reward toast and 2 shows a
	 * network-failure toast, while any other value shows nothing.
	 */
	private Handler checkHandler2=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
				case 1:
					initToast();
					break;
				case 2:
					showToast("网络连接失败,请稍后再试!");
					break;
			}
		}
	};
	/**
	 * Runs after getNearHot. It closes the loading dialog opened by showHot, then either shows an
	 * alert that no hotspot was found or opens PopForHot below pannel.
	 */
	private Handler hotHandler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			dg.cancel();
			if(listHot.size()==0){
				showAlert_msg("未查找到附近的热点!", "",null);
			}else{
				new PopForHot(PhotoWallActivity.this);
			}
		}
	};
	View.OnClickListener btnClickListener=new View.OnClickListener(){
		public void onClick(View v){
			if(v.getId()==R.id.add){
				startActivity(new Intent(PhotoWallActivity.this,PublishedActivity.class));
			}else if(v.getId()==R.id.back){
				finish();
			}else if(v.getId()==R.id.chooseBtn){
				showChoose();
			}else if(v.getId()==R.id.review){// 跳转到评审界面，需要先判断当前用户是否改地区上传过照片
				checkHasPhotoWall();
			}else if(v.getId()==R.id.rank){
				goRank();
			}
		}
	};
	/**
	 * Receives checkHasPhotoWall's result as msg.what. 0 opens PhotoSelectPkActivity with the
	 * current region and city, 1 asks the user to upload first, and 2 reports a network failure;
	 * an empty reply is turned into 2 before it gets here.
	 */
	private Handler checkHandler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
				case 0:
					Intent intents = new Intent(PhotoWallActivity.this,PhotoSelectPkActivity.class);
					intents.putExtra("regionId", regionId);
					intents.putExtra("regionName", regionName);
					intents.putExtra("cityCode", cityCode);
					intents.putExtra("cityName", cityName);
					startActivity(intents);
					break;
				case 1:
					showToast("请至少先上传一次,才可以进行评审!");
					break;
				case 2:
					showToast("网络连接失败,请稍后再试!");
					break;
			}
		}
	};
	/**
	 * Applies a fetched page on the main thread, with msg.what taken from
	 * getFriendInfoListThread's type. Both callers shown pass 2, so a non-empty page is appended
	 * with addItemLast. An empty page only stops the footer, and shows the end-of-list toast when
	 * earlier rows exist. For example, page 1 with 24 rows appends them and shows the footer, and
	 * a later empty page keeps those 24 rows and shows the toast.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(listObject.size()>0){
				if(msg.what==1){// refresh
				    listView.stopRefresh();
				}else if(msg.what==2){//load more
				   listView.stopLoadMore();
				   baseAdapter.addItemLast(listObject);
				}
			    baseAdapter.notifyDataSetChanged();
			}else{
				if(msg.what==1){//refresh
					listView.stopRefresh();
				}else if(msg.what==2){//load more
					listView.stopLoadMore();
				}
				if(baseAdapter.getCount()>0){
					Toast.makeText(PhotoWallActivity.this, "已经是最后了", Toast.LENGTH_SHORT).show();
				}
			}
			// Closes the dialog that initListView opened.
			dg.cancel();
			XListViewFooter footer=listView.getmFooterView();
			// With no rows at all, the footer is hidden and the empty-state image from mPannel is
			// shown in its place.
			if(baseAdapter.getCount()==0){
				footer.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
			}else{
				footer.setVisibility(View.VISIBLE);
				img.setVisibility(View.GONE);
			}
		}
	};	
	/**
	 * Builds the carousel from listAd, which initViewPager fills. One full-size ImageView is made
	 * per ad, its picture is loaded by path, and a tap opens WebActivity on the ad's url.
	 * imageViews is rebuilt before MyAdapter is set, so the adapter and ScrollTask both see the
	 * new views.
	 */
	private Handler updateUi=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
				imageViews=new ArrayList<ImageView>();
				viewPager=(MyViewPager) mHeader.findViewById(R.id.vp);   
    			viewPager.setOnPageChangeListener(new MyPageChangeListener());  
				for(int i=0;i<listAd.size();i++){
					final AdModel model=(AdModel)listAd.get(i);  
					ImageView imageView=new ImageView(PhotoWallActivity.this);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoaderApp.getIns().display(model.getPath(), imageView, 0, 0);
					imageView.setOnClickListener(new View.OnClickListener(){
						public void onClick(View arg0) {
							Intent intent=new Intent(PhotoWallActivity.this,WebActivity.class);
							intent.putExtra("url", model.getUrl());
							intent.putExtra("title", "示例购物中心");
							startActivity(intent);
						}
					});
					imageViews.add(imageView);
				}
				viewPager.setAdapter(new MyAdapter());
		}
	};
	/**
	 * Moves the carousel to the index ScrollTask computed. The move is posted here so that
	 * setCurrentItem runs on the main thread.
	 */
	private Handler handlerForViewPage=new Handler(){
		public void handleMessage(Message msg){
			viewPager.setCurrentItem(currentItem);
		}
	};
	/**
	 * The starting region and city come from the launching intent. initView must run first,
	 * because the ad and list handlers use mHeader, listView and baseAdapter, which it creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photowall_old);
		intentCur=getIntent();
		regionId=intentCur.getStringExtra("regionId");
		regionName=intentCur.getStringExtra("regionName");
	    cityCode=intentCur.getStringExtra("cityCode");
	    cityName=intentCur.getStringExtra("cityName");
	    initView();
		initViewPager();
		initListView();
		regBroadcastReceiver();
	}
	/**
	 * Each receiver is created and registered only while its field is null, so repeated calls do
	 * not register it twice.
	 */
	protected void regBroadcastReceiver(){
		super.regBroadcastReceiver();
		// 区域转变广播通知
		if (brPhotoWallByPub == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("refreshPhotoWallByPub");
			brPhotoWallByPub = new BroadcastReceiverByPub();
			registerReceiver(brPhotoWallByPub, intentFilter);
		}
		if(brPhotoWallByCity==null){
			brPhotoWallByCity=new BroadcastReceiverByCity();
	    	IntentFilter intentFilter2=new IntentFilter();
	    	intentFilter2.addAction("refreshPhotoWallByCity");
			registerReceiver(brPhotoWallByCity, intentFilter2);
		}
		
		if(brPhotoWallBySorC==null){
			brPhotoWallBySorC=new BroadcastReceiverBySorC();
			IntentFilter intentFilter3=new IntentFilter();
			intentFilter3.addAction("refreshPhotoWallBySorC");
			registerReceiver(brPhotoWallBySorC, intentFilter3);
		}
	}
	protected void onResume() {
		super.onResume();
	}	
	protected void onPause() {
		super.onPause();
	};
	/**
	 * Finds the views, wires the listeners and sets up the list and its headers. The welcome
	 * overlay follows getIsWel(): "1" shows the ph step, "3" the fb step and "4" the ps step, and
	 * any other value shows no overlay.
	 */
	private void initView(){
		btnRank=(ImageButton)findViewById(R.id.rank);
		wel_photo_bg=(RelativeLayout)findViewById(R.id.wel_photo_bg);
		wel_photo_ph=(ImageView)findViewById(R.id.wel_photo_ph);
		wel_photo_ph_text=(ImageView)findViewById(R.id.wel_photo_ph_text);
		wel_photo_fb=(ImageView)findViewById(R.id.wel_photo_fb);
		wel_photo_fb_text=(ImageView)findViewById(R.id.wel_photo_fb_text);
		wel_photo_ps=(ImageView)findViewById(R.id.wel_photo_ps);
		// The ps step ends the guide: it stores "5", opens PhotoSelectPkActivity for the current
		// region and closes this screen.
		wel_photo_ps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setIsWel("5");
				Intent intents = new Intent(PhotoWallActivity.this,PhotoSelectPkActivity.class);
				intents.putExtra("regionId", regionId);
				intents.putExtra("regionName", regionName);
				intents.putExtra("cityCode", cityCode);
				intents.putExtra("cityName", cityName);
				startActivity(intents);
				finish();
			}
		});
		wel_photo_ps_text=(ImageView)findViewById(R.id.wel_photo_ps_text);
		if("1".equals(getIsWel())){
			wel_photo_bg.setVisibility(View.VISIBLE);
			wel_photo_ph.setVisibility(View.VISIBLE);
			wel_photo_ph_text.setVisibility(View.VISIBLE);
			btnRank.setVisibility(View.GONE);
			// Tapping the ph step stores "2", opens the ranking screen and closes this screen.
			wel_photo_ph.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setIsWel("2");
					System.out.println("isWel:"+getIsWel());
					wel_photo_bg.setVisibility(View.GONE);
					wel_photo_ph.setVisibility(View.GONE);
					wel_photo_ph_text.setVisibility(View.GONE);
					btnRank.setVisibility(View.VISIBLE);
					goRank();
					finish();
				}
			});
		}else if("3".equals(getIsWel())){
			wel_photo_bg.setVisibility(View.VISIBLE);
			wel_photo_fb.setVisibility(View.VISIBLE);
			wel_photo_fb_text.setVisibility(View.VISIBLE);
			// Tapping the fb step stores "4" and swaps in the ps step, which is the same state the
			// "4" branch shows on the next start.
			wel_photo_fb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					wel_photo_fb.setVisibility(View.GONE);
					wel_photo_fb_text.setVisibility(View.GONE);
					wel_photo_ps.setVisibility(View.VISIBLE);
					wel_photo_ps_text.setVisibility(View.VISIBLE);
					setIsWel("4");
				}
			});
		}else if("4".equals(getIsWel())){
			wel_photo_bg.setVisibility(View.VISIBLE);
			wel_photo_ps.setVisibility(View.VISIBLE);
			wel_photo_ps_text.setVisibility(View.VISIBLE);
		}
		title=(TextView)findViewById(R.id.title);
		title.setText(regionName);
		pointImgs=(ImageView)findViewById(R.id.imgs);
		pannel=(LinearLayout)findViewById(R.id.pannel);
		t1=(TextView)findViewById(R.id.t1);
		t4=(TextView)findViewById(R.id.t4);
		t5=(TextView)findViewById(R.id.t5);
		t1.setOnClickListener(textClickListener);
		t4.setOnClickListener(textClickListener);
		t5.setOnClickListener(textClickListener);
		btnAdd=(ImageButton)findViewById(R.id.add);
		btnBack=(ImageButton)findViewById(R.id.back);
		chooseBtn=(Button)findViewById(R.id.chooseBtn);
		nearHot=(Button)findViewById(R.id.nearhot);
		btnReview=(ImageButton)findViewById(R.id.review);
		nearHot.setOnClickListener(textClickListener);
		chooseBtn.setOnClickListener(btnClickListener);
		btnAdd.setOnClickListener(btnClickListener);
		btnBack.setOnClickListener(btnClickListener);
		btnReview.setOnClickListener(btnClickListener);
		btnRank.setOnClickListener(btnClickListener);
		listView=(XListView)findViewById(R.id.listView);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// The ad header holds exactly three dots, so MyPageChangeListener checks each index
		// against dots.size().
		mHeader=getLayoutInflater().inflate(R.layout.adver, null);
		dots = new ArrayList<View>();
	    dots.add(mHeader.findViewById(R.id.v_dot0));
		dots.add(mHeader.findViewById(R.id.v_dot1));
		dots.add(mHeader.findViewById(R.id.v_dot2));
		listView.addHeaderView(mHeader);
		// img is the empty-state picture inside mPannel, which is added as a second header below
		// the ads; handler toggles its visibility.
		img=(ImageView)mPannel.findViewById(R.id.no);
		listView.addHeaderView(mPannel);
		// An empty adapter must be in place before the first fetch, because handler appends to it
		// and reads its count.
		baseAdapter=new TestImgAdapter(this);
		listView.setAdapter(baseAdapter);
		
	}
	
	/** 选中的 v 用背景 chosen, 同组其他的用 other */
	private void changeView(View v, View[] views, int chosen, int other) {
		for (View view : views) {
			view.setBackgroundResource(view == v ? chosen : other);
		}
	}
	/**
	 * Colours the passed tab pink and the other two grey. PopForHot passes null, which turns all
	 * three grey.
	 */
	private void changeTextColor(TextView v) {
		TextView[] tvs={t1,t4,t5};
		for(TextView tv:tvs){
			if(tv==v){
				tv.setTextColor(getResources().getColor(R.color.fenhong));
			}else{
				tv.setTextColor(getResources().getColor(R.color.hui));
			}
		}
	}
	/**
	 * Switches to the area found by location, starting from the nationwide values. When GPS gives
	 * a city and a city code, rt "2" keeps regionId "0" and uses the city, and rt "0" takes the
	 * region id and name from RegionByLoc. For example, rt "0" with region id 57 requests region
	 * 57 inside the GPS city code. The title then opens the city chooser, and the arrow image is
	 * shown.
	 */
	public void showCur(){
		RegionByLoc regionModel=ContentUtil.getInstance().message;
		BDLocation location=ContentUtil.getInstance().location;
		
		regionId="0";
		regionName="全国";
		cityCode="0";
		cityName="全国";
		
		String city=location.getCity();
		String cityCode2=location.getCityCode();
		
		if(city==null||"".equals(city)||cityCode2==null||"".equals(cityCode2)){
			Toast.makeText(this, "GPS信息获取有误,请检查是否打开GPS,或前往查看当前网络是否连接", Toast.LENGTH_SHORT).show();
		}else{
			if(regionModel.getRt()!=null&&regionModel.getRt().equals("2")){
				regionId="0";
				regionName=city;
				cityCode=cityCode2;
				cityName=city;
			}else if(regionModel.getRt()!=null&&regionModel.getRt().equals("0")){
				regionId=regionModel.getRegionId();
				regionName=regionModel.getRegionName();
				cityCode=cityCode2;
				cityName=city;
			}
		}
		// checkPhotoCount runs for "0" too; only an empty id skips it.
		if(!"".equals(regionId)){
			checkPhotoCount(regionId);
		}
		title.setText(regionName);
		pointImgs.setVisibility(View.VISIBLE);
		title.setOnClickListener(new TitleClick());
		baseAdapter=new TestImgAdapter(this);
		listView.setAdapter(baseAdapter);
		currPage=1;
		initListView();
		listView.stopRefresh();
	}
	/**
	 * Asks the server for the region's photo count. A non-empty reply is parsed as the message
	 * code for checkHandler2, and an empty one becomes 2.
	 */
	private void checkPhotoCount(final String regionId) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getPhotoCountByRegionId</opType><userId>"+userId+"</userId><regionId>"+regionId+"</regionId>");
				String rt = baseInterface.getStringResult(condition);
				Message msg=Message.obtain();
				if(StringUtil.checkStrNull(rt)){
					msg.what =Integer.valueOf(rt) ;
				}else{
					msg.what=2;
				}
				checkHandler2.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Shows the reward hint as a long toast with a custom layout.
	 */
	private void initToast(){
		View view=getLayoutInflater().inflate(R.layout.toast_photo_hot, null);
		TextView tv=(TextView)view.findViewById(R.id.message);
		tv.setText("在该热点发布照片有机会获得奖励哦");
		Toast toast=new Toast(this);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
	/**
	 * Shows the whole city from location, with regionId "0", the region name set to the city, and
	 * a title that cannot be clicked.
	 */
	public void showSameCity() {
		cityCode=ContentUtil.getInstance().location.getCityCode();
		cityName=ContentUtil.getInstance().location.getCity();
		regionId="0";
		regionName=cityName;
		title.setText(cityName);
		pointImgs.setVisibility(View.GONE);
		title.setOnClickListener(null);
		baseAdapter=new TestImgAdapter(this);
		listView.setAdapter(baseAdapter);
		currPage=1;
		initListView();
		listView.stopRefresh();
	}
	/**
	 * Opens the loading dialog and starts the hotspot request for the current coordinates;
	 * hotHandler closes the dialog.
	 */
	public void showHot(){
		BDLocation location=ContentUtil.getInstance().location;
		if(StringUtil.checkStrNull(location.getLatitude()+"")&&StringUtil.checkStrNull(location.getLongitude()+"")){
			dg=showDialogLoad(this);
			getNearHot(location.getLongitude()+"",location.getLatitude()+"");
		}else{
			showAlert_msg("您的GPS定位失败,请检查您是否打开GPS,或当前网络是否连接", "",null);
		}
	}
	/**
	 * Asks for hotspots near lon and lat. listHot is emptied first, then replaced by the server's
	 * list, and then hotHandler runs.
	 */
	public void getNearHot(final String lon, final String lat) {
		new Thread(new Runnable(){
			public void run(){
				condition=new HashMap<String , String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getHotspot</opType><userId>"+userId+"</userId><lat>"+lat+"</lat><lon>"+lon+"</lon>");
				PubModel model=new PubModel();
				listHot.clear();
				try {
					listHot=baseInterface.getObjectList(condition, model);
					Message msg=Message.obtain();
					hotHandler.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Opens the ranking screen with the current region and city as extras.
	 */
	private void goRank(){
		Intent intents = new Intent(PhotoWallActivity.this,PhotoWallPk_AllRankingActivity.class);
		intents.putExtra("regionId", regionId);
		intents.putExtra("regionName", regionName);
		intents.putExtra("cityCode", cityCode);
		intents.putExtra("cityName", cityName);
		startActivity(intents);
	}
	/**
	 * Shows the filter dialog. The dialog is shown before its window content is set, and then the
	 * buttons matching the saved order and types are highlighted; taps only change values until OK
	 * is pressed.
	 */
	public void showChoose() {
		final AlertDialog adl=new AlertDialog.Builder(this).create();
		adl.show();
		adl.setCancelable(false);
		final Window window=adl.getWindow();
		window.setContentView(R.layout.show_dialog_choose);
		Button type1=(Button)window.findViewById(R.id.type1);
		Button type2=(Button)window.findViewById(R.id.type2);
		View[] views1={type1,type2};
		type1.setOnClickListener(new TypeClick(views1));
		type2.setOnClickListener(new TypeClick(views1));
		
		Button place1=(Button)window.findViewById(R.id.place1);
		Button place2=(Button)window.findViewById(R.id.place2);
		Button place3=(Button)window.findViewById(R.id.place3);
		Button place4=(Button)window.findViewById(R.id.place4);
		View[] views2={place1,place2,place3,place4};
		place1.setOnClickListener(new TypeClick2(views2));
		place2.setOnClickListener(new TypeClick2(views2));
		place3.setOnClickListener(new TypeClick2(views2));
		place4.setOnClickListener(new TypeClick2(views2));
		
		// Any order other than "0" highlights type2.
		if("0".equals(order)){
			changeView(type1, views1, R.drawable.choose_cfx, R.drawable.nochoose_cfx);
		}else{
			changeView(type2, views1, R.drawable.choose_cfx, R.drawable.nochoose_cfx);
		}
		
		if("-1".equals(types)){
			changeView(place1, views2, R.drawable.choose_big_cfx, R.drawable.nochoose_big_cfx);
		}else if("0".equals(types)){
			changeView(place4, views2, R.drawable.choose_big_cfx, R.drawable.nochoose_big_cfx);
		}else if("1".equals(types)){
			changeView(place2, views2, R.drawable.choose_big_cfx, R.drawable.nochoose_big_cfx);
		}else if("2".equals(types)){
			changeView(place3, views2, R.drawable.choose_big_cfx, R.drawable.nochoose_big_cfx);
		}
		
		Button dialog_ok=(Button)window.findViewById(R.id.dialog_ok);
		Button dialog_cancel=(Button)window.findViewById(R.id.dialog_cancle);
		// OK commits the pending choice and reloads from page 1 with a new adapter.
		dialog_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				order=values[0];
				types=values[1];
				adl.dismiss();
				baseAdapter=new TestImgAdapter(PhotoWallActivity.this);
				listView.setAdapter(baseAdapter);
				currPage=1;
				initListView();
				listView.stopRefresh();
			}
		});
		dialog_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				values[0]=order;
				values[1]=types;
				adl.dismiss();
			}
		});
		
	}
	/**
	 * Asks whether the user has uploaded to a photo wall. An empty reply becomes 2, and
	 * checkHandler decides what to open.
	 */
	private void checkHasPhotoWall() {
		new Thread(new Runnable(){
			@Override
			public void run() {
		        condition = new HashMap<String , String>();
		        condition.put("url", url);
		        condition.put("param", "<opType>hasPhotoWall</opType><userId>"+userId+"</userId>");
		        try{
		        	String result = baseInterface.getStringResult(condition);
		        	Message msg=Message.obtain();
		        	if(!StringUtil.checkStrNull(result)){
		        		result="2";
		        	}
					msg.what =Integer.valueOf(result) ;
					checkHandler.sendMessage(msg);
		        }catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Opens the loading dialog and fetches currPage; handler closes the dialog when the page
	 * arrives.
	 */
	private void initListView() {
		dg=showDialogLoad(this);
		getFriendInfoListThread(2);
	}
	/**
	 * Fetches one page on a worker thread with its own request map. The query fields are read when
	 * the thread runs, so a change made just before the call is included. For example, with code
	 * 1, cityCode 100, order "0", types "-1", regionId 7 and currPage 1, the param asks
	 * getPhotoWall for page 1, at most 24 photos, in region 7.
	 */
	private void getFriendInfoListThread(final int type) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				Map<String,String> condition = new HashMap<String , String>();
				condition.put("url", url);
				if(code==1){
					condition.put("param", "<opType>getPhotoWall</opType><cityCode>"+cityCode+"</cityCode><userId>"+userId+"</userId><order>"+order+"</order><type>"+types+"</type><regionId>"+regionId+"</regionId><page>"+currPage+"</page><size>"+pageSize+"</size>");
				}else if(code==2){
					condition.put("param", "<opType>getFriendPhotoWall</opType><userId>"+userId+"</userId><order>"+order+"</order><type>"+types+"</type><page>"+currPage+"</page><size>"+pageSize+"</size>");
				}else if(code==3){
					condition.put("param", "<opType>getMyPhotoWall</opType><userId>"+userId+"</userId><order>"+order+"</order><type>"+types+"</type><page>"+currPage+"</page><size>"+pageSize+"</size>");
				}
				try {
					// listObject holds only the latest page, and handler appends it to the
					// adapter.
					listObject=baseInterface.getObjectList(condition, model);
					Message msg=Message.obtain();
					msg.what=type;
					handler.sendMessage(msg);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Loads the ad list for the region and city given in onCreate, then posts to updateUi. This
	 * class calls it only from onCreate.
	 */
	private void initViewPager() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				condition = new HashMap<String , String>();
				condition.put("url", url);
				condition.put("param", "<opType>getPhotoWallAd</opType><regionId>"+regionId+"</regionId><cityCode>"+cityCode+"</cityCode>");
				try {
					AdModel modelAd=new AdModel();
					listAd=baseInterface.getObjectList(condition, modelAd);
					updateUi.sendEmptyMessage(0);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * On a pull-down refresh, a new adapter drops the old rows and page 1 is fetched again.
	 */
	@Override
	public void onRefresh() {
		baseAdapter=new TestImgAdapter(PhotoWallActivity.this);
		listView.setAdapter(baseAdapter);
		currPage=1;
		initListView();
		listView.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		System.out.println("进来了LOADMORE");
		currPage=currPage+1;
		getFriendInfoListThread(2);
	}	
	/**
	 * Moves the dot highlight as the carousel page changes: the old dot gets the bar image and the
	 * new one gets the head image. Indexes past the three dots are skipped, so ads after the third
	 * change no dot.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		private int oldPosition = 0;
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentItem=position;
			Bitmap bitmap1 = ImageLoaderApp.getIns().readBitMap(PhotoWallActivity.this, R.drawable.scroll_bar);
      		BitmapDrawable bg1 = new BitmapDrawable(bitmap1);
      		Bitmap bitmap2 = ImageLoaderApp.getIns().readBitMap(PhotoWallActivity.this, R.drawable.scroll_head);
      		BitmapDrawable bg2 = new BitmapDrawable(bitmap2);
			if(oldPosition<dots.size()){
				dots.get(oldPosition).setBackgroundDrawable(bg1);
			}
			if(position<dots.size()){
				dots.get(position).setBackgroundDrawable(bg2);
			}
			oldPosition = position;
		}
	}
	/**
	 * The pages are the ImageViews built in updateUi, one per ad. The count comes from listAd and
	 * the views from imageViews, which updateUi fills in the same loop.
	 */
	private class MyAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return listAd.size();
		}
		@Override
		public void finishUpdate(View arg0) {
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
	}
	/**
	 * Runs on the scheduled thread and picks the next carousel page, wrapping to the start, so
	 * with 3 pages index 2 becomes 0. It does nothing until updateUi has built at least one page,
	 * and it posts the move to handlerForViewPage.
	 */
	private class ScrollTask implements Runnable{
		public void run() {
			List<ImageView> views=imageViews;
			int size=views==null?0:views.size();
			if(viewPager==null||size==0){
				return;
			}
	        synchronized (viewPager) {
	            currentItem = (currentItem + 1) % size;
	            handlerForViewPage.obtainMessage().sendToTarget();
	        }
	    }
    }
	/**
	 * Unregisters each registered receiver and clears its field, ignoring any exception from
	 * unregisterReceiver.
	 */
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (brPhotoWallBySorC != null) {
			try{
				unregisterReceiver(brPhotoWallBySorC);
				brPhotoWallBySorC = null;
			}catch (Exception e){}
		}
		if (brPhotoWallByCity != null) {
			try{
				unregisterReceiver(brPhotoWallByCity);
				brPhotoWallByCity = null;
			}catch (Exception e){}
		}
		if (brPhotoWallByPub != null) {
			try {
				unregisterReceiver(brPhotoWallByPub);
				brPhotoWallByPub = null;
			} catch (Exception e) {}
		}
    }
	@Override
	protected void onStart() {
		// A new executor is made on each start, because onStop shuts the previous one down and a
		// shut-down executor accepts no more tasks. The first step comes after 1 second, then one
		// every 5 seconds.
		scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1,5,TimeUnit.SECONDS);
		super.onStart();
	}
	@Override
	protected void onStop() {
		// Stops the carousel timer and removes the button backgrounds while the screen is hidden;
		// onRestart puts the same drawables back.
		scheduledExecutorService.shutdown();
		super.onStop();
		nearHot.setBackgroundResource(0);
		chooseBtn.setBackgroundResource(0);
		btnAdd.setBackgroundResource(0);
		btnBack.setBackgroundResource(0);
		btnReview.setBackgroundResource(0);
		btnRank.setBackgroundResource(0);
		System.gc();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the backgrounds that onStop cleared.
		nearHot.setBackgroundResource(R.drawable.btn_press);
		chooseBtn.setBackgroundResource(R.drawable.btn_press);
		btnAdd.setBackgroundResource(R.drawable.add);
		btnBack.setBackgroundResource(R.drawable.back);
		btnReview.setBackgroundResource(R.drawable.btn_press_review);
		btnRank.setBackgroundResource(R.drawable.btn_press_rank);
	}
	/**
	 * Handles the place buttons of the filter dialog: records the chosen type in values[1] and
	 * highlights the tapped button within its group.
	 */
	class TypeClick2 implements View.OnClickListener{
		private View[] views;
		public TypeClick2(View[] views){
			this.views=views;
		}
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.place1){
				values[1]="-1";
			}else if(v.getId()==R.id.place2){
				values[1]="1";
			}else if(v.getId()==R.id.place3){
				values[1]="2";
			}else if(v.getId()==R.id.place4){
				values[1]="0";
			}
			changeView(v, views,R.drawable.choose_big_cfx,R.drawable.nochoose_big_cfx);
		}	
	}
	/**
	 * Handles the order buttons of the filter dialog: type1 records "0" and type2 records "1" in
	 * values[0].
	 */
	class TypeClick implements View.OnClickListener{
		private View[] views;
		public TypeClick(View[] views){
			this.views=views;
		}
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.type1){
				values[0]="0";
			}else if(v.getId()==R.id.type2){
				values[0]="1";
			}
			changeView(v, views,R.drawable.choose_cfx,R.drawable.nochoose_cfx);
		}
	}
	/**
	 * Lists the hotspot names from listHot in PopForHot. A new centred TextView, 40 pixels high,
	 * is made for every row, and convertView is not reused.
	 */
	class HotAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return listHot.size();
		}
		@Override
		public Object getItem(int position) {
			return listHot.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PubModel model=(PubModel) listHot.get(position);
			TextView tv=new TextView(PhotoWallActivity.this);
			tv.setBackgroundResource(R.drawable.small_list_panel);
			tv.setText(model.getName());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setHeight(40);
			return tv;
		}
	}
	/**
	 * Popup that lists the hotspots and opens as a drop-down under pannel as soon as it is
	 * constructed. The empty background together with outside-touchable lets a touch outside the
	 * popup close it.
	 */
	class PopForHot extends PopupWindow{
		public PopForHot(Context context) {
			View contentView=getLayoutInflater().inflate(R.layout.activity_hot, null);
			contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			ListView list=(ListView)contentView.findViewById(R.id.listView);
			HotAdapter adapter=new HotAdapter();
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a hotspot makes it the current region, with the city taken from
					// location, and an award value of "1" shows the reward toast. The list reloads
					// from page 1, and no tab stays highlighted.
					PubModel model=(PubModel) listHot.get(position);
					regionId=model.getId();
					regionName=model.getName();
					if("1".equals(model.getAward())){//有奖励提示
						initToast();
					}
					cityCode=ContentUtil.getInstance().location.getCityCode();
					cityName=ContentUtil.getInstance().location.getCity();
					//设置标题
					title.setText(regionName);
					pointImgs.setVisibility(View.GONE);
					title.setOnClickListener(null);
					//刷新listview-动态获取数据
					baseAdapter=new TestImgAdapter(PhotoWallActivity.this);
					listView.setAdapter(baseAdapter);
					currPage=1;
					initListView();
					listView.stopRefresh();
					changeTextColor(null);
					dismiss();
				}
			});
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(contentView);
			showAsDropDown(pannel, 0, 0);
			update();
		}
	}
	//点击标题,打开城市选择界面
	class TitleClick implements View.OnClickListener{
		/**
		 * refreshName equals the action that BroadcastReceiverByCity is registered for, and
		 * cityCode and cityName carry the current choice.
		 */
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(PhotoWallActivity.this,CityChooseActivity.class);
			intent.putExtra("refreshName", "refreshPhotoWallByCity");
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("cityName", cityName);
			intent.putExtra("class", PhotoWallActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Applies the region and city carried by the city broadcast and reloads from page 1. code is
	 * unchanged, so the same kind of feed is requested for the new place.
	 */
	class BroadcastReceiverByCity extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				regionId=intent.getStringExtra("regionId");
				regionName=intent.getStringExtra("regionName");
				cityCode=intent.getStringExtra("cityCode");
				cityName=intent.getStringExtra("cityName");
				title.setText(regionName);
				baseAdapter=new TestImgAdapter(PhotoWallActivity.this);
				listView.setAdapter(baseAdapter);
				currPage=1;
				initListView();
				listView.stopRefresh();
				
			}
	}
	/*
	 * 收到广播,通知刷新
	 */
	class BroadcastReceiverByPub extends BroadcastReceiver {
			/**
			 * Reloads the current feed from page 1 with the same query fields.
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				baseAdapter=new TestImgAdapter(PhotoWallActivity.this);
				listView.setAdapter(baseAdapter);
				currPage=1;
				initListView();
				listView.stopRefresh();
			}
	}
	
	/**
	 * Updates one row in place, with position and imageModel taken from the extras. The row is
	 * replaced only when the model has both support and comment counts and position is not -1, and
	 * the list is redrawn in every case.
	 */
	class BroadcastReceiverBySorC extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle=intent.getExtras();
			int position=bundle.getInt("position");
			ImageModel imageModelInfo=(ImageModel) bundle.get("imageModel");
			if(imageModelInfo!=null&&imageModelInfo.getSupportCount()!=null&&imageModelInfo.getCommentCount()!=null&&position!=-1){
				baseAdapter.setInfos(position,imageModelInfo);
			}
			baseAdapter.notifyDataSetChanged();
		}
	}
}
