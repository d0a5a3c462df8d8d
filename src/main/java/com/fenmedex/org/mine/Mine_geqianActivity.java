/*
 * Lets the user edit the personal signature. The field starts with the cached userInfo signature
 * and shows a live length counter against 40. On save, the bracket-escaped text goes to the server
 * on a background thread, and the parsed numeric reply goes to handler. On 0 it updates the cached
 * signature, broadcasts updateUser and closes the screen; on 1 it shows an error and stays open.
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

public class Mine_geqianActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout news_list;
	/**
	 * Background drawable saved in onStop and restored in onRestart.
	 */
	private Drawable newsListBg;
	
	private ImageButton back;						//返回按钮
	private Button save;							//保存按钮
	private EditText save_text;						//保存内容
	private TextView saveTextNum;
	/**
	 * Raw text of the last save; after success the handler stores this unescaped value in
	 * userInfo.
	 */
	private String str;
	private Map<String, String> condition;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_gexing);
		initView();
	}
	
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		newsListBg = news_list.getBackground();
		news_list.setBackgroundResource(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		news_list.setBackgroundDrawable(newsListBg);
	}
	
	private void initView(){
		news_list = (RelativeLayout) findViewById(R.id.news_list);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);
		save_text = (EditText) findViewById(R.id.save_text);
		save_text.setText(ContentUtil.getInstance().userInfo.getUserSign());
		saveTextNum = (TextView) findViewById(R.id.save_text_num);
		String s = save_text.getText().toString();
		// The counter measures the whole field, e.g. a 12-character signature shows 12/40. It only
		// displays the count and does not limit input.
		saveTextNum.setText(s.length()+"/40");
		save_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s2 = save_text.getText().toString();
				saveTextNum.setText(s2.length()+"/40");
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

		switch(v.getId()){
		case R.id.back:
			finish();
			break;
			
		case R.id.save:
			str = save_text.getText().toString();
			this.save(str);
			break;
		}
	}
	
	private void save(String str){
		// The text is escaped before it is placed between the sign tags of the request; str keeps
		// the raw text for the local cache.
		final String strs = StringUtil.getStringByEscapeBrackets(str);
		// The progress dialog stays up until the handler receives 0 or 1.
		dg = showDialogDeal(this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>updateSign</opType><userId>"+userId+"</userId><sign>"
						+ strs + "</sign>");
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				// A missing, empty or literal "null" reply is treated as failure code 1.
				if (result == null || "".equals(result) || "null".equals(result))
				{
					result = "1";
				}
				try {
					// Trimming lets replies with surrounding whitespace parse, e.g. " 0\n" becomes
					// 0; non-numeric replies become 1.
					msg.what = Integer.parseInt(result.trim());
				} catch (NumberFormatException e) {
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ContentUtil.getInstance().userInfo.setUserSign(str);
				sendBroadcast(new Intent("updateUser"));
				Toast.makeText(Mine_geqianActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				dg.cancel();
				finish();
				break;
			case 1:
				Toast.makeText(Mine_geqianActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
				dg.cancel();
				break;
			}
		}
	};
	protected void onDestroy() {
		super.onDestroy();
	}
}
