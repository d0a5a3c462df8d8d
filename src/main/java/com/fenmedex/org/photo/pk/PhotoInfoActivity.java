/*
 * Shows one photo, loaded from a path passed in the launching intent, with two buttons that open
 * chat or detail screens for the FriendUser passed with it. getBundle fills pathString and user
 * before initView hands the path to the image loader. The back key and the back button both raise
 * a confirmation dialog that finishes the screen only on confirm. getFriendUserDetail fetches a
 * user on a worker thread and posts code 100, 101 or 102 to handler, which opens the detail screen
 * or shows a toast.
 */
package com.fenmedex.org.photo.pk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.FriendDetailActivity;
import com.fenmedex.org.friend.MessageActivity;
import com.fenmedex.org.util.model.friend.FriendUser;

import java.util.HashMap;
import java.util.Map;

public class PhotoInfoActivity extends BaseActivity implements IBaseMethod,
		View.OnClickListener {

	private RelativeLayout all;
	private ImageButton back;
	private ImageView photoImg;
	private Button leftSupportButton; 
	private Button rightSupportButton; 

	private String pathString= "";
	private FriendUser user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_info);
		// Must run before initView, or the loader is given the empty default path.
		getBundle();
		initView();
	}

	@Override
	public void initView() {
    	all = (RelativeLayout)findViewById(R.id.all);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);

		photoImg = (ImageView) findViewById(R.id.photoImg);

		ImageLoaderApp.getIns().display(pathString, photoImg, 0, 0);

		leftSupportButton = (Button) findViewById(R.id.leftSupport);
		rightSupportButton = (Button) findViewById(R.id.rightSupport);

		leftSupportButton.setOnClickListener(this);
		rightSupportButton.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops the root background while the screen is hidden; onRestart sets the same drawable
		// again.
		all.setBackgroundResource(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		all.setBackgroundResource(R.drawable.photo_bottompanel1);
	}
	
	@Override
	public void getDataThread(int type) {
	}
	
	/**
	 * Built during field initialisation on the main thread, so messages are handled there. Code
	 * 100 carries the FriendUser in obj, 101 means the fetch failed and 102 means the user record
	 * has expired.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				FriendUser model = (FriendUser) msg.obj;
				
				Intent intent = new Intent(PhotoInfoActivity.this,FriendDetailActivity.class);
				intent.putExtra("friendUser", model);
				startActivity(intent);
				break;
			case 101:
				showToast("获取用户信息失败,请稍候再试！");
				break;
			case 102:
				showToast("该用户信息已过期！");
				break;
			}
		}
	};
	

	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish is skipped; only the
		// dialog's confirm listener calls finish, and the other button gets no listener.
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			showAlert_msg2("确定离开?", "如果还未与TA聊天或成为好友,离开将失去这次特权哦!", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			showAlert_msg2("确定离开?", "如果还未与TA聊天或成为好友,离开会失去这次特权哦!", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}, null);
			break;
		// Chat needs only the id and name, while the detail screen below gets the whole user
		// object.
		case R.id.leftSupport:
			Intent intent = new Intent(this,MessageActivity.class);
			intent.putExtra("friendId", user.getUserId());
			intent.putExtra("friendName", user.getUserName());
			startActivity(intent);
			break;
		case R.id.rightSupport:
			Intent intents = new Intent(this,FriendDetailActivity.class);
			intents.putExtra("friendUser", user);
			startActivity(intents);
			break;
		}
	}

	@Override
	public void getBundle() {
		Bundle bundle = getIntent().getExtras();
		pathString = bundle.getString("path");
		// Cast from the untyped extra; onClick later reads this object's id and name.
		user = (FriendUser)bundle.get("friendUser");
	}

	public void getFriendUserDetail(final String friendId){
		
		// Shown on the calling thread before the worker starts.
		showToast("正在获取用户资料,请稍等...");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The request is a map holding the endpoint and an XML-like parameter string built
				// from friendId and the inherited userId.
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getFriendInfoById</opType><friendId>"+ friendId
						+ "</friendId><userId>"
						+ userId
						+ "</userId>");
				Message msg = Message.obtain();
				// This local shadows the field; a fresh instance is passed to getObjectInfo and
				// replaced by its result.
				FriendUser user = new FriendUser();
				try {
					user = (FriendUser) baseInterface.getObjectInfo(condition,user);
					if (user == null) {
						msg.what = 101;
					} else {
						// An rt of "2" marks the record as expired (102); any other non-null
						// result counts as success (100).
						if (user.getRt() != null && !"".equals(user.getRt())
								&& "2".equals(user.getRt())) {
							msg.what = 102;
						} else {
							msg.what = 100;
							msg.obj = user;
						}
					}
				} catch (InstantiationException e) {
					msg.what = 101;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 101;
					e.printStackTrace();
				} finally{
				    // Sending from finally also delivers the 101 set in either catch block.
				    handler.sendMessage(msg);
				}
				
			}
		}).start();
	}

}
