/*
 * Runs the nickname editing screen: the field is filled with the cached user name, and a counter
 * shows the current length out of 12 as the user types. Save trims the text, escapes brackets
 * through StringUtil and posts the name to the server on a worker thread. The reply becomes an
 * integer code in Message.what, and handler acts only on codes 0 and 1. On 0 it updates the cached
 * UserInfo, broadcasts "updateUser" and closes the screen.
 */
package com.fenmedex.org.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class Mine_usernameActivity extends BaseActivity implements OnClickListener{
	private ImageButton back;
	private Button save;
	private EditText save_text;
	private TextView saveTextNum;
	private String newName;
	private Map<String, String> condition;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private RelativeLayout news_list;
	private Drawable newsListBg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_username);
		initView();
	}
	
	public void finish() {
		super.finish();
	}
	
	protected void onStop(){
		super.onStop();
		// Holds the background while stopped and clears it from the view; onRestart restores this
		// saved drawable.
		newsListBg = news_list.getBackground();
		/*********   清理背景图片    **********/
		news_list.setBackgroundResource(0);		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		news_list.setBackgroundDrawable(newsListBg);
	}
	
	private void initView() {
		news_list = (RelativeLayout) findViewById(R.id.news_list);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);
		save_text = (EditText) findViewById(R.id.save_text);
		save_text.setText(ContentUtil.getInstance().userInfo.getUserName());
		saveTextNum = (TextView) findViewById(R.id.save_text_num);
		String s = save_text.getText().toString();
		// Sets the counter once for the prefilled name, for example a five-letter name shows
		// "5/12"; the watcher below keeps it current.
		saveTextNum.setText(s.length()+"/12");
		save_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field itself instead of the callback argument; both hold the text
				// after the change.
				String s2 = save_text.getText().toString();
				saveTextNum.setText(s2.length()+"/12");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.save://name
			newName = save_text.getText().toString();
			// newName keeps this trimmed form, and handler stores it on success, not the
			// bracket-escaped text that save sends.
			newName = StringUtil.trim(newName);
			save(newName);
			break;
			
		default:
			break;
		}
	}
	
	
	private void save(final String name){
		final String nameNew = StringUtil.getStringByEscapeBrackets(name);
		dg = showDialogDeal(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>updateUserName</opType>"+
						"<userId>"+userId+"</userId>"+
						"<userName>"+nameNew+"</userName>");
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				// Null, empty or literal "null" replies are treated as failure code 1.
				if(result==null||"".equals(result)||"null".equals(result)){
					result = "1";
				}
				try {
					// Surrounding whitespace is trimmed before parsing; text that is not a number
					// also falls back to 1. For example " 0 " yields 0, and "ok" yields 1.
					msg.what = Integer.parseInt(result.trim());
				} catch (NumberFormatException e) {
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private Handler handler = new Handler(){ 
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// Updates the shared user info before broadcasting "updateUser", so receivers of
				// the broadcast read the new name.
				ContentUtil.getInstance().userInfo.setUserName(newName);
				//更新用户
				sendBroadcast(new Intent("updateUser"));
				//修改成功
				Toast.makeText(Mine_usernameActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				dg.cancel();
				finish();
				break;
				
			case 1:
				//修改失败
				Toast.makeText(Mine_usernameActivity.this, "昵称修改失败，请重试", Toast.LENGTH_SHORT).show();
				// On failure only the dialog closes; the screen stays open so the user can retry.
				dg.cancel();
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
