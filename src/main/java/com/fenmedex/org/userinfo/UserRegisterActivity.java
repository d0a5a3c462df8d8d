/*
 * Runs phone registration in two server round trips. First, sendCode requests an SMS code
 * (getRegistNoteCode); the reply's sessionId is stored and its code, parsed as an int, reaches
 * handlerGetCode, which starts a 60-second countdown on success. Then the register tap sends
 * phoneRegister with the phone, the MD5 of the password, the code, the device, the channel and
 * that sessionId. The reply goes into the userInfo field, and hanlderLogin reads it after the
 * empty message arrives. Both requests run on new threads, and only the handlers touch the UI.
 * Until a code request has returned, the sessionId tag holds the text null, because Java
 * concatenation turns a null String into "null".
 */
package com.fenmedex.org.userinfo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.MyApplication;
import com.fenmedex.org.util.Md5Util;
import com.fenmedex.org.util.UserGetHelp;
import com.fenmedex.org.util.model.SessionInfo;
import com.fenmedex.org.util.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** 注册Activity */
public class UserRegisterActivity extends UserGetHelp {

	/**
	 * Written by the worker thread in userRegSys and read by hanlderLogin.
	 */
	private UserInfo userInfo = null;// 用户信息
	private Map<String, String> condition;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private EditText loginName, loginPass, loginCode;// 用户名、密码与验证码
	private ImageView registerLoginBtn;// //注册
	private LinearLayout userLoginBodyLinearLayout;
	private RelativeLayout userNameBodyLinearLayout,
			userLoginInputBodyLinearLayout;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		MyApplication.getInstance().addActivity(this);
	}

	private ImageView titleLeft;// 返回
	private TextView titleText;
	private Button sendCode;
	/**
	 * The countdown currently running, if any; onDestroy cancels it.
	 */
	private MyCount mc;
	/**
	 * Set by the getCode worker thread from the server reply and put into the phoneRegister
	 * request.
	 */
	private String sessionId;

	/** 初始化布局 */
	private void initView() {
		// 验证码
		sendCode = (Button) findViewById(R.id.sendCode);
		sendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks only that the phone is not empty. Any other check of the number is left
				// to the server reply, whose code 2 shows a wrong-number toast.
				if (loginName != null && loginName.getText().toString() != null
						&& !"".equals(loginName.getText().toString())) {
					Toast.makeText(UserRegisterActivity.this, "验证码发送中...请等待..",
							Toast.LENGTH_LONG).show();
					getCode();
				} else {
					Toast.makeText(UserRegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// 标题
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("注   册");
		// 手机号
		loginName = (EditText) findViewById(R.id.userNames);
		loginName.setHint(getCharSequence("请  输 入 手 机 号 码"));
		loginName.setOnKeyListener(new onKeyLis());
		// 密码
		loginPass = (EditText) findViewById(R.id.passWord);
		loginPass.setHint(getCharSequence("6-16位 数字或字母"));
		loginPass.setOnKeyListener(new onKeyLis());
		// 验证码
		loginCode = (EditText) findViewById(R.id.user_val);
		loginCode.setHint(getCharSequence("请 输 入 验 证 码"));
		loginCode.setOnKeyListener(new onKeyLis());
		// 注册按钮
		registerLoginBtn = (ImageView) findViewById(R.id.reg_btn);

		userLoginBodyLinearLayout = (LinearLayout) findViewById(R.id.userLoginBodyLinearLayout);
		userLoginBodyLinearLayout.setOnClickListener(new loseKey());

		// 获取点击注册事件
		registerLoginBtn.setOnClickListener(new regClick());
		// 返回
		titleLeft = (ImageView) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(new regBackClick());
	}

	private Handler handlerGetCode = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.what carries the server's reply code: 0 starts the countdown, 1, 2 and 3 show
			// specific failures, and 99 means no object or no code came back. Any other value
			// shows nothing.
			switch (msg.what) {
			case 0:
				// 标记为倒计时
				mc = new MyCount(60000, 1000);
				mc.start();
				break;
			case 1:
				Toast.makeText(UserRegisterActivity.this, "抱歉，短信发送失败..",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(UserRegisterActivity.this, "手机号码错误..",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(UserRegisterActivity.this, "当前手机号已经被注册..",
						Toast.LENGTH_LONG).show();
				break;
			case 99:
				Toast.makeText(UserRegisterActivity.this, "服务器异常..",
						Toast.LENGTH_LONG).show();
				break;

			}

		};
	};

	private void getCode() {
		// 开启线程发送短信(子线程无法操作UI，需要向主线程发送消息)
		new Thread(new Runnable() {
			public void run() {
				// Runs on the worker thread; it builds the request from the phone text as it is at
				// that moment.
				condition = new HashMap<String, String>();
				condition.put("url", URL);
				String param = "<opType>getRegistNoteCode</opType>"
						+ "<userPhone>" + loginName.getText().toString()
						+ "</userPhone>";
				condition.put("param", param);
				SessionInfo sessionInfoParam = new SessionInfo();
				try {
					SessionInfo sessionInfo = (SessionInfo) baseInterface
							.getObjectInfo(condition, sessionInfoParam);
					Message msg = Message.obtain();
					// A null result and a null rt both map to 99, the server-error toast.
					if (sessionInfo == null) {
						msg.what = 99;
					} else {
						sessionId = sessionInfo.getSessionId();
						msg.what = Integer
								.parseInt(sessionInfo.getRt() == null ? "99"
										: sessionInfo.getRt());
					}
					// Not reached if one of the reflective exceptions is thrown, so no toast
					// appears in that case.
					handlerGetCode.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 生成指定字体大小的提示文字 */
	private CharSequence getCharSequence(String text) {
		SpannableString ss = new SpannableString(text);// 定义hint的值
		// 13 with true means 13 sp, so the hint size follows the user's font scale.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);// 设置字体大小 true表示单位是sp
		// Covers the whole text, from 0 to its length.
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Returns an unmodifiable copy of the styled text for use as a hint.
		return new SpannedString(ss);
	}

	/** 注册 */
	private void reg(String userName, String userPass, String userCode) {
		// 进行用户信息的封装
		condition = new HashMap<String, String>();
		String param = "<opType>phoneRegister</opType><userPhone>" + userName
				+ "</userPhone><userPassword>"
				+ Md5Util.string2MD5(userPass)
				+ "</userPassword><verCode>"
				+ userCode
				+ "</verCode><userDev>"
				+ getUserDev()
				+ "</userDev><userChannel>"
				+ getUserChannel()
				+ "</userChannel><userFlag>Android</userFlag><sessionId>"
				+ sessionId + "</sessionId>";
		condition.put("param", param);
		condition.put("url", URL);
		UserInfo u = new UserInfo();
		userRegSys(condition, u);
		// The dialog stays up until hanlderLogin dismisses it when the reply arrives.
		pd = ProgressDialog.show(this, "", "正在注册中...");
	}

	/** 注册点击事件 */
	class regClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ignores taps within 3000 ms of the last accepted one. The timestamp is updated
			// before validation, so a rejected tap also starts the window.
			if (System.currentTimeMillis() - lastClick > 3000) {
				lastClick = System.currentTimeMillis();
				// 调用注册
				if (!TextUtils.isEmpty(loginName.getText())
						&& !TextUtils.isEmpty(loginPass.getText())
						&& !TextUtils.isEmpty(loginCode.getText())) {
					String userName = loginName.getText().toString();
					String userPass = loginPass.getText().toString();
					String userCode = loginCode.getText().toString();
					// The length must be from 6 to 16 characters inclusive: 5 is rejected and 16
					// is accepted.
					if (userPass.length() < 6 || userPass.length() > 16) {
						Toast.makeText(getApplication(), "亲~~密码必须为6至16位哦~！", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					reg(userName, userPass, userCode);
				} else {
					// 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(getApplication(), "亲~~用户名/密码/验证码都不能为空哦~！",
							0).show();
				}
			}
		}
	}

	/** 后退点击事件 */
	class regBackClick implements View.OnClickListener {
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
			return false;
		}

	}

	/** 回收软键盘 */
	@SuppressWarnings("deprecation")
	class loseKey implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) UserRegisterActivity.this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	protected void onDestroy() {
		// Stops the timer, so onTick and onFinish no longer change sendCode after the screen is
		// destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	private ProgressDialog pd;// 加载

	/** 监听线程 */
	private Handler hanlderLogin = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is closed first, whatever the reply was.
			pd.dismiss();
			String text = "";
			if (userInfo != null) {
				// Reply codes: 0 success, 4 name already exists, 2 name must be a phone number, 3
				// wrong verification code, 1 server fault. Any other code is shown as it is.
				if ("0".equals(userInfo.getRt())) {// 注册成功
					text = "注册成功";
					// 设置UserId(用户注册成功才设置)
					setUserInfo(userInfo);
					// 跳转到用户信息完善界面
					Intent intent = new Intent(UserRegisterActivity.this,
							UserUpdateActivity.class);
					intent.putExtra("isReg", "reg");
					intent.putExtra("userId", userInfo.getUserId());
					startActivity(intent);
					// Finishes only on success; on every other result the screen stays open so the
					// user can correct the input and try again.
					finish();
				} else if ("4".equals(userInfo.getRt())) {// 用户名存在
					text = "用户名已经存在";
				} else if ("2".equals(userInfo.getRt())) {// 用户名必须是手机号码
					text = "用户名必须是手机号码";
				} else if ("3".equals(userInfo.getRt())) {// 验证码错误
					text = "验证码错误";
				} else if ("1".equals(userInfo.getRt())) {// 服务器故障
					text = "服务器故障";
				} else {
					text = "返回Code：" + userInfo.getRt();
				}
			} else {// 服务器故障
				text = "服务器故障";
			}
			Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
		}
	};

	/** 定义 CountDownTimer的子类 */
	class MyCount extends CountDownTimer {
		// millisInFuture：总时间
		// countDownInterval表示间隔时间
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			sendCode.setClickable(true);
			sendCode.setText("发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Blocks requesting another code while the countdown runs.
			sendCode.setClickable(false);
			// Whole seconds by integer division: 45300 ms shows "45s".
			sendCode.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * 用户注册系统
	 * 
	 * @param condition
	 *            参数
	 * @param userInfos
	 *            返回
	 */
	public void userRegSys(final Map<String, String> condition,
			final UserInfo userInfos) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					userInfo = (UserInfo) baseInterface.getObjectInfo(
							condition, userInfos);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Sent even after an exception, so the progress dialog is always dismissed.
				hanlderLogin.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Time of the last accepted register tap. It starts at 0, so the first tap always passes the
	 * 3-second check.
	 */
	long lastClick;
}
