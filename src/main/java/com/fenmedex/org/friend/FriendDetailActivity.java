/*
 * Shows another user's profile and lets the viewer add, accept, chat with or delete that friend.
 * The profile arrives as a FriendUser in the starting intent and is drawn at once; later server
 * reloads replace it. Photo data is fetched separately into a DataModel. Each request runs on its
 * own thread and sends an integer code to one of two handlers, which update the views on the main
 * thread. A "refreshFriendDetail" broadcast triggers a reload of the profile.
 */
package com.fenmedex.org.friend;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.ActivityCollector;
import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.photo.mine.MyPhotoWallActivity;
import com.fenmedex.org.show.ImagePagerActivity;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.model.DataModel;
import com.fenmedex.org.util.model.friend.FriendUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on BaseActivity for back, userId, baseInterface, w1, dlg, showToast and showAlert, which
 * are used here but not declared.
 */
public class FriendDetailActivity extends BaseActivity implements OnClickListener,IBaseMethod{

	private Intent intent;
	private RelativeLayout news_list;
	private ImageView user_head,user_sex;
	private TextView user_age,user_level,user_sign,user_constellation,user_name,user_love;
	private Button btn,btn_del;
	private RelativeLayout photowall,user_msg_pannel;
	private TextView user_msg;
	private FriendUser user;
	/**
	 * Reassigned with a new map by every request thread before it fills in url and param.
	 */
	private Map<String,String> condition = new HashMap<String, String>();
	
	
	private DataModel dataModel = new DataModel();
	private ImageView bg;
	private ImageView pic1,pic2,pic3,pic4,pic5,pic6,pic7,pic8;
	private ImageView photo1,photo2,photo3;
	/**
	 * Number of wall pictures actually shown, capped at the eight slots in pics and picUrls.
	 */
	private int picCount;
	
	private ImageView[] pics;
	private ImageView[] photos;
	private String[] picNames = {"pic1","pic2","pic3","pic4","pic5","pic6","pic7","pic8"};
	private String[] picUrls = new String[8];
	private String[] photoUrls = new String[3];
	private ImageView img2;
	/**
	 * Non-empty picture URLs in display order; it is passed to ImagePagerActivity so a tap can
	 * page through every shown picture.
	 */
	private List<String> urls= new ArrayList<String>();
	private int picPosition;
	private String[] loves;
	
	/**
	 * finishCode is "1" or "0" (the default), read from the extras; friendId is copied from the
	 * passed user so requests keep working after user is replaced.
	 */
	private String finishCode,friendId;
	private BroadcastReceiver brRefreshFriendDetail;
	/**
	 * Runs on the main thread and turns result codes from the profile, accept and delete threads
	 * into UI updates. Codes are grouped by tens: 1x for accept, 2x for friend requests, 3x for
	 * delete, where the last digit is the server's result.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				// Code 1 means getDataThread already stored fresh data in user, so the views are
				// redrawn from it.
				case 1:
					initViewByData();
					break;
				case 2:
					showToast("网络异常");
					break;
				// An accepted request changes other lists, so three refresh broadcasts go out
				// before the profile is reloaded to show the new friend state.
				case 10:
					showToast("通过验证");
					Intent intent=new Intent("refreshFriend");
					sendBroadcast(intent);
					
					Intent intent2=new Intent("refreshNewFriend");
					sendBroadcast(intent2);
					
					Intent intent3=new Intent("refreshNewTalk");
					sendBroadcast(intent3);
					FriendDetailActivity.this.getDataThread(0);
					break;
				case 20:
					showToast("已发出好友通知");
					FriendDetailActivity.this.getDataThread(0);
					break;
				// After a delete, the same three broadcasts fire and this screen closes.
				case 30:
					showToast("删除成功");
					Intent intent11=new Intent("refreshFriend");
					sendBroadcast(intent11);
					
					Intent intent22=new Intent("refreshNewFriend");
					sendBroadcast(intent22);
					
					Intent intent33=new Intent("refreshNewTalk");
					sendBroadcast(intent33);
					FriendDetailActivity.this.finish();
					// With finishCode "1", a new MessageActivity instance is also passed to
					// ActivityCollector.removeAndFinishActivity.
					if("1".equals(FriendDetailActivity.this.finishCode))
					{
						ActivityCollector.removeAndFinishActivity(new MessageActivity());
					}
					break;
				case 11:
					showToast("网络异常");
					break;
				case 12:
					showToast("验证失败");
					break;
				case 21:
					showToast("网络异常");
					break;
				case 31:
					showToast("网络异常");
					break;
				// Server result 2 on delete means the user is no longer a friend, so the page
				// closes.
				case 32:
					showToast("对方不是您的好友!");
					FriendDetailActivity.this.finish();
					break;
				default:
						break;
			}
		}
	};
	
	/**
	 * Registered in onCreate for the "refreshFriendDetail" action; any broadcast it gets reloads
	 * the profile from the server.
	 */
	class BroadcastReceiverForFriendDetail extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			getDataThread(0);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		loves=getResources().getStringArray(R.array.love);
		// Order matters: initView must find the views and getBundle must set user before
		// initViewByData reads both.
		initView();
		getBundle();
		initViewByData();
		
