/*
 * Lets a user request a password reset by phone number. Tapping the button builds an XML
 * resetPassword request on a new thread, sends it through BaseInterface to URL, and posts the
 * numeric reply to a Handler. The Handler turns each known code into a toast and closes the screen
 * only on 0. A null, empty or non-numeric reply becomes 99. The background drawable is removed in
 * onStop and set again in onRestart.
 */
package com.fenmedex.org.forget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.util.UserGetHelp;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends UserGetHelp {

	private Button sendCode;

	private EditText userNames;

	private EditText userVal;
	private RelativeLayout news_list;
	/** 标题栏 */
	private ImageView title_left;
	private TextView title;

	private BaseInterface baseInterface = new BaseInterfaceImpl();

	private Map<String, String> condition;

	private ImageView forgetBtn;
	/**
	 * Created as a field on the UI thread, so handleMessage runs there even though messages come
	 * from the worker thread; codes without a case do nothing.
	 */
	private Handler handlerGetPass = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(ForgetPassActivity.this,
						"新密码已经发送至您的手机...", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				Toast.makeText(ForgetPassActivity.this, "服务器故障..",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(ForgetPassActivity.this, "手机号码格式错误..",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(ForgetPassActivity.this, "用户不存在..",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(ForgetPassActivity.this, "短信发送失败..",
						Toast.LENGTH_SHORT).show();
				break;
			case 99:
				Toast.makeText(ForgetPassActivity.this, "服务器异常..",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The background is cleared while the screen is hidden, and onRestart puts main_bg back.
		news_list.setBackgroundResource(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		news_list.setBackgroundResource(R.drawable.main_bg);
	}

	private void initView() {
		news_list = (RelativeLayout) findViewById(R.id.news_list);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.titleText);
		title.setText("忘 记 密 码");
		userNames = (EditText) findViewById(R.id.userNames);
		forgetBtn = (ImageView) findViewById(R.id.forget_btn);
		forgetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getPass();
			}
		});
	}

	private void getPass() {
		// Each tap starts a new thread, and each thread replaces the shared condition map.
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", URL);
				// 转义用户输入，避免破坏XML结构
				String phone = userNames.getText().toString()
						.replace("&", "&amp;").replace("<", "&lt;")
						.replace(">", "&gt;");
				// "&" is replaced before "<" and ">", so the "&" inside "&lt;" and "&gt;" is not
				// escaped a second time.
				String data = "<opType>resetPassword</opType>" + "<userPhone>"
						+ phone + "</userPhone>";
				// For input 138<1> the param becomes
				// <opType>resetPassword</opType><userPhone>138&lt;1&gt;</userPhone>.
				condition.put("param", data);
				String ret = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				// A missing or empty reply is mapped to 99, which shows the server-exception
				// toast.
				if (ret == null || "".equals(ret)) {
					ret = "99";
				}
				try {
					// A reply of "3" shows the unknown-user toast; a reply like "ok" throws and
					// falls back to 99.
					msg.what = Integer.parseInt(ret);
				} catch (NumberFormatException e) {
					msg.what = 99;
				}
				handlerGetPass.sendMessage(msg);
			}
		}).start();
	}
}
