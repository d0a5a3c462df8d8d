/*
 * Welcome-back splash that shows the stored user's avatar and real name, animates them, then opens
 * the main UI. initDefaultData must load userInfo before initView reads it. One second after
 * initView the avatar starts bobbing and the name fades in, while getData's worker thread waits
 * three seconds and posts to handler, which calls goMainUI on the main thread.
 */
package com.fenmedex.org.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.view.imageview.CcCircleImageView;
import com.fenmedex.org.base.model.UserInfo;

public class WelcomeBackActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout allbg;
	CcCircleImageView userHead;
	TextView userName, msg1, msg2;
	TranslateAnimation animation;
	AlphaAnimation alphaAnimation;

	UserInfo userInfo;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_welcome_back);
	}

	@Override
	public void initView() {
		allbg = (RelativeLayout) findViewById(R.id.all_bg);
		userHead = (CcCircleImageView) findViewById(R.id.userHead);
		userName = (TextView) findViewById(R.id.userName);
		msg1 = (TextView) findViewById(R.id.msg1);
		msg2 = (TextView) findViewById(R.id.msg2);
		userHead.setOnClickListener(this);

		// Moves the avatar up to 150 px above its place and back, repeating without end in reverse
		// mode, so it bobs until the activity leaves.
		animation = new TranslateAnimation(0, 0, 0, -150);
		animation.setDuration(1000);
		animation.setFillAfter(false);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.REVERSE);

		// Fades from 10% to full opacity over 1.5 s and plays once; with fillAfter false the view
		// returns to its own alpha afterwards.
		alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setFillAfter(false);

		imageViewUtil.display(userInfo.getUserHead(), userHead);
		userName.setText(userInfo.getRealName());

		// Both animations start one second after setup, inside the three-second window before
		// navigation.
		userHead.postDelayed(new Runnable() {
			@Override
			public void run() {
				userHead.startAnimation(animation);
				userName.setVisibility(View.VISIBLE);
				userName.startAnimation(alphaAnimation);
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The screen stays about three seconds before handler leaves for the main UI;
					// if the sleep is interrupted no message is sent and the screen stays.
					Thread.sleep(3000);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void initDefaultData(Intent intent) {
		userInfo = commomUtil.getUserInfo();
	}

	@Override
	public void registerReceivers() {

	}

	@Override
	public void doAction() {

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			commomUtil.goMainUI();
		}
	};
}
