/*
 * Lets the user set the area, photo count and photo type for a review round, then fetches a random
 * photo list from a server and opens PhotoPkActivity when enough photos come back. Each selector
 * row opens its own chooser activity with the current values. A chooser answers with a
 * "setPhotoValue" broadcast, which the inner receiver applies to the fields and labels. Pressing
 * start shows a loading dialog and runs getDataThread on a worker thread. That thread stores its
 * result in photoModel and posts a message to handler, which closes the dialog and acts on the
 * result code.
 */
package com.fenmedex.org.photo.pk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.citychoose.CityChooseActivity;

import java.util.HashMap;
import java.util.Map;

public class PhotoSelectPkActivity extends BaseActivity implements IBaseMethod,View.OnClickListener{

	private ImageButton back;
	private RelativeLayout sel_photo_area,sel_photo_num,sel_photo_type,wel_select_bg;
	private LinearLayout lin_sel_photo;
	private Button start_select_btn;
	/**
	 * Overwritten by each fetch on the worker thread and read by handler once the message for that
	 * fetch arrives.
	 */
	private PhotoModel photoModel = new PhotoModel();
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private Map<String,String> condition;
	private String url = "http://203.0.113.1/cowboy/app_func.php";
	private PhotoModel paramModel = new PhotoModel();
	private TextView photo_area, photo_num, photo_type;
	private Intent intent = null;
	//发送到请求接口的值
	private String areaid = "0",areaname="全部商场",num="20",typeid="2",type="女神";
	//传递给选择页面的值
	private String cityCode="0",cityName="全部";
	private BroadcastReceiver broadcastReceiver;
	private ImageView wel_select_info;
	
