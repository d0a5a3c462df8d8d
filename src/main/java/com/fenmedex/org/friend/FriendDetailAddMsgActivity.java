/*
 * Lets the user write a short verification remark and send a friend request for the friend id
 * passed in the launching intent. The header's send button starts a worker thread that posts the
 * request to a server and turns the reply into a message code. The main-thread handler then shows
 * a toast; on success it also broadcasts refreshFriendDetail and closes the screen. getBundle runs
 * in onCreate, before the button can be pressed, so friendId is set by then.
 */
package com.fenmedex.org.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;

import java.util.HashMap;
import java.util.Map;

public class FriendDetailAddMsgActivity extends BaseActivity implements View.OnClickListener, IBaseMethod {
	private Button right;
	private EditText user_msg;
	private TextView save_text_num;
	private Intent intent;
	private String friendId;
	private Map<String, String> condition;
	/**
	 * Created as a field while the activity is built on the main thread, so its messages run there
	 * and may show toasts and call finish. Codes 10 and 12 both count as sent; 11 and any other
	 * code report a network error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				showToast("请求已发出,请等待对方验证");
				sendBroadcast(new Intent("refreshFriendDetail"));
				finish();
				break;
			case 11:
				showToast("网络异常");
				break;
			case 12:
				showToast("请求已发出,请等待对方验证");
				sendBroadcast(new Intent("refreshFriendDetail"));
				finish();
				break;
			default:
				showToast("网络异常");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail_addfriend);
		initHead(this);
		initView();
		getBundle();
	}

	@Override
	protected void initHead(Activity activity) {
		super.initHead(activity);
		title.setText("好友验证");
		right = (Button) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setText("发送");
		right.setOnClickListener(new AddFriend());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		user_msg = (EditText) findViewById(R.id.user_msg);
		save_text_num = (TextView) findViewById(R.id.save_text_num);
		user_msg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Shows the current length over 20, e.g. 7 typed characters read 7/20; the counter
				// does not itself cut the text.
				save_text_num.setText(user_msg.getText().length() + "/20");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

	}

	private void initViewByData() {

	}

	@Override
	public void getDataThread(int type) {

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void getBundle() {
		intent = getIntent();
		// Throws if the intent has no extras; a missing friendId key leaves the field null, which
		// String.valueOf later sends as the text null.
		friendId = (String) intent.getExtras().get("friendId");
	}

	class AddFriend implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					condition = new HashMap<String, String>();
					condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
					// the remark and the friend id come from outside, so they are escaped before being embedded in the XML request
					condition.put("param",
							"<opType>addFriend</opType>" + "<remarkMsg>" + TextUtils.htmlEncode(user_msg.getText().toString()) + "</remarkMsg>" + "<friendId>" + TextUtils.htmlEncode(String.valueOf(friendId)) + "</friendId>"
									+ "<userId>" + userId + "</userId>");
					// Obtained before the try so the finally block always has a message to post,
					// whether the request succeeds or throws.
					Message msg = Message.obtain();
					try {
						String result = baseInterface.getStringResult(condition);
						// An empty or missing reply is treated as 1, which becomes code 11 and
						// shows the network error toast.
						if (result == null || "".equals(result) || "null".equals(result)) {
							result = "1";
						}
						// The reply is shifted by 10 into handler codes: 0 gives 10 and 2 gives
						// 12, both shown as sent. A non-numeric reply makes Integer.valueOf throw,
						// and the catch sets 11.
						msg.what = Integer.valueOf(result) + 10;
					} catch (Exception e) {
						msg.what = 11;
					} finally {
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
}