		getPhotoData();
		
		// The null check registers only one receiver for this instance; onDestroy unregisters it.
		if(brRefreshFriendDetail==null)
		{
			brRefreshFriendDetail=new BroadcastReceiverForFriendDetail();
			IntentFilter intentFilter = new IntentFilter(); 
			intentFilter.addAction("refreshFriendDetail"); 
			this.registerReceiver(brRefreshFriendDetail, intentFilter);
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops the background and wall images while the screen is hidden; onRestart puts back the
		// bundled drawables.
		bg.setBackgroundResource(0);
		img2.setImageResource(0);
		System.gc();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		bg.setBackgroundResource(R.drawable.mine_bg);
		img2.setImageResource(R.drawable.mine_minepicwall);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(brRefreshFriendDetail!=null)
		{
			try
			{
				// Any exception from unregistering is swallowed so that destroy finishes.
				unregisterReceiver(brRefreshFriendDetail);
				brRefreshFriendDetail=null;
			}
			catch(Exception ex)
			{
				
			}
		}
	}
	
	@Override
	public void initView() {
		img2 = (ImageView) findViewById(R.id.img2);
		news_list = (RelativeLayout) findViewById(R.id.news_list);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FriendDetailActivity.this.finish();
			}
			
		});
		
		bg = (ImageView) findViewById(R.id.bg);
		pic1 = (ImageView) findViewById(R.id.pic1);
		pic2 = (ImageView) findViewById(R.id.pic2);
		pic3 = (ImageView) findViewById(R.id.pic3);
		pic4 = (ImageView) findViewById(R.id.pic4);
		pic5 = (ImageView) findViewById(R.id.pic5);
		pic6 = (ImageView) findViewById(R.id.pic6);
		pic7 = (ImageView) findViewById(R.id.pic7);
		pic8 = (ImageView) findViewById(R.id.pic8);
		// Arrays are filled in slot order so that index i of pics lines up with picUrls[i].
		pics = new ImageView[]{pic1,pic2,pic3,pic4,pic5,pic6,pic7,pic8};
		
		photo1 = (ImageView) findViewById(R.id.photo1);
		photo2 = (ImageView) findViewById(R.id.photo2);
		photo3 = (ImageView) findViewById(R.id.photo3);
		photos = new ImageView[]{photo1,photo2,photo3};
		
		user_head = (ImageView) findViewById(R.id.user_head);
		user_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the pager with a one-element array holding only the head image URL.
				Intent intent=new Intent(FriendDetailActivity.this,ImagePagerActivity.class);
				String[] urls=new String[]{user.getUserHead()};
				intent.putExtra("image_urls", urls);
				startActivity(intent);
			}
			
		});
		user_age = (TextView) findViewById(R.id.myuser_age);
		user_constellation = (TextView) findViewById(R.id.myuser_star);
		user_sex = (ImageView) findViewById(R.id.myuser_sex);
		user_name = (TextView) findViewById(R.id.user_name);
		user_level = (TextView) findViewById(R.id.user_level);
		user_sign = (TextView) findViewById(R.id.user_sign);
		btn = (Button) findViewById(R.id.friend_detail_btn);
		
		photowall = (RelativeLayout) findViewById(R.id.photowall);
		photowall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(FriendDetailActivity.this,MyPhotoWallActivity.class);
				// Passes friendId so the wall screen shows the friend's photos.
				intent.putExtra("userId", friendId);
				startActivity(intent);
			}
		});
		
		user_msg_pannel = (RelativeLayout) findViewById(R.id.user_msg_pannel);
		user_msg = (TextView) findViewById(R.id.user_msg);
		user_love = (TextView) findViewById(R.id.user_love);
	}
	
	/**
	 * Draws all profile fields from user and chooses the main button's label and action from
	 * user.getState().
	 */
	private void initViewByData(){
		ImageLoaderApp.getIns().display(user.getUserHead(), user_head, R.drawable.headbig, 0);
		user_name.setText(user.getUserName());
		user_sign.setText(user.getUserSign());
		user_level.setText(user.getUserLevel()+"级");
		// The age and its suffix appear only when StringUtil.checkStrNull accepts the value;
		// otherwise the field is blank.
		user_age.setText(StringUtil.checkStrNull(user.getUserAge())?(user.getUserAge()+"岁"):"");
		user_constellation.setText(user.getConstellation());
		// Love state maps to loves[n-1] except 0, which maps to loves[0]; for example "3" gives
		// loves[2], while "0" and "1" both give loves[0].
		int poLove=Integer.valueOf(user.getLoveState());
		user_love.setText(loves[(poLove==0)?poLove:poLove-1]);
		String sex = user.getUserSex();
		if("0".equals(sex))
		{
			user_sex.setBackgroundResource(R.drawable.female);
		}
		else
		{
			user_sex.setBackgroundResource(R.drawable.male);
		}
		int state=Integer.valueOf(user.getState());
		// The verification panel is hidden first, so only state 3 shows it even on a redraw.
		user_msg_pannel.setVisibility(View.GONE);
		switch (state)
		{
			case 0:
				btn.setText("加好友");
				btn.setOnClickListener(new AddFriend());
				break;
			case 1:
				btn_del=(Button)findViewById(R.id.friend_del_btn);
				btn_del.setVisibility(View.VISIBLE);
				btn_del.setText("删除好友");
				btn_del.setOnClickListener(new Del());
				
				btn.setText("聊天");
				btn.setOnClickListener(new Talk());
				break;
			// State 2: the request is pending, and clearing the listener makes the button do
			// nothing.
			case 2:
				btn.setText("正在等待对方验证...");
				btn.setOnClickListener((android.view.View.OnClickListener) null);
				break;
			case 3:
				user_msg_pannel.setVisibility(View.VISIBLE);
				user_msg.setText("验证消息:"+user.getMsg());
				btn.setText("通过验证");
				btn.setOnClickListener(new PassAdd());
				break;
			default:
				break;
		}
	}

	/**
	 * getBundle throws if the extras or "friendUser" are absent; the two-argument getString
	 * returns "0" when "finishCode" is missing.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void getBundle() {
		intent=getIntent();
		Bundle bundle=intent.getExtras();
		user=(FriendUser) bundle.get("friendUser");
		friendId=user.getUserId();
		finishCode=bundle.getString("finishCode", "0");
	}

	@Override
	public void getDataThread(int type) {
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getFriendInfoById</opType><friendId>"+friendId+"</friendId><userId>"+userId+"</userId>");
				
				Message msg=Message.obtain();
				
				FriendUser users = new FriendUser();
				try {
					users = (FriendUser) baseInterface.getObjectInfo(condition, users);
					msg.what=1;
					// Success needs both a non-null object and a result code of "0"; anything else
					// posts code 2 and keeps the old user.
					if(users==null||!"0".equals(users.getRt()))
					{
						msg.what=2;
					}
					else
					{
						// user is replaced here, before the message is sent, so code 1 always
						// redraws from the new data.
						user=users;
					}
				} catch (InstantiationException e) {
					msg.what=2;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what=2;
					e.printStackTrace();
				}finally
				{
					// Sending in finally means the handler gets a code even when the lookup
					// throws.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	//查询照片
	public void getPhotoData() {
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				Map<String,String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getUserOrg</opType><userId>"+friendId+"</userId>");
				dataModel = new DataModel();
				Message msg = Message.obtain();
				try {
					dataModel = (DataModel) baseInterface.getObjectInfo(condition, dataModel);
					if (dataModel == null) {
						msg.what = 2;
					}else {
						msg.what = 1;
					}
				} catch (InstantiationException e) {
					msg.what = 2;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 2;
					e.printStackTrace();
				}
				// Not in a finally, so an unchecked exception thrown by getObjectInfo would skip
				// this message.
				dataHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Separate from handler so photo codes 1 and 2 do not trigger the profile redraw.
	 */
	private Handler dataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				initPhotoData();
				break;
			case 2:
				showToast("获取照片资料信息失败!");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Copies URLs out of dataModel, sets the background, then shows up to picCount wall pictures
	 * and up to photoCount photos. The background is also forced into a w1 by w1 square.
	 */
	private void initPhotoData(){
		picUrls[0]=dataModel.getPic1();
		picUrls[1]=dataModel.getPic2();
		picUrls[2]=dataModel.getPic3();
		picUrls[3]=dataModel.getPic4();
		picUrls[4]=dataModel.getPic5();
		picUrls[5]=dataModel.getPic6();
		picUrls[6]=dataModel.getPic7();
		picUrls[7]=dataModel.getPic8();
		photoUrls[0]=dataModel.getPhoto1();
		photoUrls[1]=dataModel.getPhoto2();
		photoUrls[2]=dataModel.getPhoto3();
		
		String bgUrl=dataModel.getBackground();
		// With no usable background URL the bundled drawable is shown; otherwise the remote image
		// is loaded into bg.
		if(!StringUtil.checkStrNull(bgUrl))
		{
			bg.setBackgroundResource(R.drawable.mine_bg);
		}
		else
		{
			ImageLoaderApp.getIns().display(bgUrl,bg,0,0);
		}
		//控制照片墙的高度
		bg.setLayoutParams(new RelativeLayout.LayoutParams(w1,w1));
		
		picCount=0;
		String picC=dataModel.getPicCount();
		if(StringUtil.checkStrNull(picC))
		{
			// The server count is capped at eight; for example "10" becomes 8, and a missing count
			// leaves 0, which shows nothing.
			picCount=Math.min(Integer.valueOf(picC), Math.min(picUrls.length, pics.length));
		}
		if(picCount>0)
		{
			urls.clear();
			// First pass collects only usable URLs, so the pager array has no gaps.
			for (int i = 0; i < picCount; i++) {
				String url=picUrls[i];
				if(!StringUtil.checkStrNull(url))
				{
					continue;
				}
				urls.add(url);
			}
			final String[] array = urls.toArray(new String[urls.size()]);
			int index=0;
			// Second pass skips the same empty slots, and index counts only shown pictures. With
			// picCount 5 and pic2 empty, pic1, pic3, pic4 and pic5 get pager positions 0 to 3,
			// matching the four-element array.
			for (int i = 0; i < picCount; i++) {
				if(!StringUtil.checkStrNull(picUrls[i]))
				{
					continue;
				}
				ImageLoaderApp.getIns().display(picUrls[i],pics[i],0,0);
				// Each thumbnail is a quarter of w1 high and 6 pixels narrower; with w1 = 720 that
				// is 174 by 180.
				pics[i].setLayoutParams(new LinearLayout.LayoutParams(w1/4-6,w1/4));	
				// Copied to a final local so each listener keeps its own position.
				final int position=index++;
				pics[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0)
					{
						picPosition=position;
						Intent intent= new Intent(FriendDetailActivity.this, ImagePagerActivity.class); 
						intent.putExtra("image_urls", array);
						intent.putExtra("image_index", position); 
						startActivity(intent);
					}
				});
			}
		}
		int photoCount=0;
		String photoC=dataModel.getPhotoCount();
		if(StringUtil.checkStrNull(photoC))
		{
			// Capped at the three photo slots in the same way as the picture count.
			photoCount=Math.min(Integer.valueOf(photoC), Math.min(photoUrls.length, photos.length));
		}
		if(photoCount>0)
		{
			for (int i = 0; i < photoCount; i++) {
				ImageLoaderApp.getIns().display(photoUrls[i], photos[i],0,0);
			}
		}
	}
	
	/**
	 * Asks for confirmation, then sends the delete request on a background thread.
	 */
	class Del implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			showAlert("确定要删除此好友?",new OnClickListener()
			{

				@Override
				public void onClick(View arg0) {
					new Thread(new Runnable(){

						@Override
						public void run() {
							dlg.cancel();
							condition = new HashMap<String, String>();
							condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
							condition.put("param", "<opType>delFriend</opType><remarkMsg></remarkMsg><friendId>"+friendId+"</friendId><userId>"+userId+"</userId>");
							Message msg=Message.obtain();
							try
							{
								String rt= baseInterface.getStringResult(condition);
								rt=(rt==null||"".equals(rt)||"null".equals(rt))?"1":rt;
								// Result becomes code 30 + rt: "0" gives 30 (deleted), "2" gives
								// 32 (not a friend), and an empty, null or "null" reply becomes
								// "1", giving 31. A non-numeric reply throws and is caught as 31.
								msg.what=30+Integer.valueOf(rt);
							}
							catch(Exception e)
							{
								msg.what=31;
							}
							finally
							{
								handler.sendMessage(msg);
							}
						}

					}).start();

				}});

		}
	}

	
	
	//加好友
	class AddFriend implements OnClickListener
	{

		/**
		 * Adding is done in FriendDetailAddMsgActivity, which gets friendId; a later
		 * "refreshFriendDetail" broadcast can reload this page.
		 */
		@Override
		public void onClick(View arg0){
			Intent intent=new Intent(FriendDetailActivity.this,FriendDetailAddMsgActivity.class);
			intent.putExtra("friendId", friendId);
			startActivity(intent);
		}
	}
	
	/**
	 * Accepts a pending request, state 3, on a background thread.
	 */
	class PassAdd implements OnClickListener{
		@Override
		public void onClick(View v) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					condition=new HashMap<String,String>();
					condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
					condition.put("param", "<opType>acceptFriend</opType><friendId>"+friendId+"</friendId><userId>"+userId+"</userId>");
					
					Message msg=Message.obtain();
					try {
						String rt= baseInterface.getStringResult(condition);
						if(rt==null||"".equals(rt)||"null".equals(rt)){
							rt="1";
						}
						// Code 10 + rt: "0" gives 10 (accepted), "2" gives 12 (verification
						// failed), and a blank reply or any exception gives 11.
						msg.what=10+Integer.valueOf(rt);
					} catch (Exception e) {
						msg.what=11;
					}finally {
						handler.sendMessage(msg);
					}
					
				}
			}).start();
		}
	}

	/**
	 * With finishCode "1" it only finishes this screen and returns to the one beneath instead of
	 * opening a new MessageActivity.
	 */
	class Talk implements OnClickListener
	{

		@Override
		public void onClick(View v) {
			if("1".equals(finishCode))
			{
				finish();
			}
			else
			{
				Intent intent=new Intent(FriendDetailActivity.this,MessageActivity.class);
				intent.putExtra("friendId", friendId);
				intent.putExtra("friendName", user.getUserName());
				startActivity(intent);
			}
		}
	}

	/**
	 * The activity is registered as OnClickListener, but every button uses its own listener, so
	 * this body is empty.
	 */
	@Override
	public void onClick(View v) {
				
	}
	
	
	/**
	 * Defers all key handling to the default behavior.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
		
	}
}
