/*
 * Offers three type labels. Clicking one broadcasts "setPhotoValue" carrying the six values it
 * received, with only the type replaced, then closes the screen. The close button finishes without
 * broadcasting.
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

public class PhotoTypeActivity extends BaseActivity implements IBaseMethod,View.OnClickListener{

	private ImageButton close;
	private TextView type1,type2,type3;
	/**
	 * Copied from the launching intent so the broadcast can send back everything
	 * PhotoSelectPkActivity's receiver overwrites.
	 */
	private String areaid = "",areaname="",num="",type="",cityCode="",cityName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_type_info);
		getBundle();
		initView();
	}


	@Override
	public void initView() {
		type1 = (TextView) findViewById(R.id.type1);
		type2 = (TextView) findViewById(R.id.type2);
		type3 = (TextView) findViewById(R.id.type3);
		close = (ImageButton) findViewById(R.id.back);
		close.setOnClickListener(this);
		type1.setOnClickListener(this);
		type2.setOnClickListener(this);
		type3.setOnClickListener(this);
	}


	@Override
	public void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		areaid = bundle.getString("areaid");
		areaname = bundle.getString("areaname");
		num = bundle.getString("num");
		type = bundle.getString("type");
		cityCode = bundle.getString("cityCode");
		cityName = bundle.getString("cityName");
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// Frees the close button's drawable while stopped; onRestart restores it.
		close.setBackgroundResource(0);
		System.gc();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		close.setBackgroundResource(R.drawable.photowall_choosecity_btnclose);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				// Returns so that no broadcast is sent and the caller's values stay unchanged.
				finish();
				return;
			case R.id.type1:
				// The visible label text itself becomes the type, and the receiver maps it to an
				// id.
				type = type1.getText().toString();
				break;
			case R.id.type2:
				type = type2.getText().toString();
				break;
			case R.id.type3:
				type = type3.getText().toString();
				break;
		}
		Intent intent = new Intent("setPhotoValue");
		intent.putExtra("areaid", areaid);
		intent.putExtra("areaname", areaname);
		intent.putExtra("num", num);
		intent.putExtra("type", type);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("cityName", cityName);
		sendBroadcast(intent);
		finish();
	}


	@Override
	public void getDataThread(final int type) {
		
	}
}
