/*
 * Runs a home screen that shows the user's profile, experience and stamina bars, role image and
 * calorie count, and sends each tap to another screen. On create it starts a helper service,
 * registers three broadcast receivers that switch icons to hint drawables, and binds a remote
 * calorie service. Once that service connects, a worker thread posts to mUpdateHandler every three
 * seconds. showCalorie then polls the service and, when the count changes, modCal uploads
 * upload_calorie. Each onResume fetches user info on a worker thread and handles codes 20/21 in
 * handler, where initUserData fills the views and resets the service counter. Role picture
 * downloads report back through connectHanlder, and onStop releases drawables that onRestart puts
 * back.
 */
package com.fenmedex.org;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.fenmedex.org.fenmedex.Fenmedex_aboutActivity;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.MainTabActivity;
import com.fenmedex.org.message.MessageTabActivity;
import com.fenmedex.org.mine.MineActivity;
import com.fenmedex.org.pack.ShopMainActivity;
import com.fenmedex.org.photo.PhotoWallActivity;
import com.fenmedex.org.power.PowerActivity;
import com.fenmedex.org.rank.RankMainActivity;
import com.fenmedex.org.recomment.RecommentActivity;
import com.fenmedex.org.shop.ShopGridView;
import com.fenmedex.org.task.TaskListView;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.FileUtils;
import com.fenmedex.org.util.UtilService;
import com.fenmedex.org.util.bitmap.BitmapUtil;
import com.fenmedex.org.util.model.Calorie;
import com.fenmedex.org.util.model.CheckMessage;
import com.fenmedex.org.util.model.UserInfo;
import com.garlavan.event.IService;
import com.garlavan.event.MyService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements OnClickListener {
	/**
	 * Each receiver stays null until regBroadcastReceiver creates and registers it, and onDestroy
	 * unregisters it and nulls it again; the null checks keep a receiver from being registered
	 * twice.
	 */
	private BroadcastReceiverForMessage broadcastReceiverForMessage;
	private BroadcastReceiverForFriend broadcastReceiverForFriend;
	private BroadcastReceiverForMission broadcastReceiverForMission;
	
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private RelativeLayout main_backs;
	private ImageView main_news; //新闻
	private ImageView picwall; //图墙
	private ImageView mission; //任务
	private ImageView message; //消息
	private ImageView friend;  //好友
	private ImageView calpanel;//卡路里
	private ImageView rank;    //排行榜
	private ImageView shop;	   //商店
	
	private ImageView userHead;//用户头像
	private TextView userName; //用户姓名
	private TextView level;	   //等级
	private ImageView homeLogo;	   //主页图标
	private TextView goldNum;  //金币
	private TextView userCal; //使用卡路里
	private TextView exp_t; //经验值
	private TextView power_t; //体力值
	/**
	 * Intent used to bind and later to stop MyService; it is built in startServiceAndBind and
	 * reused by stopBindAndService.
	 */
	private Intent myService = null;
	/**
	 * Result of bindService; stopBindAndService unbinds only when this is true.
	 */
	private boolean mBindService = false;
	
	/**
	 * Value sent as the calorie field by modCal. showCalorie sets it to 1 when the service count
	 * changes, handlerModCal sets it back to 0 after a successful upload, and initUserData
	 * replaces a nonzero value with the server's calorie.
	 */
	private int upload_calorie = 0;
	/**
	 * Last reading taken from getFrequency. It starts at 0, so the first nonzero reading counts as
	 * a change.
	 */
	private int last_calorie = 0;
	
	private String TAG = "MainActivity";

	/**
	 * Result of the most recent upload. modCal writes it on a worker thread and handlerModCal
	 * reads it on the main thread for case 0.
	 */
	private Calorie calorie = new Calorie();
	
	private ImageView userRole;//用户角色
	private String rolePicName;//角色图片名
	private String rolePicPath;//角色路径
	private String rFileName; //角色名字
	private String rFix;      //角色后缀
	private String mainPicName;//主界面背景图片
	private String mainPicPath;//主界面背景路径
	private String mFileName; //主界面背景名字
	private String mFix;      //主界面背景后缀
	private String saveMessage;//提示信息
	
	/**
	 * Bitmap decoded after a role download; onStop recycles it and clears it from userRole.
	 */
	private Bitmap rBitmap;    //角色临时保存bitmap
	private Uri mUri;          //主界面背景地址
	private Uri rUri;          //角色地址
	
	private RelativeLayout wel_bg;
	private ImageView wel_photo;
	private ImageView wel_photo_text;
	private ImageView wel_exit;
	private ImageView wel_start;
	
	private  RelativeLayout exp ;
	private  RelativeLayout power ;
	private  RelativeLayout exp1 ;
	private  RelativeLayout power1 ;
	
	private Bitmap mBitmap = null;
	/**
	 * Volatile because onDestroy writes it on the main thread while the update thread reads it on
	 * each pass of its loop.
	 */
	private volatile boolean mStopUpdate = false;
	private Thread mUpdateDesktopThread;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, here the main
	 * thread, so showCalorie runs on the UI thread even though the worker thread posts the
	 * messages.
	 */
	private Handler mUpdateHandler = new Handler(){

    	@Override
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
    		case 1:
    			showCalorie();
    			break;		

    		}
    		super.handleMessage(msg);
    	};
    };

	/**
	 * Posts what=1 and then sleeps 3000 ms until mStopUpdate is set, so showCalorie runs about
	 * every three seconds. An interrupt during sleep only sets the thread's interrupt status
	 * again.
	 */
	private Runnable mUpdateRunnable = new Runnable(){		
		@Override
		public void run() {		
			while (!mStopUpdate) {
				Message message = new Message();
		    	message.what = 1;
		    	mUpdateHandler.sendMessage(message);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {	
					Thread.currentThread().interrupt();
				}
			}
		
		}	
	};



	
	/**
	 * Null until onServiceConnected and again after a disconnect; each caller in this class checks
	 * it for null first.
	 */
	private IService mRemoteService;
	
	private ServiceConnection sc = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            
        	Log.d(TAG, "----ActivityMain onServiceConnected----");      	
        	// Turns the raw binder into an IService proxy through the AIDL stub.
        	mRemoteService = IService.Stub.asInterface(service);        	
        	Log.d(TAG, "----ActivityMain onServiceConnected----:" + String.valueOf(mRemoteService));
         	try {
         		if ( mRemoteService != null) {
            	      mRemoteService.setUser( "sample_user" );
         			  mRemoteService.startCalorie();
         		      // A new poller starts only when none is alive, so a reconnect does not add a
         		      // second update thread.
         		      if (mUpdateDesktopThread == null || !mUpdateDesktopThread.isAlive()) {
         		          mUpdateDesktopThread = new Thread(mUpdateRunnable);
                          mUpdateDesktopThread.start();//线程更新桌面
         		      }
         		}
         		else
         		{
         			showToasts("连接服务失败");
         		}
			} catch (Exception e) {
				showToasts("服务调用失败");
				e.printStackTrace();
			}
        }

        // Only the reference is cleared; the update thread keeps posting, and showCalorie does
        // nothing while mRemoteService is null.
        public void onServiceDisconnected(ComponentName className) {
        	Log.d(TAG, "----ActivityMain onServiceDisconnected----");
            mRemoteService = null;
           
        }
    };

    /**
     * Takes a CheckMessage in msg.obj under what=0. Each of the three icons shows its hint
     * drawable when any one of its three flags equals "1". For example, hasDailyMission "0" with
     * hasDailyAch "1" still gives the mission hint.
     */
    private Handler hintHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
			   super.handleMessage(msg);
			   switch (msg.what) {
		        case 0:
		        	 CheckMessage cm  = (CheckMessage)msg.obj;
		        	 if( "1".equals(cm.getHasDailyMission()) || "1".equals(cm.getHasDailyAch()) || "1".equals(cm.getHasRegionAch()) ){
		        		 mission.setBackgroundResource(R.drawable.main_mission_hint);  
		        	 }else{
		        		 mission.setBackgroundResource(R.drawable.main_mission);  
		        	 }
		        	 
		        	 if( "1".equals(cm.getHasCommentNote()) || "1".equals(cm.getHasSuppertNote()) || "1".equals(cm.getHasSysNote()) ){
		        		 message.setBackgroundResource(R.drawable.main_message_hint);  
		        	 }else{
		        		 message.setBackgroundResource(R.drawable.main_message);  
		        	 }
		        	 
		        	 if( "1".equals(cm.getHasNewMsg()) || "1".equals(cm.getHasNewFriend()) || "1".equals(cm.getHasFriendVerify()) ){
		        		 friend.setBackgroundResource(R.drawable.main_friend_hint);  
		        	 }else{
		        		 friend.setBackgroundResource(R.drawable.main_friend);  
		        	 }
		        	 
		        	 break;
			   }
		}       	
    };
	/**
	 * The layout must be set before initView so findViewById finds the views, and receivers are
	 * registered before binding starts the polling.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		startService(new Intent(this, UtilService.class));
		sendBroadcast( new Intent("splashRecyle")); //告知splash 回收资源
		regBroadcastReceiver();
		this.initView();
		startServiceAndBind();		
	}
	
	/*
	 * 下载角色图片到本地
	 */
	private Runnable connectNetForRole = new Runnable() {


		@Override
		public void run() {
			// Runs on a worker thread, downloading rolePicPath into SDPATH_USER under rolePicName.
			// It sends exactly one message: 1 on success, 11 when no Uri comes back, 12 when an
			// exception is thrown.
			Message msg = Message.obtain();
			try {
				rUri = FileUtils.getUriByHttpUrl(rolePicPath,FileUtils.SDPATH_USER,rolePicName);
				if( rUri == null ){
					 msg.what = 11;
				}else{
					msg.what = 1;	
				}
				connectHanlder.sendMessage(msg);
			} catch (Exception e) {
				msg.what = 12;
				connectHanlder.sendMessage(msg);
				e.printStackTrace();
			}
		}
	};
	private Runnable connectNetForMain = new Runnable() {


		@Override
		public void run() {
			// Same pattern as the role download, applied to the main background, with codes 2, 11
			// and 22.
			Message msg = Message.obtain();
			try {
				mUri = FileUtils.getUriByHttpUrl(mainPicPath,FileUtils.SDPATH_USER,mainPicName);
				if( mUri == null ){
					 msg.what = 11;
				}else{
					msg.what = 2;	
				}
				connectHanlder.sendMessage(msg);
			} catch (Exception e) {
				msg.what = 22;
				connectHanlder.sendMessage(msg);
				e.printStackTrace();
			}
		}
	};
	//线程间通信
	private Handler connectHanlder = new Handler() {
		// Runs on the main thread. Case 1 decodes the saved file from its path instead of from
		// rUri, then shows it on userRole; cases 11 and 12 share one failure toast.
		public void handleMessage(Message msg) {
			Log.d(TAG, "display image");
			switch (msg.what) {
			case 1:
				if( rUri != null ){
					rBitmap = null;
					rBitmap = BitmapFactory.decodeFile(FileUtils.SDPATH_USER + rolePicName);
					saveMessage = "角色图片保存成功！";
					Toast.makeText(MainActivity.this, saveMessage, Toast.LENGTH_SHORT).show();
					userRole.setImageBitmap(rBitmap);	
				}		
				break;
			case 11:
			case 12:
				showToasts("角色图片保存失败！");
				break;
			}
	    }
	};
	/**
	 * Compares the service count with last_calorie. For example, with last 0 and a service reading
	 * of 120, it stores 120, sets upload_calorie to 1 and starts modCal; a later poll that still
	 * reads 120 does nothing.
	 */
	public void showCalorie() {
    try
    {
    if( mRemoteService != null ){
    	if( last_calorie != mRemoteService.getFrequency() ){
    		last_calorie = mRemoteService.getFrequency();
    		
    		upload_calorie = 1;
    		modCal();
    	} 
    	System.out.println("步数："+upload_calorie);
    	
    }
    } catch (RemoteException e) {
        e.printStackTrace();
    }
    }
	
	private void showToasts( String content ){
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
	/*启动并绑定服务
	 * */
	public void startServiceAndBind() {
		// The service is started only when it isn't running already; binding goes through the
		// application context, which must be the same context used to unbind in
		// stopBindAndService.
		if (!AbAppUtil.isServiceRunning(getApplicationContext(),
				"com.garlavan.event.MyService")) {
			myService = new Intent(this, MyService.class);
			startService(myService);
		}
		// When the service was already running, myService is still null at this point, so a fresh
		// Intent is built for binding.
		if (myService == null) {
			myService = new Intent(getApplicationContext(), MyService.class);
		}
		myService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mBindService = getApplicationContext().bindService( myService, sc, Context.BIND_AUTO_CREATE);
		if (!mBindService) {
			showToasts("服务绑定失败");
		}
	}
	
	// 结束SERVICE  RemoteService    
    public void stopBindAndService() { 
    	// Acts only after a successful bind. It starts one more upload, then unbinds and stops the
    	// service, and any exception is ignored.
    	if (  mBindService )  {  		
    	try{  		
    		this.modCal();
    		getApplicationContext().unbindService( sc );  
    		this.stopService(myService);  		
    	     }   	
    	catch (Exception e) {} 
    	}
   
    }
    
    /**
     * wel_bg is looked up here and again in initViewForUser; both sub-initialisers need their
     * views ready before the first onResume fills them.
     */
    private void initView(){
    	main_backs = (RelativeLayout)this.findViewById(R.id.main_back);//背景图
    	wel_bg = (RelativeLayout)this.findViewById(R.id.wel_bg);
    	main_news = (ImageView)this.findViewById(R.id.main_news);//新闻
    	main_news.setOnClickListener(this);
    	
    	homeLogo = (ImageView)this.findViewById(R.id.homeLogo);//主页图标
    	homeLogo.setOnClickListener(this);
    	
    	initViewForUser();
    	initViewForMethod();
    }
    
    /**
     * Sends fixed region extras and hides the welcome overlay before opening the photo wall.
     */
    private void goPhoto(){
    	Intent in = new Intent( this ,PhotoWallActivity.class );	
    	String regionId = "20";
		String regionName = "水游城";
		String cityCode = "315";
		String cityName = "";
			
		in.putExtra("regionId", regionId );
		in.putExtra("regionName", regionName );
		in.putExtra("cityCode", cityCode );
		in.putExtra("cityName", cityName );
		wel_bg.setVisibility( View.GONE );
		startActivity( in );
    }
    
    /**
     * Finds the profile views. The welcome overlay appears only when getIsWel returns null or
     * empty: start hides itself and exit and reveals the photo and text, exit stores "0" and hides
     * the overlay, and photo stores "1" and opens the photo wall.
     */
    private void initViewForUser(){
    	userCal = (TextView)this.findViewById(R.id.main_user_cals);//卡路里数
    	userHead = (ImageView)this.findViewById(R.id.main_user_head);//用户头像
    	userHead.setOnClickListener(this);
    	
    	exp = (RelativeLayout)this.findViewById(R.id.main_exp_bg);
    	power = (RelativeLayout)this.findViewById(R.id.main_power_bg);
    	exp1 = (RelativeLayout)this.findViewById(R.id.main_exp_ep);
    	power1 = (RelativeLayout)this.findViewById(R.id.main_power_ep);
    	exp_t = (TextView)this.findViewById(R.id.main_exp_text);
    	power_t = (TextView)this.findViewById(R.id.main_power_text);
    	userName  = (TextView)this.findViewById(R.id.main_user_name);
    	level  = (TextView)this.findViewById(R.id.main_user_level);
    	
    	goldNum  = (TextView)this.findViewById(R.id.main_user_gold);//金币数
    	
    	userRole = (ImageView)this.findViewById(R.id.main_role);//角色
    	userRole.setOnClickListener(this);
    	
    	wel_bg = (RelativeLayout)this.findViewById(R.id.wel_bg);
    	if( getIsWel() == null || "".equals( getIsWel() )){
    		wel_bg.setVisibility( View.VISIBLE );
    		wel_photo = (ImageView)this.findViewById(R.id.wel_photo);
    		
    		wel_photo.setOnClickListener( new OnClickListener() {
 			
				@Override
				public void onClick(View arg0) {
					setIsWel( "1" );
					goPhoto();
				}
			});
    		wel_photo.setVisibility( View.GONE );
    		wel_photo_text = (ImageView)this.findViewById(R.id.wel_photo_text);
    		wel_photo_text.setVisibility( View.GONE );
    		wel_exit = (ImageView)this.findViewById(R.id.wel_exit);
    		wel_exit.setVisibility( View.VISIBLE );
    		wel_exit.setOnClickListener( new OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					setIsWel( "0" );
					wel_bg.setVisibility( View.GONE );
				}
			});
    		wel_start = (ImageView)this.findViewById(R.id.wel_start);
    		wel_start.setVisibility( View.VISIBLE );
    		wel_start.setOnClickListener( new OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					wel_start.setVisibility( View.GONE );
					wel_exit.setVisibility( View.GONE );
					wel_photo.setVisibility( View.VISIBLE );
		    		wel_photo_text.setVisibility( View.VISIBLE );
				}
			});
    	}
    }
    private void getMethodHint(){
    	getAllRedPoint(userId, hintHandler );
    }
    /**
     * Rebuilds the shared condition and userInfo fields on every call. The finally block sends
     * exactly one message to handler: 20 when a non-empty user id comes back, 21 on an empty id or
     * any exception.
     */
    private void getUserData( final String userId){
    	new Thread( new Runnable() {
			
			@Override
			public void run() {
		    	condition = new HashMap<String, String>();
		    	condition.put("url", "http://203.0.113.10/cowboy/app_func.php");	
		    	String param = "<opType>getUserInfoById</opType><userId>" + userId + "</userId>"; 
		    	condition.put("param", param);
		    	Message msg = Message.obtain();
		    	userInfo =new UserInfo();
				try {
					userInfo = (UserInfo)baseInterface.getObjectInfo(condition,userInfo);
					msg.what = 20;
					if( userInfo.getUserId() == null || "".equals( userInfo.getUserId() )){
						msg.what = 21;
					}
				} catch (InstantiationException e) {
					msg.what = 21;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 21;
					e.printStackTrace();
				} catch (Exception e) {
					msg.what = 21;
					e.printStackTrace();
				} finally{
					handler.sendMessage(msg);
				}
			}
		}).start();
    	
    }
    /**
     * Runs on the main thread from handler case 20; experience, next-level and stamina strings
     * must parse as floats.
     */
    private void initUserData(){
    	exp_t.setText("经验: "+userInfo.getUserExperience());
    	float NextLvExperience = Float.valueOf( userInfo.getNextLvExp());
    	float experience = Float.valueOf( userInfo.getUserExperience());
    	// Bar width is container width × experience / next level. For example, width 300,
    	// experience 50, next 200 gives 75 px; a next level of "0" forces a full bar.
    	float f1 = experience /NextLvExperience ;
    	if( "0".equals( userInfo.getNextLvExp() ) ){
    		f1 = 1;
    	}
    	float widthExp =(float) exp.getWidth()*f1;
    	// Before layout, getWidth returns 0, so the bar falls back to this 20 px minimum.
    	if( widthExp < 20){
    		widthExp = 20;
    	}
    	LayoutParams linearParams = (RelativeLayout.LayoutParams) exp1.getLayoutParams();   
	    linearParams.width = Math.round( widthExp); 
	    exp1.setLayoutParams(linearParams); 
	    
	    float maxStamina = Float.valueOf( userInfo.getMaxStamina());
	    
    	float stamine = Float.valueOf( userInfo.getUserStamina());
    	float f2 = 1;
    	// Stamina above the maximum is clamped and f2 stays 1 for a full bar. For example, 30 of
    	// 100 in a 200 px frame gives 60 px, with a 15 px minimum.
    	if( stamine > maxStamina ){
    		stamine = maxStamina;
    	}else{
    	    f2 = stamine /maxStamina ;
    	}
    	power_t.setText("体力: "+Math.round(stamine));
    	float widthExp2 =(float)  power.getWidth()*f2;
    	if( widthExp2 < 15){
    		widthExp2 = 15;
    	}
	    LayoutParams linearParams2 = (RelativeLayout.LayoutParams) power1.getLayoutParams();   
	    linearParams2.width = Math.round( widthExp2); 
	    power1.setLayoutParams(linearParams2); 
    	
    	userName.setText( userInfo.getUserName());
    	level.setText( userInfo.getUserLevel() );
    	goldNum.setText( userInfo.getUserGold() );
    	
    	
    	ImageLoaderApp.getIns().display(userInfo.getUserHead(), userHead, R.drawable.main_head,0);
    	// A pending nonzero upload is replaced by the server calorie, with null read as 0;
    	// otherwise it stays 0.
    	if( upload_calorie != 0 ){
    		upload_calorie = Integer.parseInt(userInfo.getUserCalorie() == null?"0":userInfo.getUserCalorie());
    	}else{
    		upload_calorie = 0;
    	}
    	userCal.setText(  userInfo.getUserCalorie());
    	try {
    		// The service counter is reset once the server total is on screen.
    		if( mRemoteService != null ){
    			mRemoteService.resetCalorie();
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	
    	rolePicName = baseFileName( userInfo.getUserFigure() );//角色图片名
		rolePicPath = userInfo.getFigureUrl();
		
		// 无后缀的文件名（如空字符串）不截取后缀
		int rDot = rolePicName.lastIndexOf(".");
		rFix = rDot >= 0 ? rolePicName.substring(rDot) : "";
		rFileName = rolePicName.replace(rFix, "");
		userRole.setBackgroundResource(0);
		userRole.setImageBitmap( null );
		
		// 默认角色使用内置资源，其余角色从本地缓存读取或下载
    	if( "boy1".equals( rFileName ) || "girl1".equals( rFileName ) || "".equals( rFileName ) ){
			// An empty figure name picks girl1 when the user's sex is "0" and boy1 for any other
			// value.
			if("".equals( rFileName )){
				rFileName =  "0".equals(userInfo.getUserSex())?"girl1":"boy1";
	    	}
			userRole.setImageBitmap( BitmapFactory.decodeResource(getResources(), getDrawableId( "com.fenmedex.org",rFileName )) );
		}else{
			 // A cached file is decoded straight away; otherwise the download thread runs and
			 // connectHanlder case 1 shows the image when it finishes.
			 boolean isImg =  FileUtils.isFileExist(FileUtils.SDPATH_USER, rolePicName);
			 if( isImg ){
			    	Bitmap bitmap = null;
					try {
						bitmap = BitmapUtil.loadBitmap( FileUtils.SDPATH_USER+rolePicName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					userRole.setImageBitmap( bitmap );
			 }else{
				MainActivity.this.showToast("正在保存角色形象,请稍等...");
				new Thread(connectNetForRole).start();
			 }
		}
		mainPicName = baseFileName( userInfo.getBackground() );//主界面背景图片
		mainPicPath = userInfo.getBackgroundUrl();
		
		// The background name is split into name and suffix the same way as the role name.
		int mDot = mainPicName.lastIndexOf(".");
		mFix = mDot >= 0 ? mainPicName.substring(mDot) : "";
		mFileName = mainPicName.replace(mFix, "");	
    }
    
    /**
     * Returns "" for null, otherwise the last path segment; for example, "figure/knight.png" gives
     * "knight.png".
     */
    private static String baseFileName( String name ){
    	return name == null ? "" : new File( name ).getName();
    }
    
    /**
     * Case 20 publishes userInfo to ContentUtil and setUserInfo before initUserData reads it.
     */
    private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
		    switch (msg.what) {
		    case 20:
		    	if( userInfo != null ){
		    		ContentUtil.getInstance().userInfo = userInfo;
		    		setUserInfo( userInfo );
		    		initUserData();
		    	}else{
		    		Toast.makeText( MainActivity.this, "用户信息获取失败,请稍后", Toast.LENGTH_SHORT).show();
		    	}
		        break;
		    case 21:
    			Toast.makeText( MainActivity.this, "用户信息获取失败,请稍后", Toast.LENGTH_SHORT).show();
    			break;
		    }
		}  	
	};
	/**
	 * Every feature icon shares this activity as its click listener, and onClick dispatches on the
	 * view id.
	 */
	private void initViewForMethod(){
		mission = (ImageView)this.findViewById(R.id.main_mission);//任务
		picwall = (ImageView)this.findViewById(R.id.main_picwall);//图墙
		message = (ImageView)this.findViewById(R.id.main_message);//消息
		friend = (ImageView)this.findViewById(R.id.main_friend);//好友
		calpanel = (ImageView)this.findViewById(R.id.main_calpanel);//日志板
		rank = (ImageView)this.findViewById(R.id.main_rank);//排行榜
		shop = (ImageView)this.findViewById(R.id.main_shop);//商店
		
		mission.setOnClickListener(this);
		picwall.setOnClickListener(this);
		message.setOnClickListener(this);
		friend.setOnClickListener(this);
		calpanel.setOnClickListener(this);
		rank.setOnClickListener(this);
		shop.setOnClickListener(this);
	}
	
	/**
	 * User data and hint icons are fetched again on every resume, including after onRestart, which
	 * also redraws the role image.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getUserData( userId );
		getMethodHint();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		main_backs.setBackgroundResource(R.drawable.main_background);
		picwall.setImageResource(R.drawable.main_picwall);//图墙
		mission.setBackgroundResource(R.drawable.main_mission);//任务
		message.setBackgroundResource(R.drawable.main_message);//消息
		friend.setBackgroundResource(R.drawable.main_friend);//好友
		calpanel.setImageResource(R.drawable.main_calpanel);
		rank.setImageResource(R.drawable.main_rank);//排行榜
		shop.setImageResource(R.drawable.main_shop);//商店
		homeLogo.setImageResource(R.drawable.home_logo);//主页logo
		userName.setBackgroundResource(R.drawable.main_namepanel);
		exp.setBackgroundResource(R.drawable.main_exp_frame);
	}

	@Override
	protected void onStop() {
		// Setting resource 0 detaches each drawable while the screen is hidden, and the downloaded
		// role bitmap is recycled.
		super.onStop();
		System.out.print("走了MainStop");
		main_backs.setBackgroundResource(0);
		picwall.setImageResource(0);//图墙
		mission.setBackgroundResource(0);//任务
		message.setBackgroundResource(0);//消息
		friend.setBackgroundResource(0);//好友
		calpanel.setImageResource(0);
		rank.setImageResource(0);//排行榜
		shop.setImageResource(0);//商店
		homeLogo.setImageResource(0);//主页logo
		userName.setBackgroundResource(0);
		exp.setBackgroundResource(0);
		if( rBitmap != null ){
			userRole.setImageBitmap( null );
			rBitmap.recycle();
			rBitmap = null;
		}
		System.gc();
	}
	
	
	
	@Override
	protected void onDestroy() {
		// The counter is reset before stopBindAndService, which still uploads upload_calorie, and
		// only then is the update loop told to stop.
		try {
    		if( mRemoteService != null ){
    			mRemoteService.resetCalorie();
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	stopBindAndService();
    	mStopUpdate = true;
    	Intent in = new Intent(this, UtilService.class);
		stopService(in);
		// Each unregister is guarded and its exception ignored, so one failure does not keep the
		// other receivers from being removed.
		if( broadcastReceiverForMission != null ){
			try{
				unregisterReceiver(broadcastReceiverForMission); 
				broadcastReceiverForMission = null ;
			}catch(Exception e ){
				
			}
		}
		if( broadcastReceiverForMessage != null ){
			try{
				unregisterReceiver(broadcastReceiverForMessage); 
				broadcastReceiverForMessage = null ;
			}catch(Exception e ){
				
			}
			
		}
		
		if( broadcastReceiverForFriend != null ){
			try{
				unregisterReceiver(broadcastReceiverForFriend); 
				broadcastReceiverForFriend = null ;
			}catch(Exception e ){
				
			}
			
		}
		
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {	
		switch (arg0.getId()) {
		case R.id.main_user_head://用户头像
			startActivity( new Intent(this,MineActivity.class));
			break;
		case R.id.main_mission://任务
			startActivity( new Intent(this,TaskListView.class));
			break;
		case R.id.main_picwall://图墙
			goPhoto();
			break;
		case R.id.main_shop://商店
			startActivity( new Intent(this,ShopGridView.class));
			break;	
		case R.id.main_news://快报
			startActivity( new Intent(this,RecommentActivity.class));
			break;
		case R.id.main_role://角色
			startActivity( new Intent(this,ShopMainActivity.class));
			break;
		case R.id.main_message://消息
			startActivity( new Intent(this,MessageTabActivity.class));
			break;
		case R.id.main_friend://好友
			startActivity( new Intent(this,MainTabActivity.class));
			break;
		case R.id.main_calpanel://日志板
			// The calorie panel is sent the text currently shown in userCal.
			Intent inCalorie = new Intent(this,PowerActivity.class);
			inCalorie.putExtra("calorie", userCal.getText());
			startActivity( inCalorie );
			break;
		case R.id.main_rank://排行榜
			startActivity( new Intent(this,RankMainActivity.class));
			break;	
		case R.id.homeLogo:
			startActivity( new Intent( this, Fenmedex_aboutActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * Returning true consumes Back. Confirming the alert cancels it, stops UtilService and calls
	 * ActivityCollector.finishAll.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showAlert("确定要退出?", new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dlg.cancel();
					stopService(new Intent(MainActivity.this,UtilService.class));
					ActivityCollector.finishAll();
					
				}
			});
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Each receiver only switches its icon to the hint drawable; hintHandler or onRestart sets the
	 * plain drawable back.
	 */
	class BroadcastReceiverForMission extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			mission.setBackgroundResource(R.drawable.main_mission_hint);  
		}
		
	}
	class BroadcastReceiverForMessage extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			message.setBackgroundResource(R.drawable.main_message_hint);  
		}
		
	}
	class BroadcastReceiverForFriend extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			friend.setBackgroundResource(R.drawable.main_friend_hint);  
		}
		
	}
	
	@Override
	protected void regBroadcastReceiver(){
		// Each of the three actions gets its own receiver, registered only while its field is
		// null.
		super.regBroadcastReceiver();
		IntentFilter intentFilterForAch = null;
		if( broadcastReceiverForMission == null ){
			intentFilterForAch = new IntentFilter();
			intentFilterForAch.addAction("hasMission");
			broadcastReceiverForMission = new BroadcastReceiverForMission();
			registerReceiver( broadcastReceiverForMission, intentFilterForAch); 
		}
		IntentFilter intentFilterForMessage = null;
		if( broadcastReceiverForMessage == null ){
			intentFilterForMessage = new IntentFilter();
			intentFilterForMessage.addAction("hasMessage");
			broadcastReceiverForMessage = new BroadcastReceiverForMessage();
			registerReceiver( broadcastReceiverForMessage, intentFilterForMessage); 
		}
		IntentFilter intentFilterForFriend = null;
		if( broadcastReceiverForFriend == null ){
			intentFilterForFriend = new IntentFilter();
			intentFilterForFriend.addAction("hasFriend");
			broadcastReceiverForFriend = new BroadcastReceiverForFriend();
			registerReceiver( broadcastReceiverForFriend, intentFilterForFriend); 
		}
		
		
	}
	
	/**
	 * Pending calories are uploaded each time the screen loses focus.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		modCal();
	}
	
	
	private Map<String, String> condition;
	private UserInfo userInfo;
	/**
	 * Sends upload_calorie on a worker thread. It posts 0 to handlerModCal when rt equals "0", and
	 * 1 otherwise, including when the call throws or returns null.
	 */
	private void modCal(){
		new Thread( new Runnable() {
			@Override
			public void run() {
				System.out.println("开始上传");
				Calorie paramObject = new Calorie();
		    	Map<String, String> condition = new HashMap<String, String>();
		    	condition.put("url", "http://203.0.113.10/cowboy/app_func.php");	
		    	String param = "<opType>uploadCalorie</opType><userId>" + userId + "</userId>"+"<calorie>" + upload_calorie + "</calorie>";
		    	condition.put("param", param);
		    	Message msg = Message.obtain();
				try {
					calorie = (Calorie)baseInterface.getObjectInfo(condition,paramObject);
					if( calorie.getRt() != null  && "0".equals( calorie.getRt())){
						msg.what = 0;//上传成功
					}else{
						msg.what = 1;
					}
				} catch (InstantiationException e) {
					msg.what = 1;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 1;
					e.printStackTrace();
				} catch (Exception e) {
					msg.what = 1;
					e.printStackTrace();
				} finally{
					handlerModCal.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * On success it shows the server's calorie total and clears the pending upload; on failure it
	 * only logs.
	 */
	private Handler handlerModCal = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				userCal.setText(calorie.getCalorie());
				upload_calorie = 0;
				Log.e("upload_cal","数据更新成功！" );
				break;
			case 1:
				Log.e("upload_cal","数据更新失败！" );
				break;
			}
		}  	
	};
	
	/**
	 * The welcome overlay's background is released after the base finish.
	 */
	public void finish() {
		super.finish();
		wel_bg.setBackgroundResource(0);
	}
}
