/*
 * Binds a phone number to an account that arrives from a third-party sign-in, whose token and open
 * id come in as intent extras along with an optional head image and user name. Tapping send runs
 * getCode on a worker thread; it stores the session id from the reply and posts the return code to
 * handlerGetCode, which on success starts the MyCount countdown. Tapping bind validates the
 * fields, and reg builds the request, including that session id, and shows a progress dialog.
 * userRegSys fetches the reply on another thread into userInfo and signals hanlderLogin, which
 * saves the user and opens the next screen, or shows a message for the return code.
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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.fenmedex.org.MainActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.MyApplication;
import com.fenmedex.org.util.Md5Util;
import com.fenmedex.org.util.UserGetHelp;
import com.fenmedex.org.util.model.SessionInfo;
import com.fenmedex.org.util.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserBindActivity extends  UserGetHelp {
	private RelativeLayout all;
	//上个页面传来的tokenType
	private String tokenType,tokenType2,openId;
	private UserInfo userInfo = null;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	//规则条件容器
	private Map<String, String> condition;
	private String sessionId;
	private String userHead = "",userName = "",token = "";
	private TextView titleText;
	private EditText loginName,loginPass,loginCode;
	private RelativeLayout userNameBodyLinearLayout,userLoginInputBodyLinearLayout;
	private ImageView titleLeft;
	private LinearLayout userLoginBodyLinearLayout;
	private ImageView registerLoginBtn;
	private Button sendCode;
	long lastClick;
	private ProgressDialog pd = null;// 进度条.
	private MyCount mc = null;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		tokenType = getIntent().getStringExtra("tokenType1");
		tokenType2 = getIntent().getStringExtra("tokenType2");
		openId = getIntent().getStringExtra("openId");
		// In reg, token is sent as qqToken and openId fills both wxToken and qqOpenId.
		token = getIntent().getStringExtra("userToken");
		//获取上个页面传来的用户头像 、用户名
		getBundle();
		//初始化页面
		initView();
		MyApplication.getInstance().addActivity(this);
	}
	private void getBundle(){
		Bundle bundle = getIntent().getExtras();
		// Without extras both fields stay "", and the login handler then keeps the head and name
		// from the server.
		if(bundle !=null){
			userHead = bundle.getString("userHead");
			userName = bundle.getString("userName");
		}
		System.out.println("userHead2:"+userHead);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// While stopped, the background drawable is dropped and a collection is requested;
		// onRestart sets main_bg again.
		all.setBackgroundResource(0);
		System.gc();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		all.setBackgroundResource(R.drawable.main_bg);
	}

	private void initView() {
		all = (RelativeLayout) findViewById(R.id.all);
		sendCode = (Button) findViewById(R.id.sendCode);
		//获取验证码
		sendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only emptiness is checked here; a malformed number is caught by the server and
				// comes back as code 2.
				if(loginName != null && loginName.getText().toString() != null && !"".equals(loginName.getText().toString())){
					Toast.makeText(UserBindActivity.this, "验证码发送中...请等待..", Toast.LENGTH_LONG).show();
					getCode();
				}else{
					Toast.makeText(UserBindActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();;
				}
			}
		});
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("绑定手机号");
		loginName = (EditText) findViewById(R.id.userNames);
		loginName.setHint(getCharSequence("请  输 入 手 机 号 码"));
		//软键盘键盘事件监听
		loginName.setOnKeyListener(new onKeyLis());
		loginPass = (EditText) findViewById(R.id.passWord);
		loginPass.setHint(getCharSequence("6-16位 数字或字母"));
		//软键盘键盘事件监听
		loginPass.setOnKeyListener(new onKeyLis());
		loginCode =  (EditText)findViewById(R.id.user_val);
		loginCode.setHint(getCharSequence("请 输 入 验 证 码"));
		//软键盘键盘事件监听
		loginCode.setOnKeyListener(new onKeyLis());
		registerLoginBtn = (ImageView) findViewById(R.id.reg_btn);
		registerLoginBtn.setBackgroundResource(R.drawable.bind);
		userLoginBodyLinearLayout = (LinearLayout)findViewById(R.id.userLoginBodyLinearLayout);
		userLoginBodyLinearLayout.setOnClickListener(new loseKey());
		registerLoginBtn.setOnClickListener(new regClick());
		//返回
		titleLeft = (ImageView) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(new regBackClick());
	}
	private Handler handlerGetCode = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what holds the server's rt code: 0 starts the countdown, 1, 2, 3 and 99 each
			// show a failure toast, and any other value is ignored.
			switch (msg.what) {
			case 0 :
				// Runs for 60 s with a tick every 1000 ms.
				mc = new MyCount(60*1000, 1000);
				mc.start();
				break;
			case 1 :
				Toast.makeText(UserBindActivity.this, "抱歉，短信发送失败..", Toast.LENGTH_LONG).show();
				break;
			case 2 :
				Toast.makeText(UserBindActivity.this, "手机号码错误..", Toast.LENGTH_LONG).show();
				break;
			case 3 :
				Toast.makeText(UserBindActivity.this, "当前手机号已经被注册..", Toast.LENGTH_LONG).show();
				break;
			case 99 :
				Toast.makeText(UserBindActivity.this, "服务器异常..", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	//获取验证码
	private void getCode(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", URL);
				// The phone number is HTML-encoded so characters such as < or & cannot break the
				// XML-like parameter.
				String param = "<opType>getRegistNoteCode</opType><userPhone>"+TextUtils.htmlEncode(loginName.getText().toString())+"</userPhone>";
				condition.put("param", param);
				SessionInfo sessionInfoParam = new SessionInfo();
				SessionInfo sessionInfo = null;
				try {
					sessionInfo = (SessionInfo) baseInterface.getObjectInfo(condition, sessionInfoParam);
					Message msg = Message.obtain();
					if(sessionInfo == null){
						msg.what = 99;
					}else {
						// This session id is sent with the bind request; if no code was requested,
						// concatenation puts the text "null" there instead.
						sessionId = sessionInfo.getSessionId();
						// A missing rt is treated as 99 and shows the server exception toast.
						msg.what = Integer.parseInt(sessionInfo.getRt() == null?"99":sessionInfo.getRt());
					}
					handlerGetCode.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	//获取验证码倒计时
	class MyCount extends CountDownTimer {
		/**
		 * While running, each tick disables the send button and shows the whole seconds left, for
		 * example 45500 ms shows "45s"; onFinish enables it again.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override 
		public void onFinish() {//计时完毕时触发 
			sendCode.setClickable(true); 
			sendCode.setText("发送");
		}
		@Override 
		public void onTick(long millisUntilFinished){//计时过程显示 
			sendCode.setClickable(false); 
			sendCode.setText(millisUntilFinished /1000+"s");
		}
	}
	private CharSequence getCharSequence(String txt){//定义提示字体大小
	    SpannableString ss = new SpannableString(txt);
	    // The true flag makes 13 a dip size; the span covers the whole hint and is returned as an
	    // immutable SpannedString.
	    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13,true);
	    ss.setSpan(ass, 0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    return new SpannedString(ss); 
	}
	
	private void reg(String userName,String userPass,String userCode){
		condition = new HashMap<String, String>();
		// The password is sent as its MD5 digest and the phone and code are HTML-encoded; the
		// other values are inserted as they are.
		String param = "<opType>phoneRegister</opType><userPhone>"+TextUtils.htmlEncode(userName)+"</userPhone><userPassword>"+Md5Util.string2MD5(userPass)+"</userPassword><verCode>"+TextUtils.htmlEncode(userCode)+"</verCode><userDev>"+getUserDev()+"</userDev><userFlag>Android</userFlag><sessionId>"+sessionId+"</sessionId><wxToken>"+openId+"</wxToken><qqToken>"+token+"</qqToken><qqOpenId>"+openId+"</qqOpenId>";
		condition.put("param", param);
		condition.put("url", URL);
		UserInfo u = new UserInfo();
		userRegSys(condition, u);
		// The dialog is shown after the thread starts, but hanlderLogin runs on this same main
		// thread, so pd is assigned before the handler can dismiss it.
		pd = ProgressDialog.show(this, "", "正在绑定中...");
	}
	/****************上面是手机号注册绑定部分****************/
	
	/**
	 * 提交绑定请求
	 */
	public void userRegSys(final Map<String, String> condition,final UserInfo userInfos){
		new Thread(new Runnable() {
			public void run() {
				try {
					userInfo = (UserInfo)baseInterface.getObjectInfo(condition,userInfos);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// The signal is sent even after an exception, so the dialog always closes; a null
				// userInfo then shows the server fault toast.
				hanlderLogin.sendEmptyMessage(0);
			}
		}).start();
	}
	/**
	 * 绑定请求返回后的handler
	 */
	private Handler hanlderLogin = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			String text = "" ;
			if(userInfo != null){
				// rt "0" means success; the head and name passed in from the previous screen
				// replace the server's values before the user is saved.
				if("0".equals(userInfo.getRt())){
					if(!"".equals(userHead)){
						userInfo.setUserHead(userHead);
					}
					if(!"".equals(userName)){
						userInfo.setUserName(userName);
					}
					System.out.println("userHead3:"+userInfo.getUserHead());
					setUserInfo(userInfo);
					text = "绑定成功";
					Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
					//初次登录 是去完善资料界面 否则是进入到主界面
					if("0".equals(userInfo.getIsRegist())){	
						Intent intent = new Intent(UserBindActivity.this,UserUpdateActivity.class);
						intent.putExtra("isReg", "reg");
						intent.putExtra("userId", userInfo.getUserId());
						startActivity(intent);
					}else{
						Intent intent = new Intent(UserBindActivity.this,
								MainActivity.class);
						intent.putExtra("userDev", getUserDev());
						intent.putExtra("userChannel", "");
						startActivity(intent);
					}
					// Finishing and returning skips the shared toast at the end, which already
					// showed "绑定成功" above.
					UserBindActivity.this.finish();
					return;
				}else if("2".equals(userInfo.getRt())){
					text = "用户名必须是手机号码";
				}else if("3".equals(userInfo.getRt())){
					text = "验证码错误";
				}else if("1".equals(userInfo.getRt())){
					text = "服务器忙,请稍后...";
				}else{
					text = "返回Code："+userInfo.getRt();
				}
			}else{
				text = "服务器故障";
			}
			Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
			
		}
	};
	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from writing to the send button after the activity is gone.
		if(mc != null){
			mc.cancel();
		}
		super.onDestroy();
	}
	class regClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Clicks within 3000 ms of the last accepted one are ignored; lastClick is updated
			// even when validation then fails. It starts at 0, so the first click always passes.
			if(System.currentTimeMillis()-lastClick>3000){
				lastClick = System.currentTimeMillis();
				if(TextUtils.isEmpty(loginName.getText()) || TextUtils.isEmpty(loginPass.getText()) || TextUtils.isEmpty(loginCode.getText())){
					Toast.makeText(getApplication(), "亲~~用户名/密码/验证码都不能为空哦~！", Toast.LENGTH_SHORT).show();
				}else{
					String userName = loginName.getText().toString();
					String userPass = loginPass.getText().toString();
					String userCode = loginCode.getText().toString();
					// Both bounds are inclusive: a 5-character password is rejected and a
					// 16-character one is accepted.
					if(userPass.length() >= 6 && userPass.length() <= 16){
						reg(userName, userPass,userCode);
					}else{
						Toast.makeText(getApplication(), "亲~~密码必须为6至16位哦~！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	class regBackClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			UserBindActivity.this.finish();
		}
	}
	class loseKey implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Set on the form's body layout, so tapping outside the fields hides the keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);   
		}
	}
	class onKeyLis implements View.OnKeyListener{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			if (keyCode == 66) {//66为 Enter键
				//隐藏 软键盘
				InputMethodManager imm =(InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			// Returning false lets the Enter key go on to the field's default handling after the
			// keyboard is hidden.
			return false;
		}
		
	}
}
