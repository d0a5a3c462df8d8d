/*
 * Shows a screen of category and floor buttons and turns a tap into a search request for another
 * part of the app. Each tap is throttled to one per two seconds and starts a database lookup on a
 * two-thread pool. A non-empty result goes through a main-thread Handler, which broadcasts a
 * "search" intent carrying the chosen category or floor and then closes the screen. An empty
 * result shows a throttled toast instead. The background image opens ShopSearchActivity, and back
 * closes the screen.
 */
package com.evvivo.samples;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenmedex.org.R;
import com.evvivo.samples.activity.ShopSearchActivity;
import com.evvivo.samples.db.AddrModel;
import com.evvivo.samples.db.StepDBManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 获取位置某分类的点
 */
public class MainArSearchActivity extends Activity implements View.OnClickListener{

	private ImageView sprit_search_bg;
	private ImageView meishi,fushi,yule,meifa,meizhuang,shenghuo,shuma,zhubao,jiaju,shoubiao,wanju,tese,back;
	private Button b2,b1,f1,f2,f3,f4,f5;
	private Intent intent=null;
	/**
	 * Created in onCreate, before any click can reach the query methods that use it.
	 */
	protected StepDBManager dbManager;
	/**
	 * Holds the latest lookup result. Each query replaces the list rather than adding to it, and
	 * only its size decides which handler is told.
	 */
	protected List<AddrModel> baseBlueInfo=new ArrayList<AddrModel>();
	/**
	 * Two worker threads, so at most two lookups run at once. It is shut down in onDestroy so no
	 * new task starts after the screen closes.
	 */
	private ExecutorService executorService=Executors.newFixedThreadPool(2);
	/**
	 * Time of the last toast actually shown by showToast.
	 */
	long showTime=0;
	/**
	 * Time of the last click that was accepted by onClick.
	 */
	long clickTime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbManager = new StepDBManager(this);
		initView();
		initClick();
	}
	@Override
	protected void onDestroy() {
		executorService.shutdown();
		super.onDestroy();
	}
	private void initView() {
		setContentView(R.layout.ar_search);
		
		back=(ImageView)findViewById(R.id.back);
		sprit_search_bg=(ImageView)findViewById(R.id.sprit_search_bg);
		meishi=(ImageView)findViewById(R.id.meishi);
		fushi=(ImageView)findViewById(R.id.fushi);
		yule=(ImageView)findViewById(R.id.yule);
		meifa=(ImageView)findViewById(R.id.meifa);
		meizhuang=(ImageView)findViewById(R.id.meizhuang);
		shenghuo=(ImageView)findViewById(R.id.shenghuo);
		shuma=(ImageView)findViewById(R.id.shuma);
		zhubao=(ImageView)findViewById(R.id.zhubao);
		jiaju=(ImageView)findViewById(R.id.jiaju);
		shoubiao=(ImageView)findViewById(R.id.shoubiao);
		wanju=(ImageView)findViewById(R.id.wanju);
		tese=(ImageView)findViewById(R.id.tese);
		b2=(Button)findViewById(R.id.b2);
		b1=(Button)findViewById(R.id.b1);
		f1=(Button)findViewById(R.id.f1);
		f2=(Button)findViewById(R.id.f2);
		f3=(Button)findViewById(R.id.f3);
		f4=(Button)findViewById(R.id.f4);
		f5=(Button)findViewById(R.id.f5);
	}
	private void initClick() {
		back.setOnClickListener(this);
		sprit_search_bg.setOnClickListener(this);
		meishi.setOnClickListener(this);
		fushi.setOnClickListener(this);
		yule.setOnClickListener(this);
		meifa.setOnClickListener(this);
		meizhuang.setOnClickListener(this);
		shenghuo.setOnClickListener(this);
		shuma.setOnClickListener(this);
		zhubao.setOnClickListener(this);
		jiaju.setOnClickListener(this);
		shoubiao.setOnClickListener(this);
		wanju.setOnClickListener(this);
		tese.setOnClickListener(this);
		b2.setOnClickListener(this);
		b1.setOnClickListener(this);
		f1.setOnClickListener(this);
		f2.setOnClickListener(this);
		f3.setOnClickListener(this);
		f4.setOnClickListener(this);
		f5.setOnClickListener(this);
	}
	/**
	 * Drops the toast if another was shown less than 2000 ms ago. For example, with a toast at
	 * t=0, a request at t=1500 shows nothing and a request at t=2001 shows.
	 */
	private void showToast(String str) {
		if(System.currentTimeMillis()-showTime>2000){
			showTime=System.currentTimeMillis();
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Accepts a click only when more than 2000 ms have passed since the last accepted one.
	 * Rejected clicks do not reset clickTime, so the window always runs from the last accepted
	 * click. A rejected click asks for a toast, which showToast may also drop.
	 */
	@Override
	public void onClick(View v) {
		if(System.currentTimeMillis()-clickTime>2000){
			clickTime=System.currentTimeMillis();
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			// Opens ShopSearchActivity and finishes this screen, so it is not left behind it.
			case R.id.sprit_search_bg:
				intent = new Intent(MainArSearchActivity.this,ShopSearchActivity.class);
				startActivity(intent);
				finish();
				break;
			// Each category button passes a fixed label, which is used both as the database key
			// and as the value broadcast back.
			case R.id.meishi:
				queryByShopType("餐饮美食");
				break;
			case R.id.fushi:
				queryByShopType("服装服饰");
				break;
			case R.id.yule:
				queryByShopType("休闲娱乐");
				break;
			case R.id.meifa:
				queryByShopType("美发美甲");
				break;
			case R.id.meizhuang:
				queryByShopType("美妆丽人");
				break;
			case R.id.shenghuo:
				queryByShopType("生活便利");
				break;
			case R.id.shuma:
				queryByShopType("数码家居");
				break;
			case R.id.zhubao:
				queryByShopType("珠宝饰品");
				break;
			case R.id.jiaju:
				queryByShopType("家具家居");
				break;
			case R.id.shoubiao:
				queryByShopType("手表");
				break;
			case R.id.wanju:
				queryByShopType("玩具");
				break;
			case R.id.tese:
				queryByShopType("特色");
				break;
			// Floor buttons pass the labels B2, B1 and F1 to F5 to the floor lookup.
			case R.id.b2:
				queryByShopFloor("B2");
				break;
			case R.id.b1:
				queryByShopFloor("B1");
				break;
			case R.id.f1:
				queryByShopFloor("F1");
				break;
			case R.id.f2:
				queryByShopFloor("F2");
				break;
			case R.id.f3:
				queryByShopFloor("F3");
				break;
			case R.id.f4:
				queryByShopFloor("F4");
				break;
			case R.id.f5:
				queryByShopFloor("F5");
				break;
			}
		}else {
			showToast("您的操作太频繁...");
		}
	}
	
	/**
	 * Runs the category lookup off the UI thread. The label travels in msg.obj so the main-thread
	 * handler can broadcast it, and an empty result is routed to handlerDis instead.
	 */
	private void queryByShopType(final String shopType) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				baseBlueInfo=dbManager.queryByShopType(shopType);
				if(baseBlueInfo.size()>0){
					Message msg=Message.obtain();
					msg.obj=shopType;
					handlerShowTypeGo.sendMessage(msg);
				}else {
					handlerDis.sendEmptyMessage(0);
				}
			}
		});
	}
	/**
	 * Same flow as queryByShopType, but keyed by floor and routed to handlerShopFloorGo.
	 */
	private void queryByShopFloor(final String floor) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				baseBlueInfo=dbManager.queryByShopFloor(floor);
				if(baseBlueInfo.size()>0){
					Message msg=Message.obtain();
					msg.obj=floor;
					handlerShopFloorGo.sendMessage(msg);
				}else {
					handlerDis.sendEmptyMessage(0);
				}
			}
		});
	}
	
	/**
	 * Created when the activity is constructed, so handleMessage runs on the UI thread. It
	 * broadcasts action "search" with extra shopType, then closes the screen and leaves the
	 * receiver to act on the category.
	 */
	private Handler handlerShowTypeGo=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String showType=msg.obj.toString();
			intent = new Intent("search");
			intent.putExtra("shopType",showType);
			sendBroadcast(intent);
			finish();
		};
	};
	/**
	 * Same as handlerShowTypeGo, but it puts the floor under extra shopFloor.
	 */
	private Handler handlerShopFloorGo=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String floor=msg.obj.toString();
			intent = new Intent("search");
			intent.putExtra("shopFloor",floor);
			sendBroadcast(intent);
			finish();
		};
	};
	/**
	 * Reached when a lookup finds nothing. The message content is ignored, and only the throttled
	 * toast is shown.
	 */
	private Handler handlerDis=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showToast("亲~换一个搜搜看，这个找不到~~~");
		};
	};
}
