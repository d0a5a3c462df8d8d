package com.fenmedex.org.fenmedex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;

/**
 * 关于：应用名称与版本
 */
public class Fenmedex_aboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initHead(this);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(
				getString(R.string.app_name) + " " + version);
	}

	@Override
	protected void initHead(Activity activity) {
		super.initHead(activity);
		title.setText("关于");
	}
}
