package com.fenmedex.org.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fenmedex.org.MainActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.UserGetHelp;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善资料: 注册后(或资料未完善的用户登录后)填写昵称与性别, 保存后进入主界面。
 * 启动参数 userId(没有时用已登录的用户)。
 */
public class UserUpdateActivity extends UserGetHelp {

	private EditText userName;
	private RadioGroup userSex;
	private String name;
	private String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_update);
		String id = getIntent().getStringExtra("userId");
		if (StringUtil.checkStrNull(id)) {
			userId = id;
		}
		userName = (EditText) findViewById(R.id.userName);
		userSex = (RadioGroup) findViewById(R.id.userSex);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = StringUtil.trim(userName.getText().toString());
				if (TextUtils.isEmpty(name)) {
					showToast("请输入昵称");
					return;
				}
				sex = userSex.getCheckedRadioButtonId() == R.id.sexGirl ? "1" : "0";
				save();
			}
		});
	}

	private void save() {
		dg = showDialogDeal(this);
		final String param = "<opType>updateUserInfo</opType><userId>" + userId
				+ "</userId><userName>" + StringUtil.getStringByEscapeBrackets(name)
				+ "</userName><userSex>" + sex + "</userSex>";
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				condition.put("param", param);
				String result = baseInterface.getStringResult(condition);
				handler.sendEmptyMessage("0".equals(result) ? 0 : 1);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dg.cancel();
			if (msg.what == 0) {
				updateUserInfo(new String[] { "userId", "userName", "userSex", "isRegist" },
						new String[] { userId, name, sex, "1" });
				// 旧版主界面(菜单)
				startActivity(new Intent(UserUpdateActivity.this, MainActivity.class));
				finish();
			} else {
				showToast("保存失败，请重试");
			}
		}
	};
}
