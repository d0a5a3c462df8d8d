/*
 * Adds a licence plate to the user's account by joining a province prefix, picked in a popup and
 * shown in addcartext1, with the rest of the plate typed into acccartext2. The "activitycode"
 * intent extra, stored by initDefaultData, chooses the mode. Mode 0 sends a plain addPlateNum
 * request, and mode 1 adds a type tag and also shows a contact button that sends the plate as a
 * contactCustom request. The popup's selection state comes back through two broadcasts and is
 * handed to each new popup. On success the activity broadcasts a refresh action for the mode and
 * closes.
 */
package com.fenmedex.org.stopcar;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.evvivo.samples.utils.CarNumberPopWindowNew;
import com.fenmedex.org.stopcar.model.AddCarModel;

import org.apache.commons.lang3.StringUtils;

/**
 * 停车缴费添加车牌
 */
public class AddCarActivity extends BaseActivity {

	ImageView addcardown;
	TextView addcartext1, acccartext2,reserve_fragment_first_tell;
	CarNumberPopWindowNew PopWindow;
	Button addcarbutton;
	LinearLayout addcarlunear, addcarlinerrlayout,allbg;
	int activitycode;
	Dialog dialog;
	String params;
	/**
	 * Picker state handed to every new CarNumberPopWindowNew; the broadcast receivers overwrite
	 * both values, so a reopened popup gets the last selection.
	 */
	private int clickTempdata = 12;
	private int clickTempdata2 = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_addcar);
		allbg = (LinearLayout) findViewById(R.id.all_bg);
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
	}

	@Override
	public void initView() {
		initTitleView(0, null);
		titleLayout.setDefault("停车场");
		addcartext1 = (TextView) findViewById(R.id.addcar_text_1);
		acccartext2 = (TextView) findViewById(R.id.acccar_text_2);
		addcarbutton = (Button) findViewById(R.id.addcar_button);
		addcardown = (ImageView) findViewById(R.id.addcar_down);
		reserve_fragment_first_tell= (TextView) findViewById(R.id.reserve_fragment_first_tell);
		reserve_fragment_first_tell.setOnClickListener(new MyListener());
		// activitycode is read here, so the contact button is shown only if initDefaultData has
		// already stored 1; any other value hides it.
		if (activitycode == 1) {
			reserve_fragment_first_tell.setVisibility(View.VISIBLE);
		} else {
			reserve_fragment_first_tell.setVisibility(View.GONE);
		}
		addcarlunear = (LinearLayout) findViewById(R.id.addcar_lunear);
		addcarlinerrlayout = (LinearLayout) findViewById(R.id.addcar_linerrlayout);
		addcarlinerrlayout.setOnClickListener(new MyListener());
		addcarbutton.setOnClickListener(new MyListener());
		acccartext2.addTextChangedListener(MyChangeListener);
		//设置键盘回车事件
		acccartext2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//屏蔽回车键
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void getData() {

	}

	@Override
	public void initDefaultData(Intent intent) {
		activitycode = intent.getIntExtra("activitycode", 0);
	}

	private void bindCarNum(final String result) {
		dialog = commomUtil.showLoadDialog();
		// Only codes 0 and 1 build a request; any other code leaves params as it was, which is
		// null on the first call.
		if (activitycode == 0) {
			params = "<opType>addPlateNum</opType><plateNum>"
					+ StringUtils.upperCase(result) + "</plateNum><userId>" + userId + "</userId>";
		} else if (activitycode == 1) {
			params = "<opType>addPlateNum</opType><plateNum>"
					+ StringUtils.upperCase(result) + "</plateNum><userId>" + userId + "</userId><type>1</type>";
		}

		// The server reply code in msg.what picks the toast: 0 means added, 3 means the plate is
		// already bound, 2 means a bad plate, and any other code is a general failure.
		baseInterface.getCcStringResult("", params, new CcHandler(dialog) {
			@Override
			public void hasNoNet() {
			}

			@Override
			public void dealMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// Mode 0 puts the plate in the refresh broadcast so the listener can use
						// it, while mode 1 sends a bare refresh; both then finish this screen.
						if (activitycode == 0) {
							showToast("车牌号添加成功");
							Intent intent = new Intent("StopCarNumPayChooseActivityfragment1Refreshs");
							intent.putExtra("result", result);
							sendBroadcast(intent);
							finish();
						} else if (activitycode == 1) {
							showToast("车牌号添加成功");
							Intent intent = new Intent("StopCarNumPayChooseActivityfragment2Refreshs");
							sendBroadcast(intent);
							finish();
						}
						break;
					case 3:
						showToast("车牌号已经添加过");
						break;
					case 2:
						showToast("请输入正确车牌号");
						break;
					default:
						showToast("车牌号添加失败");
				}
			}
		});
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
				// 弹出省份选择列表
				case R.id.addcar_linerrlayout:
					// A new popup is built on every tap with the current picker state, and the
					// arrow image and rotation are reset before it shows.
					PopWindow = new CarNumberPopWindowNew(AddCarActivity.this, addcartext1, addcarlunear, clickTempdata, clickTempdata2, addcardown);
					addcardown.setBackgroundResource(R.mipmap.addcar_down);
					PopWindow.showPopupWindow(addcarlunear);
					startAnimation1(addcardown);
					break;
				// 绑定车牌
				case R.id.addcar_button:
					String text1 = addcartext1.getText().toString();
					String text2 = acccartext2.getText().toString();
					// The typed part must be at least 5 characters long, measured before spaces
					// are removed, so "AB12" fails and "AB123" passes.
					if ("".equals(text1) || "".equals(text2) || text2.length() < 5) {
						showToast("请输入完整车牌号！");
					} else {
						String tmpstr = addcartext1.getText().toString()
								+ acccartext2.getText().toString();
						// Spaces are stripped only after joining, so "X" + "AB 123" is sent as
						// "XAB123".
						tmpstr = tmpstr.replace(" ", "");
						bindCarNum(tmpstr);
					}
					break;
				case R.id.reserve_fragment_first_tell:
                     String text3 = addcartext1.getText().toString();
					 String text4 = acccartext2.getText().toString();
					if ("".equals(text3) || "".equals(text4) || text4.length() < 5) {
						showToast("请输入完整车牌号！");
					} else {
						String tmpstr = addcartext1.getText().toString()
								+ acccartext2.getText().toString();
                       tmpstr = tmpstr.replace(" ", "");
						// The plate is sent as typed, without upperCase; the text watcher has
						// already turned lowercase letters in the typed part into capitals.
						String param = "<opType>contactCustom</opType><userId>" + userId + "</userId><plateNum>" + tmpstr + "</plateNum>";
						baseInterface.getCcObjectInfo("", param, new AddCarModel(), new CcHandler() {
							@Override
							public void hasNoNet() {
							}

							@Override
							public void dealMessage(Message msg) {
								// The server's message from the parsed AddCarModel is shown
								// whatever msg.what holds.
								AddCarModel addCarModel = (AddCarModel) msg.obj;
								showToast(addCarModel.getMsg());
							}
						});
					}
					break;
				default:
					break;
			}
		}
	}

	// view动画
	public void startAnimation1(View view) {
		// Turns the view from 0 to 540 degrees in 500 ms, so it ends half a turn from where it
		// started.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation",
				0f, 540f);
		animator.setDuration(500);
		animator.start();
	}

	@Override
	public void registerReceivers() {
		super.registerReceivers();
		addReceivers("CarnumberPopwindowClickTempData",
				new CcBroadcastReceiver() {

					@Override
					public void onReceived(Context context, Intent intent,
										   Message msg) {
						// The extra must be an Integer; the cast and unboxing throw if it is
						// missing or of another type.
						clickTempdata = (Integer) intent
								.getSerializableExtra("clickTemp");
					}
				});
		addReceivers("CarnumberPopwindowClickTempData2",
				new CcBroadcastReceiver() {

					@Override
					public void onReceived(Context context, Intent intent,
										   Message msg) {
						clickTempdata2 = (Integer) intent
								.getSerializableExtra("clickTemp2");

					}
				});
	}

	/*************************车牌EditText监听事件**********************
	 * 对输入的车牌小写字母进行自动填充成大写
	 */
	private TextWatcher MyChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String ss = acccartext2.getText().toString().trim();
			//含小写字母时转换大写
			if (ss.matches(".*?[a-z]+.*?")) {
				acccartext2.setText(StringUtils.upperCase(acccartext2.getText().toString().trim()));//全部转大写
				Editable ea = (Editable) acccartext2.getText();
				Selection.setSelection(ea, ss.length());
			}
		}
	};

}
