/*
 * Lets the user pick one of three photo counts and broadcasts that choice, together with the area
 * and city values it received, so the launching screen can apply it. getBundle copies every extra
 * into fields before initView wires the buttons. Each click other than back sends the
 * "setPhotoValue" broadcast and then finishes.
 */
package com.fenmedex.org.photo.pk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;

public class PhotoNumActivity extends BaseActivity implements IBaseMethod,View.OnClickListener{

	private ImageButton close;
	private TextView num0;
	private TextView num1;
	private TextView num2;
	private String areaid = "";
	private String areaname = "";
	private String num = "";
	private String type = "";
	//按城市返回
	private String cityCode = "";
	private String cityName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_nums_info);
		getBundle();
		initView();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Returning here closes the screen without sending any broadcast.
			return;
		case R.id.num0:
			// The chosen count is the label's own text.
			num = num0.getText().toString();
			break;
		case R.id.num1:
			num = num1.getText().toString();
			break;
		case R.id.num2:
			num = num2.getText().toString();
			break;

		// Any other id leaves num as passed in the bundle, so the original count is sent back.
		default:
			break;
		}
		
		//将结果返回给页面
		Intent intent = new Intent("setPhotoValue");
		intent.putExtra("areaid", areaid);
		intent.putExtra("areaname", areaname);
		// Strips the unit character from the label, so "20张" is sent as "20".
		intent.putExtra("num", num.replace("张", ""));
		intent.putExtra("type", type);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("cityName", cityName);
		sendBroadcast(intent);
		finish();
		
	}
	
	@Override
	public void initView() {
		num0 = (TextView) findViewById(R.id.num0);
		num1 = (TextView) findViewById(R.id.num1);
		num2 = (TextView) findViewById(R.id.num2);

		close =  (ImageButton) findViewById(R.id.back);
		close.setOnClickListener(this);
		num0.setOnClickListener(this);
		num1.setOnClickListener(this);
		num2.setOnClickListener(this);
	}

	@Override
	public void getBundle() {
		Bundle bundle = getIntent().getExtras();
		areaid = bundle.getString("areaid");
		areaname = bundle.getString("areaname");
		num = bundle.getString("num");
		type = bundle.getString("type");
		cityCode = bundle.getString("cityCode");
		cityName = bundle.getString("cityName");
	}
	
	@Override
	public void getDataThread(int type) {
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		close.setBackgroundResource(0);
		// Clears the close button's drawable while hidden and requests a collection; onRestart
		// restores the drawable.
		System.gc();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		close.setBackgroundResource(R.drawable.photowall_choosecity_btnclose);
	}
	
}