	private TextView power_msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_select_info);
		initBundle();
		initHead(this);
		initView();
		showMsgByNum(num);
		regBroadcastReceiver();
	}
	

	/**
	 * Replaces the default area and city values with the launching intent's "regionId",
	 * "regionName", "cityCode" and "cityName" extras, so those extras must be present.
	 */
	private void initBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		areaid = bundle.getString("regionId");
		areaname = bundle.getString("regionName");
		cityCode = bundle.getString("cityCode");
		cityName = bundle.getString("cityName");
	}


	/**
	 * Needs power_msg from initView, which is why onCreate calls initView before this.
	 */
	private void showMsgByNum(String num){
		power_msg.setText("需要消耗"+num+"点体力");
	}


	/**
	 * Escapes the five XML special characters so values can sit inside the request's tags; for
	 * example "a<b" becomes "a&lt;b".
	 */
	private static String escapeXml(Object value) {
		if (value == null) {
			// A null value comes back as the text "null", not as an empty string.
			return String.valueOf(value);
		}
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	@Override
	protected void initHead(Activity activitys) {
		super.initHead(activitys);
		title.setText("我是评审");
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * 数据返回时的回掉函数
	 */
	private Handler handler = new Handler() {
		// The Handler is built while the activity is constructed on the main thread, so this runs
		// there and may show toasts and start activities.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 数据获取到后关闭等待框
			if (dg != null) {
				// Closes the loading dialog from onClick. The overlay path starts a fetch without
				// opening one, hence the null check.
				dg.cancel();
			}
			switch (msg.what) {
			case 1:
				// Reached only if the fetch returned null. If it threw, photoModel keeps the
				// previous round's value.
				if(photoModel == null){
					showToast("获取照片失败,请稍后重试...");
					break;
				}
				String rsCode = photoModel.getRt();
				// Result codes: "0" success, "1" server error, "2" expired user, "3" not enough
				// stamina, "4" too few photos; any other code is ignored.
				if(!"".equals(rsCode) && "0".equals(rsCode)){//获取照片成功
					// More than two ids are needed: "7,8,9" splits into 3 and opens the PK screen,
					// while "7,8" splits into 2 and only shows a toast.
					if(photoModel.getUserIdStr() != null && 
							photoModel.getUserIdStr().split(",").length > 2){//数量大于2张
						intent = new Intent(PhotoSelectPkActivity.this,PhotoPkActivity.class);
						intent.putExtra("userId", photoModel.getUserIdStr());
						intent.putExtra("name", photoModel.getNameStr());
						startActivity(intent);
					}else{
						showToast("该地点照片数量不足...");
					}
				}else if(!"".equals(rsCode) && "1".equals(rsCode)){//服务器出错
					showToast("服务器故障,请稍后重试...");
				}else if(!"".equals(rsCode) && "2".equals(rsCode)){//用户失效
					showToast("用户信息已过期,请重试!");
				}else if(!"".equals(rsCode) && "3".equals(rsCode)){//用户消耗体力过大
					// Uses the currently selected num, the same figure power_msg shows.
					showAlert_msg("体力不足", "需要消耗"+num+"点体力", null);
				}else if(!"".equals(rsCode) && "4".equals(rsCode)){//该地区照片数量不足
					showToast("该地点照片数量不足...");
				}
				break;
			}
		}
	};

	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the drawables that onStop cleared, before the screen is visible again.
		wel_select_info.setBackgroundResource(R.drawable.pk_reviewpanel);
		start_select_btn.setBackgroundResource(R.drawable.btn_press_pk);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters once and clears the field; a failure to unregister is swallowed.
		if(broadcastReceiver != null){
			try {
				unregisterReceiver(broadcastReceiver);
				broadcastReceiver = null;
			} catch (Exception e) {
			}
		}
	}


	@Override
	protected void regBroadcastReceiver() {
		super.regBroadcastReceiver();
		// The null guard keeps a second call from registering another receiver.
		if(broadcastReceiver == null){
			broadcastReceiver = new BroadcastReceiverForValue();
			IntentFilter intentFilter = new IntentFilter();
			// Same action string that the chooser screens broadcast.
			intentFilter.addAction("setPhotoValue");
			registerReceiver(broadcastReceiver, intentFilter);
		}
	}


	@Override
	public void initView() {
		lin_sel_photo = (LinearLayout) findViewById(R.id.lin_sel_photo);
		wel_select_info = (ImageView) findViewById(R.id.wel_select_info);
		wel_select_bg = (RelativeLayout) findViewById(R.id.wel_select_bg);
		// Tapping the overlay sets the flag to "6", starts a fetch without a loading dialog, and
		// hides the overlay.
		wel_select_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setIsWel("6");
				getDataThread(1);
				wel_select_bg.setVisibility(View.GONE);
			}
		});
		// Shown only when the stored flag is "5".
		if("5".equals(getIsWel())){
			wel_select_bg.setVisibility(View.VISIBLE);
		}
		sel_photo_area = (RelativeLayout) findViewById(R.id.sel_photo_area);
		sel_photo_num = (RelativeLayout) findViewById(R.id.sel_photo_num);
		sel_photo_type = (RelativeLayout) findViewById(R.id.sel_photo_type);
		photo_area = (TextView) findViewById(R.id.photo_area);
		photo_num = (TextView) findViewById(R.id.photo_num);
		photo_type = (TextView) findViewById(R.id.photo_type);
		start_select_btn = (Button) findViewById(R.id.start_select_btn);
		start_select_btn.setOnClickListener(this);
		sel_photo_area.setOnClickListener(this);
		sel_photo_num.setOnClickListener(this);
		sel_photo_type.setOnClickListener(this);
		photo_area.setText(areaname);
		power_msg = (TextView) findViewById(R.id.power_msg);
	}


	@Override
	public void getBundle() {
		
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Drops the background drawables while stopped; onRestart puts them back.
		wel_select_info.setBackgroundResource(0);
		start_select_btn.setBackgroundResource(0);
		System.gc();
	}


	@Override
	public void getDataThread(final int type) {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				Message msg = Message.obtain();
				switch(type){
					case 1://获取照片数据
						condition = new HashMap<String, String>();
						condition.put("url", url);
						// Body sent in the "param" entry: operation name plus escaped user, city,
						// region, type id and count.
						String param =  "<opType>getRandomPhotoList</opType>" +
										"<userId>"+escapeXml(userId)+"</userId>" +
										"<cityCode>"+escapeXml(cityCode)+"</cityCode>" +//城市id
										"<regionId>"+escapeXml(areaid)+"</regionId>" +//地区id
										"<type>"+escapeXml(typeid)+"</type>" +//类型
										"<num>"+escapeXml(num)+"</num>";
						System.out.println(param);
						condition.put("param", param);
						try {
							// If either exception is thrown, the previous photoModel stays and the
							// message is still sent, so handler reports on old data.
							photoModel = (PhotoModel) baseInterface.getObjectInfo(condition, paramModel);
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						msg.what = type;
						break;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	
	@Override
	public void onClick(View v) {
		System.out.println(v.getId());
		switch(v.getId()){
			case R.id.sel_photo_area:
				intent = new Intent(PhotoSelectPkActivity.this,CityChooseActivity.class);
				intent.putExtra("areaid", areaid);
				intent.putExtra("areaname", areaname);
				intent.putExtra("num", num);
				intent.putExtra("type", type);
				intent.putExtra("cityCode", cityCode);
				intent.putExtra("cityName", cityName);
				// Only the city chooser gets this extra; the other choosers get the six shared
				// values.
				intent.putExtra("refreshName", "chooseRegion");
				startActivity(intent);
				break;
			case R.id.sel_photo_num:
				intent = new Intent(PhotoSelectPkActivity.this,PhotoNumActivity.class);
				intent.putExtra("areaid", areaid);
				intent.putExtra("areaname", areaname);
				intent.putExtra("num", num);
				intent.putExtra("type", type);
				intent.putExtra("cityCode", cityCode);
				intent.putExtra("cityName", cityName);
				startActivity(intent);
				break;
			case R.id.sel_photo_type:
				intent = new Intent(PhotoSelectPkActivity.this,PhotoTypeActivity.class);
				intent.putExtra("areaid", areaid);
				intent.putExtra("areaname", areaname);
				intent.putExtra("num", num);
				intent.putExtra("type", type);
				intent.putExtra("cityCode", cityCode);
				intent.putExtra("cityName", cityName);
				startActivity(intent);
				break;
			case R.id.start_select_btn:
				// Stored in dg so handler can cancel it when the result arrives.
				dg = showDialogLoad(this);
				getDataThread(1);
				
				break;
		}
	}


	/**
	 * Applies a chooser's reply: it copies all six values and refreshes the area, count, type and
	 * stamina labels.
	 */
	class BroadcastReceiverForValue extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			areaid =  bundle.getString("areaid");
			areaname = bundle.getString("areaname");
			photo_area.setText(areaname);
			num = bundle.getString("num");
			photo_num.setText(num+"张");
			type = bundle.getString("type");
			photo_type.setText(type);
			// Maps the type label to the id sent as <type>: "男神" gives "1", "女神" gives "2", and
			// any other label gives "3".
			if("男神".equals(type)){
				typeid = "1";
			}else if("女神".equals(type)){
				typeid = "2";
			}else{
				typeid = "3";
			}
			cityCode = bundle.getString("cityCode");
			cityName = bundle.getString("cityName");
			showMsgByNum(num);
		}
	}
}
