/*
 * Runs step counting in the background as a bound service and serves counting controls and
 * readings to clients through the IService binder. setUser (setUserInfo) loads or creates today's
 * CalorieInfo row and builds the accelerometer CalorieListener around it. startCalorie and
 * stopCalorie register or unregister that listener, and they do nothing until setUser has run.
 * Each frequency change is appended to two in-memory caches under the service's own monitor. The
 * caches are written to the database in batches, or on demand through saveData and saveData2.
 * mCalorieInfo is static, so every binder call and the event listener share one day record.
 */
package com.garlavan.event;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ab.util.AbDateUtil;
import com.garlavan.dao.CalorieDao;
import com.garlavan.dao.SaoZongDao;
import com.garlavan.global.AppData;
import com.garlavan.global.Constant;
import com.garlavan.model.CalorieInfo;
import com.garlavan.model.SaoZongInfo;
import com.garlavan.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MyService extends Service {
	private static final String TAG = "MyService";
	private CalorieDao mCalorieDao = null;
	private SaoZongDao mSaoZongDao = null;
	private SensorManager mSensorMgr;
	private AppWidgetManager appWidgetManager = null;
	private AppData mAppData = null;
	public static CalorieInfo mCalorieInfo;//单日计步信息
	private CalorieListener mCalorieListener;//计步监听器
	private static boolean mIsPlayCalorieListener = false;//是否 监听 计步器常量
	/** 缓存的计步信息，进行批量更新 **/
	private List<CalorieInfo> cacheList = null;
	/** 缓存的步数记录，批量写入数据库 **/
	private List<SaoZongInfo> cacheList2 = null;

	/**
	 * getFrequency, getCalorie, getDistance and resetCalorie read the static mCalorieInfo, which
	 * is only assigned by setUser, so a client must call setUser before these.
	 */
	private final IService.Stub mBinder = new IService.Stub(){

		@Override
		public void setUser(String uId) throws RemoteException {
			setUserInfo(uId);
		}
		
		@Override
		public void stopCalorie() throws RemoteException {
			stopStep();
		}
		
		@Override
		public void startCalorie() throws RemoteException {
			startStep();
		}
		
		@Override
		public int getFrequency() throws RemoteException {
			return mCalorieInfo.getFrequency();
		}

		@Override
		public double getCalorie() throws RemoteException {
			
			return mCalorieInfo.getCalorie();
		}

		@Override
		public double getDistance() throws RemoteException {
			
			return mCalorieInfo.getDistance();
		}

		@Override
		public void resetCalorie() throws RemoteException {
			mCalorieInfo.reset();
		}

		@Override
		public void resetData(float sensitivity, int interval) throws RemoteException {
			
			// Stores the values in static AppData fields, so they are visible process-wide rather
			// than held on this service.
			AppData.sensitivity = sensitivity;
			AppData.interval = interval;
		}

		@Override
		public void saveData() throws RemoteException {
			saveCacheData();//保存当前集合数据到数据库
		}

		@Override
		public void saveData2() throws RemoteException {
			saveCacheData2();//保存当前集合数据到数据库
		}
	};
	
    @Override
    public void onCreate() {
    	Log.d(TAG, "----MyService onCreate----");
		// startStep and stopStep skip all sensor work when this is null.
		mSensorMgr = (SensorManager)getSystemService(SENSOR_SERVICE);
		broadcastReceiverButton();//注册监听
		mCalorieDao = new CalorieDao(this);
		mSaoZongDao = new SaoZongDao(this);
		cacheList = new ArrayList<CalorieInfo>(); 
		cacheList2 = new ArrayList<SaoZongInfo>();
		appWidgetManager = AppWidgetManager.getInstance(this);
		// mAppData is built here, before any client can bind, and setUserInfo attaches it to the
		// loaded CalorieInfo.
		initSetting();//初始化应用设置
		super.onCreate();
    }

    /** 初始化一些设置 **/
	public void initSetting() {
    	mAppData = new AppData(this);
	}
    
    /** 桌面按钮点击广播接收器 **/
    private BroadcastReceiver mButtonBroadcastReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {
        	if(intent.getAction().equals(Constant.ACTION_DESKTOP_CLICK_PLAY)){
        		
        	}
        }  
    };
    
    /**
     * onDestroy unregisters this same receiver object, so the two calls must stay paired.
     */
    private void broadcastReceiverButton(){
    	IntentFilter intentFilter = new IntentFilter();  
    	intentFilter.addAction(Constant.ACTION_DESKTOP_CLICK_PLAY); //点击播放/暂停
        registerReceiver(mButtonBroadcastReceiver, intentFilter);
    }
    
    /**
     * 根据用户ID查询当日信息
     * @param uId 用户ID
     */
	public void setUserInfo(String uId) {
		// The full timestamp becomes create_time on a newly created row; the date-only string
		// matches rows by day through SQLite's strftime on create_time.
		String today = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		String todayYMD = AbDateUtil.getCurrentDate("yyyy-MM-dd");
		mCalorieDao.startReadableDatabase();
		List<CalorieInfo> mCalorieInfoList = mCalorieDao.queryList(" strftime('%Y-%m-%d',create_time) = ? ",new String[] { todayYMD });
		// The readable handle is closed before branching because the else branch reopens the
		// database for writing.
		mCalorieDao.closeDatabase();
		if(mCalorieInfoList != null && mCalorieInfoList.size() > 0){
			// Only the first row for today is used; the user id comes from the argument, not from
			// the stored row.
			mCalorieInfo = mCalorieInfoList.get(0);
			UserInfo userInfo = new UserInfo();
			userInfo.setuId(uId);
			mCalorieInfo.setUserInfo(userInfo);
			mCalorieInfo.setAppData(mAppData);
		}else{
			UserInfo u = new UserInfo();
			u.setuId(uId);
			mCalorieInfo = new CalorieInfo(this,u);
			mCalorieInfo.setCreateTime(today);
			mCalorieDao.startWritableDatabase(false);
			// Any same-day rows are removed before the insert, so the re-query reads back the row
			// just inserted.
			mCalorieDao.delete(" strftime('%Y-%m-%d',create_time) = ? ",new String[] { todayYMD });
			mCalorieDao.insert(mCalorieInfo);//插入到数据库
			List<CalorieInfo> mCalorieInfoListNew = mCalorieDao.queryList(" strftime('%Y-%m-%d',create_time) = ? ",new String[] { todayYMD });//重新查询插入的那条数据
			mCalorieDao.closeDatabase();
			// If the re-query returns nothing, mCalorieInfo stays the unsaved object built above,
			// without AppData attached.
			if(mCalorieInfoListNew != null && mCalorieInfoListNew.size() > 0){
				mCalorieInfo = mCalorieInfoListNew.get(0);
				UserInfo userInfo = new UserInfo();
				userInfo.setuId(uId);
				mCalorieInfo.setUserInfo(userInfo);
				mCalorieInfo.setAppData(mAppData);
			}
		}
		mCalorieInfo.setOnCalorieEventListener(new OnCalorieEventListener() {
			
			@Override
			public void onFrequencyChange(CalorieInfo calorieInfo) {
				updateDesktops();
				// Same monitor as the synchronized saveCacheData and saveCacheData2, so batch
				// flushes and binder-triggered saves never touch the caches at once.
				synchronized (MyService.this) {
				cacheList.add(calorieInfo);
				// Flushes when the size exceeds 50, so each batch writes 51 entries; the same
				// CalorieInfo object can appear many times in one batch.
				if (cacheList.size() > 50) {//默认超过50条保存一次到数据库
					mCalorieDao.startWritableDatabase(false);
					mCalorieDao.updateList(cacheList);//写入到数据库
					mCalorieDao.closeDatabase();
					cacheList.clear();
				}
				// Records the current frequency with a timestamp; this cache is flushed once it
				// holds 11 records.
				SaoZongInfo s = new SaoZongInfo();
				int step = mCalorieInfo.getFrequency();
				s.setStep(step);
				s.setCreateTime(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
				cacheList2.add(s);
				if (cacheList2.size() > 10) {
					mSaoZongDao.startWritableDatabase(false);
					mSaoZongDao.insertList(cacheList2);//写入到数据库
					mSaoZongDao.closeDatabase();
					cacheList2.clear();
				}
				}
			}

			@Override
			public void onCalorieChange(CalorieInfo calorieInfo) {

				updateDesktops();
			}
		});
		// startStep registers whichever listener was assigned here most recently.
		mCalorieListener = new CalorieListener(this,mCalorieInfo);
	}

	/** 停止计步操作 **/
	public void stopStep() {
		
		mIsPlayCalorieListener = false;
		if(mSensorMgr!=null && mCalorieListener!=null){
			// Unregisters only from the default accelerometer, the sensor startStep registers
			// against.
			Sensor sensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mSensorMgr.unregisterListener(mCalorieListener, sensor);
		}
	}

    /** 开始计步操作 **/
	public void startStep() {
		mIsPlayCalorieListener = true;
		if(mSensorMgr!=null && mCalorieListener != null){
			Sensor sensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// SENSOR_DELAY_GAME sets the rate at which accelerometer events reach the listener.
			mSensorMgr.registerListener(mCalorieListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
    
    /**
     * 保存数据到SQLite数据库中
     */
	public synchronized void saveCacheData() {
		// An empty cache opens no database handle.
		if (cacheList.size() > 0) {
			mCalorieDao.startWritableDatabase(false);
			mCalorieDao.updateList(cacheList);// 写入到数据库
			mCalorieDao.closeDatabase();
			cacheList.clear();
		}
	}
	
	public synchronized void saveCacheData2() {
		if (cacheList2.size() > 0) {
			// Opens with true here, while the batch flush in the listener passes false for the
			// same cache.
			mSaoZongDao.startWritableDatabase(true);
			mSaoZongDao.insertList(cacheList2);//写入到数据库
			mSaoZongDao.closeDatabase();
			cacheList2.clear();
		}
	}

    /** 桌面Widget更新（当前无操作） **/
	private void updateDesktops() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
        Log.d(TAG, "----MyService onStart----");
        super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {

        // Stops the sensor after removing the receiver, so no accelerometer events reach the
        // listener once the service is gone.
        unregisterReceiver(mButtonBroadcastReceiver);//取消注册按钮事件
        stopStep();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
        Log.d(TAG, "----MyService onBind----");
		// Every bound client receives the same binder instance.
		return this.mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
        Log.d(TAG, "----MyService onUnbind----");
		return super.onUnbind(intent);
	}
}
