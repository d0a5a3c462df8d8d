/*
 * Runs the phone-number login screen: it fills in the last saved phone, and on a tap it sends the
 * phone, an MD5 digest of the password, the device and the channel as one tagged string on a new
 * thread. The worker thread stores the reply in the userInfo field and then posts an empty message
 * to hanlderLogin, which reads that field on the main thread. So the field must be written before
 * the message is sent. On reply code "0" the user is saved and either the profile-completion
 * screen or MainActivity opens, and this screen finishes; any other outcome re-enables the login
 * button.
 */
package com.fenmedex.org.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.MainActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.MyApplication;
import com.fenmedex.org.forget.ForgetPassActivity;
import com.fenmedex.org.util.Md5Util;
import com.fenmedex.org.util.UserGetHelp;
import com.fenmedex.org.util.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** 登录界面 */
public class UserLoginActivity extends UserGetHelp {

	/**
	 * Written by the worker thread in userLoginSys and read by hanlderLogin after the message
	 * arrives; it stays null until a request returns an object.
	 */
	private UserInfo userInfo = null;// 用户信息
	private Map<String, String> condition;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private EditText loginName, loginPass;// 用户名与密码
	private ImageView registerLoginBtn;// 跳到注册页面

	private ImageButton loginBtn;// 登陆
	private ImageView forget_pass;// 忘记密码
	private LinearLayout userLoginBodyLinearLayout;
	private RelativeLayout userNameBodyLinearLayout,
			userLoginInputBodyLinearLayout;
	private ImageView forgetPassIntent;
	/**
	 * Both values come from the launching intent's extras in getBundle, and both are passed on to
	 * MainActivity after a login succeeds.
	 */
	private String userChannel;// 渠道
	private String userDev;// 设备

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
			initView();
			getBundle();
			// getUserInfo is inherited and returns the user saved by an earlier setUserInfo; the
			// phone is copied into the name field only when it is not null and not empty.
			UserInfo sysUser = getUserInfo();
			// 获取上次的用户名
			if (sysUser != null && sysUser.getUserPhone() != null
					&& !"".equals(sysUser.getUserPhone())) {
				loginName.setText(sysUser.getUserPhone());
			}
			// Adds this screen to the application-wide list of activities kept by MyApplication.
			MyApplication.getInstance().addActivity(this);
	}

	/** 获取上一个Activity传递过来的内容 */
	private void getBundle() {
		// The launching intent must carry extras with the keys userDev and userChannel.
		Bundle bundle = getIntent().getExtras();
		userDev = bundle.getString("userDev");
		userChannel = bundle.getString("userChannel");
	}

	/** 初始化布局 */
	private void initView() {
		// 获取标签
		forget_pass = (ImageView) findViewById(R.id.forget_pass);
		forget_pass.setOnClickListener(new forgetPassClick());
		loginName = (EditText) findViewById(R.id.userNames);
		loginName.setOnKeyListener(new onKeyLis());
		loginPass = (EditText) findViewById(R.id.passWord);
		loginPass.setOnKeyListener(new onKeyLis());

		loginBtn = (ImageButton) findViewById(R.id.userLoginBtn);

		registerLoginBtn = (ImageView) findViewById(R.id.reg_name);

		userLoginBodyLinearLayout = (LinearLayout) findViewById(R.id.userLoginBodyLinearLayout);
		userLoginBodyLinearLayout.setOnClickListener(new loseKey());

		// 获取点击事件
		loginBtn.setOnClickListener(new loginClick());
		registerLoginBtn.setOnClickListener(new RegBtnClick());
	}

	/** 上次点击登录的时间 */
	long lastClick;

	/** 登录 */
	private void login(String userName, String userPass) {
		// 进行用户信息的封装
		condition = new HashMap<String, String>();
		// The password is sent only as its MD5 digest, and the channel comes from the inherited
		// getUserChannel rather than the userChannel field.
		String param = "<opType>phoneLogin</opType><userPhone>" + userName
				+ "</userPhone><userPassword>" + Md5Util.string2MD5(userPass)
				+ "</userPassword><userDev>" + userDev + "</userDev>"
				+ "<userChannel>" + getUserChannel()
				+ "</userChannel><userFlag>Android</userFlag>"
				+ "<vType>Fenmedex</vType>";
		condition.put("param", param);
		condition.put("url", URL);
		UserInfo u = new UserInfo();
		// Returns at once; the result arrives later through hanlderLogin, so the toast below shows
		// while the request is still running.
		userLoginSys(condition, u);
		Toast.makeText(UserLoginActivity.this, "亲~~  正在登录，请稍后...", Toast.LENGTH_SHORT)
				.show();
	}

	/** 登录点击事件 */
	class loginClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Throttles taps to one every 3 seconds: if the last accepted tap was at 10000 ms, a
			// tap at 12500 is ignored and one at 13001 is accepted. lastClick is updated before
			// the empty-field check, so the empty-field toast also starts the 3-second window.
			if (System.currentTimeMillis() - lastClick > 3000) {
				lastClick = System.currentTimeMillis();
				// 调用登录
				if (!TextUtils.isEmpty(loginName.getText())
						&& !TextUtils.isEmpty(loginPass.getText())) {
					// Stays disabled until hanlderLogin reports a failure; on success the screen
					// finishes instead.
					loginBtn.setEnabled(false);
					String userName = loginName.getText().toString();
					String userPass = loginPass.getText().toString();
					login(userName, userPass);
				} else {
					Toast.makeText(getApplication(), "用户名或密码不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/** 跳转到注册界面 */
	class RegBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(UserLoginActivity.this,
					UserRegisterActivity.class);
			startActivity(intent);
		}
	}

	/** 后退点击事件 */
	class loginBackClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/** 监听回车键 */
	class onKeyLis implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 判断是否是回车键
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			// Returning false leaves the key unconsumed, so the EditText still handles Enter and
			// every other key itself.
			return false;
		}

	}

	/** 回收软键盘 */
	@SuppressWarnings("deprecation")
	class loseKey implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) UserLoginActivity.this
					.getSystemService(INPUT_METHOD_SERVICE);
			// Tapping the background layout hides the soft keyboard.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/** 忘记密码,跳转忘记密码页面 */
	class forgetPassClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(UserLoginActivity.this,
					ForgetPassActivity.class);
			startActivity(intent);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/** 登录 */
	private Handler hanlderLogin = new Handler() {
		// The handler is created by the field initializer on the main thread, so this code runs
		// there and can touch views.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String text = "";
			if (userInfo != null) {
				// "0" is the success code. The user is stored before navigating, so later screens
				// can read it through getUserInfo.
				if ("0".equals(userInfo.getRt())) {
					// 设置UserId
					setUserInfo(userInfo);
					text = "登录成功";
					Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
					// 如果未注册，跳转到注册页面
					if ("0".equals(userInfo.getIsRegist())) {
						Intent intent = new Intent(UserLoginActivity.this,
								UserUpdateActivity.class);
						intent.putExtra("isReg", "reg");
						intent.putExtra("userId", userInfo.getUserId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(UserLoginActivity.this,
								MainActivity.class);
						intent.putExtra("userDev", userDev);
						intent.putExtra("userChannel", userChannel);
						startActivity(intent);
					}
					finish();
					// Returning here skips the shared toast at the end, because the success toast
					// has already been shown.
					return;
				} else {
					text = "登录失败,用户名或密码错误";
					loginBtn.setEnabled(true);
				}
			} else {
				text = "服务器故障";
				loginBtn.setEnabled(true);
			}
			Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 用户登录系统
	 * 
	 * @param condition
	 *            参数
	 * @param userInfos
	 *            返回
	 */
	public void userLoginSys(final Map<String, String> condition,
			final UserInfo userInfos) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If either reflective exception is thrown, it is only printed, and the
					// message below is still sent.
					userInfo = (UserInfo) baseInterface.getObjectInfo(
							condition, userInfos);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Sent whatever the outcome, so the handler always runs once per request.
				hanlderLogin.sendEmptyMessage(0);
			}
		}).start();
	}
}
