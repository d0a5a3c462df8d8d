package com.fenmedex.org.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.util.model.RegionByLoc;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilService extends Service {

	private static final String TAG = "cowboy";
	
	private Map<String, String> condition;
	
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	
	private SharedPreferences sp;
	private SharedPreferences spDev;
	private RegionByLoc message;
	
	private String userId;
	
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;//定位LocationClient类

	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			Bundle bundle = msg.getData();
			
			switch(msg.what) {
			case 1: // 发送广播，接收定位信息
				Intent intent = new Intent("gps");
				intent.putExtras(bundle);
				sendBroadcast(intent);
				
				uploadGPS(bundle.getString("gps"));
				
				break;
			case 10:
				if(message != null) {
					ContentUtil.getInstance().message = message;
				}
				break;
			
			}
		}
		
	};
	
	public void registerGPS() {
		
		mLocClient = new LocationClient(this);//声明LocationClient类
		mLocClient.registerLocationListener(myListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(30000);
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		mLocClient.start();
		
	}
	
	/**
	 * 
	 * <p>Title : uploadGPS</p>
	 *
	 * @param gps
	 * @return void
	 */
	public void uploadGPS(final String gps) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", ContentUtil.REQUEST_URL);
				
				StringBuilder param = new StringBuilder();
				String dev = spDev.getString("userDev", "");
				param.append("<opType>uploadGPS</opType>")
					 .append("<userId>").append(userId).append("</userId>")
					 .append("<dev>").append(dev).append("</dev>")
					 .append("<lat>").append(ContentUtil.getInstance().location.getLatitude()).append("</lat>")
					 .append("<lon>").append(ContentUtil.getInstance().location.getLongitude()).append("</lon>");
				condition.put("param", param.toString());
				message = new RegionByLoc();
				
				try {
					message = (RegionByLoc) baseInterface.getObjectInfo(condition, message);
					Message msg = Message.obtain();
					msg.what = 10;
					handler.sendMessage(msg);
					
				} catch (InstantiationException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				}
			}
		}).start();
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		System.out.println("onBind");
		
		return null;
	}

	@Override
	public void onCreate() {
		
		System.out.println("onCreate");
		sp = getSharedPreferences("userInfo", this.MODE_PRIVATE);
		spDev = getSharedPreferences("userDev", this.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		
		registerGPS();
		
		super.onCreate();
	}

	@Override
	public void onDestroy() {
	
		System.out.println("onDestroy");
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		System.out.println("onStartCommand");
		
		return super.onStartCommand(intent, flags, startId);
	}

	
	
	public static boolean isBackground(Context context) {
		
		ActivityManager activityManager = (ActivityManager) context
		
		.getSystemService(Context.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
		
		.getRunningAppProcesses();
		
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		
		if (appProcess.processName.equals(context.getPackageName())) {
		
		Log.i(context.getPackageName(),"此appimportace ="+ appProcess.importance+",context.getClass().getName()="+context.getClass().getName());
		
		if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		
		Log.i(context.getPackageName(), "处于后台"+ appProcess.processName);
		
		return true;
		
		} else {
		
		Log.i(context.getPackageName(), "处于前台"+ appProcess.processName);
		
		return false;
		
		}
		
		}}
		
		return false;

	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			 if (location != null ) {
				
				 //Receive Location 
				 Log.i(TAG, "cowboy:[JNI] update location(lat,lng):" + location.getLatitude() + "," + location.getLongitude());
				 Message msg = Message.obtain();
				 
				 String gps = location.getLatitude() + "," + location.getLongitude();
				 Log.i(TAG, "cowboy:[JNI] location.getCity():" + location.getCity() + ",cityCode :" + location.getCityCode());
				 
				 ContentUtil.getInstance().location = location; 
				 
				 msg.what = 1;
				 Bundle b = new Bundle();
				 b.putString("gps", gps);
				 msg.setData(b);
				 handler.sendMessage(msg);
			 }
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		
		}
	} 
}
