/*
 * Runs a screen where a signed-in user changes their phone number by requesting an SMS code and
 * then submitting the new number, password and code. Both server calls run on worker threads, post
 * their result to a Handler on the UI thread and reuse the userId field. The code request arrives
 * as an integer in Message.what; a success starts a 60-second countdown on the send button. The
 * change request arrives as a string in Message.obj; a "0" reply stores the new number through
 * setByName and closes the screen.
 */
package com.fenmedex.org.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.MyApplication;
import com.fenmedex.org.util.Md5Util;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class Mine_phoneEditActivity extends BaseActivity{
	private ImageView titleLeft;
	private TextView titleText;
	private EditText loginName;
	private EditText loginPass;
	private Button sendCode;
	private MyCount mc;
	private EditText loginCode;
	private Button registerLoginBtn;
	private LinearLayout userLoginBodyLinearLayout;
	private RelativeLayout userNameBodyLinearLayout;
	private RelativeLayout userLoginInputBodyLinearLayout;
	private UserInfo userInfo = null;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private Map<String, String> condition;
	private String userHead = "";
	private String userName = "";
	private String token = "";
	private String tokenType2;
	private String tokenType;
	private String openId;
	private String sessionId;
	private RelativeLayout news_list;
	private Drawable newsListBg;
	private ProgressDialog pd;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_phone_edit);
		initView();
		MyApplication.getInstance().addActivity(this);
	}
	
	private void getBundle(){
	}

	public void finish() {
		super.finish();
	}
	
	/**
	 * Keeps the background drawable and then clears it, so the view does not hold it while the
	 * activity is stopped; onRestart puts the saved drawable back.
	 */
	protected void onStop(){
		super.onStop();
		newsListBg = news_list.getBackground();
		/*********   清理背景图片    **********/
		news_list.setBackgroundResource(0);	
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// newsListBg is only set in onStop, so this relies on onStop having run before every
		// restart.
		news_list.setBackgroundDrawable(newsListBg);
	}
	private void initView() {
		news_list = (RelativeLayout) findViewById(R.id.news_list);
		sendCode=(Button)findViewById(R.id.sendCode);
		sendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is only requested once the phone field holds a non-empty string; the
				// password and code fields are not checked here.
				if(loginName!=null&&loginName.getText().toString()!=null&&!"".equals(loginName.getText().toString())){
					Toast.makeText(Mine_phoneEditActivity.this, "验证码发送中...请等待..", Toast.LENGTH_LONG).show();
					//发送验证码
					getCode();
				}else{
					Toast.makeText(Mine_phoneEditActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		titleText = (TextView)this.findViewById(R.id.titleText);
		titleText.setText("更换手机号");
		loginName = 
				(EditText)this.findViewById(R.id.userNames);
		// All three fields share the same kind of key listener, which hides the keyboard on Enter.
		loginName.setOnKeyListener(new onKeyLis());
		loginPass = 
				(EditText)this.findViewById(R.id.passWord);
		loginPass.setOnKeyListener(new onKeyLis());
		loginCode = 
				(EditText)this.findViewById(R.id.user_val);
		loginCode.setOnKeyListener(new onKeyLis());
		registerLoginBtn = (Button)this.findViewById(R.id.reg_btn);
		userLoginBodyLinearLayout = 
				( LinearLayout) this.findViewById(R.id.userLoginBodyLinearLayout);
		// Tapping the outer layout hides the soft keyboard through loseKey.
		userLoginBodyLinearLayout.setOnClickListener(new loseKey());
		registerLoginBtn.setOnClickListener(new regClick());
		//获取back view
		titleLeft = (ImageView)this.findViewById(R.id.title_left);
		titleLeft.setOnClickListener(new regBackClick());
	}
	
	
	/**
	 * Drives the resend cooldown on sendCode: the button stays unclickable while ticking and
	 * becomes clickable again with its send label on finish.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			sendCode.setClickable(true);
			sendCode.setText("发送");
		}
		@Override
		public void onTick(long millisUntilFinished){
			sendCode.setClickable(false);
			// Shows whole seconds left with integer division; for example 59400 ms gives
			// 59400/1000 = 59, so the text is "59s".
			sendCode.setText(millisUntilFinished/1000+"s");
		}
	}
	private void getCode(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				// Both requests send an XML-like fragment in the "param" entry and the target
				// address in the "url" entry; baseInterface.getStringResult consumes the map.
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				String param = "<opType>getUpdatePhoneVerCode</opType>"+
						"<userId>"+userId+"</userId>"+
						"<userPhone>"+loginName.getText().toString()+"</userPhone>";
				condition.put("param", param);
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				// A result rejected by StringUtil.checkStrNull becomes code 99, which the handler
				// shows as a server error; otherwise the reply text is parsed as the numeric
				// status.
				if(!StringUtil.checkStrNull(result)){
					msg.what = 99;
				}else{
					msg.what = Integer.parseInt(result);
				}
				// Runs on the worker thread, so the reply is handed to handlerGetCode rather than
				// touching views here.
				handlerGetCode.sendMessage(msg);
			}
		}).start();
	}
	
	private Handler handlerGetCode = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Only status 0 starts the 60000 ms countdown at 1000 ms steps; the other listed codes
			// show a message, and any code not listed does nothing.
			switch(msg.what){
				case 0:
					// Each successful request replaces mc; onDestroy cancels whichever timer mc
					// holds last.
					mc = new MyCount(60000, 1000);
					mc.start();
				break;
				case 1:
					Toast.makeText(Mine_phoneEditActivity.this, "抱歉，验证码发送失败..", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(Mine_phoneEditActivity.this, "手机号码错误..", Toast.LENGTH_LONG).show();
					break;
				case 3:
					Toast.makeText(Mine_phoneEditActivity.this, "用户信息已过期..", Toast.LENGTH_LONG).show();
					break;
				case 4:
					Toast.makeText(Mine_phoneEditActivity.this, "短信发送失败..", Toast.LENGTH_LONG).show();
					break;
				case 5:
					Toast.makeText(Mine_phoneEditActivity.this, "此号码已被注册", Toast.LENGTH_LONG).show();
					break;
				case 6:
					Toast.makeText(Mine_phoneEditActivity.this, "短信已发送,请注意查收", Toast.LENGTH_LONG).show();
					break;
				case 99:
					Toast.makeText(Mine_phoneEditActivity.this, "服务器异常..", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	
	
	/**
	 * 将文字字号设为13sp
	 * @param text
	 * @return
	 */
	private CharSequence getCharSequence(String text){
		SpannableString ss = new SpannableString(text);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13,true); //字号,sp为单位
		// The span covers the whole text, from 0 to its length, so every character gets the 13
		// size.
		ss.setSpan(ass,0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return new SpannedString(ss);
	}
	
	class regClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Debounces submits: a click counts only if more than 3000 ms have passed since the
			// last counted one. lastClick starts at 0, so the first click always passes.
			if(System.currentTimeMillis() - lastClick > 3000){
			lastClick = System.currentTimeMillis();
			
			if(TextUtils.isEmpty(loginName.getText())
					||TextUtils.isEmpty(loginPass.getText())
					||TextUtils.isEmpty(loginCode.getText())){
				Toast.makeText(getApplication(), "亲~~手机号/密码/验证码都不能为空哦~！", Toast.LENGTH_SHORT).show();
			}else{
				String userName = loginName.getText().toString();
				String userPass = loginPass.getText().toString();
				String userCode = loginCode.getText().toString();
				// Length is checked inclusively: 6 and 16 characters pass, while 5 or 17 are
				// rejected.
				if(userPass.length()<6||userPass.length()>16){
					Toast.makeText(getApplication(), "亲~~密码必须为6至16位哦~！", Toast.LENGTH_SHORT).show();
				}else{
					reg(userName, userPass, userCode);
				}
			}
			}
		}
	}

	

	long lastClick;
	/**
	 * 更换手机号
	 */
	private void reg(String userName,String userPass,String userCode){
		condition = new HashMap<String, String>();
		// The password is sent as its MD5 hash from Md5Util, not as plain text; the phone and code
		// are inserted as typed.
		String param = "<opType>updateUserPhone</opType>"+
					"<userPhone>"+userName+"</userPhone>"+
					"<userPassword>"+Md5Util.string2MD5(userPass)+"</userPassword>"+
					"<verCode>"+userCode+"</verCode>"+
					"<userId>"+userId+"</userId>";
		condition.put("param", param);
		condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
		userRegSys(condition);
		// The progress dialog is shown after the worker thread starts; hanlderLogin dismisses it
		// when the reply arrives.
		pd = ProgressDialog.show(this, "", "正在修改中...");
	}
	
	class regBackClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The back arrow only closes the screen; no pending request is cancelled.
			Mine_phoneEditActivity.this.finish();
			
		}
		
	}
	
	
	/**
	 * 点击空白收回软键盘
	 * @ClassName: loseKey
	 */
	class loseKey implements OnClickListener{

		@Override
		public void onClick(View v) {
			InputMethodManager imm =  (InputMethodManager)
					getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					v.getWindowToken(), 0); 
		}
	}
	
	/**
	 * 键盘enter事件
	 * @ClassName: onKeyLis
	 */
	class onKeyLis implements OnKeyListener{
		public boolean onKey(View v, int keyCode, KeyEvent event) { 
	        if ( keyCode == KeyEvent.KEYCODE_ENTER) { 
	            InputMethodManager imm = 
	            		(InputMethodManager) 
	            		v.getContext().getSystemService(INPUT_METHOD_SERVICE); 
	            imm.hideSoftInputFromWindow( 
	            		v.getApplicationWindowToken(), 0);
	        }
	        // Returning false leaves the key event unconsumed, so the EditText still handles Enter
	        // after the keyboard is hidden.
	        return false;
		}
	}
	
	
	/**
	 * 提交手机号修改请求
	 */
	public void userRegSys(final Map<String, String> condition){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The raw reply string goes into msg.obj unparsed; hanlderLogin maps it to a
				// message.
				String rt = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				msg.obj = rt;
				hanlderLogin.sendMessage(msg);
			}
		}).start();
	}
	private Handler hanlderLogin = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			String text = "";
			String rt = msg.obj.toString();
			System.out.println("rt:"+rt);
			// A reply that passes checkStrNull is compared with "0" to "5". For example "3" shows
			// the wrong-code text and keeps the screen open, while any other text shows a server
			// failure.
			if(StringUtil.checkStrNull(rt)){
//			0:修改成功
//			1：修改失败
//			2：用户信息已过期
//			3：验证码错误
//			4：电话号码已注册
//			5：登陆密码错误
				if("0".equals(rt)){
					text = "修改成功";
					// The stored phone number is taken from the input field when the reply
					// arrives, so it reflects the field's text at that moment.
					setByName("userPhone", loginName.getText().toString());
					Toast.makeText(getApplication(),text, Toast.LENGTH_SHORT).show();
					finish();
					// Returns early so the shared toast at the end is not shown a second time
					// after finish.
					return;
				}else if("1".equals(rt)){
					text = "修改失败";
				}else if("2".equals(rt)){
					text = "用户信息已过期";
				}else if("3".equals(rt)){
					text = "验证码错误";
				}else if("4".equals(rt)){
					text = "电话号码已注册";
				}else if("5".equals(rt)){
					text = "登陆密码错误";
				}else{
					text = "服务器故障";
				}
			}else{
				text = "服务器故障";
			}
			Toast.makeText(Mine_phoneEditActivity.this,text, Toast.LENGTH_SHORT).show();
		}
	};
		

	
	@Override
	protected void onDestroy() {
		// Cancelling stops any further onTick or onFinish calls from touching sendCode after the
		// activity is destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}
}
