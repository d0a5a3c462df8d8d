/*
 * Drags an image around the screen by following the finger, and plays sequences of raw audio clips
 * chosen by button. Touches go from onTouchEvent to a GestureDetector, whose onDown moves the
 * image by the finger's travel since the last event. Button clicks fill listStrs with clip names
 * and then call speak(). The completion listener plays each following clip, and islock stays false
 * until the last clip ends.
 */
package com.fenmedex.org.test;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_a_test);
		mGestureDetector = new GestureDetector(this, new
		MySimpleOnGestureListener());
		
	}
	GestureDetector mGestureDetector;
	
	class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDown(MotionEvent event) {
			// Moves the image by the finger's travel since the previous event: with lastX 100 and
			// rawX 130, detalX is -30, so x becomes the image's x plus 30.
			float detalX = lastX-event.getRawX();
			float detalY = lastY-event.getRawY();
			float y = testImg.getY()-detalY;
			float x = testImg.getX() - detalX;
			// 限制在屏幕范围内
			if (y < 0) {
				y = 0;
			} else if (y > screenHeight - testImg.getHeight() - statusBarHeight) {
				y = screenHeight - testImg.getHeight() - statusBarHeight;
			}
			if (x < 0) {
				x = 0;
			} else if (x > screenWidth - testImg.getWidth()) {
				x = screenWidth - testImg.getWidth();
			}
			ObjectAnimator animator = ObjectAnimator.ofFloat(testImg, "y", testImg.getY(), y);
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(testImg, "x", testImg.getX(), x);
			AnimatorSet set = new AnimatorSet();
			set.addListener(new Animator.AnimatorListener() {// 监听器
				@Override
				public void onAnimationStart(Animator animation) {
				}
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				@Override
				public void onAnimationEnd(Animator animation) {
				}
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.playTogether(animator2, animator);
			// A zero duration makes the animator set jump straight to the clamped position instead
			// of sliding there.
			set.setDuration(0);
			set.start();
            lastX=event.getRawX();
            lastY=event.getRawY();
			return false;
		}
	}
	
	
	int point = 0;
	int max = 0;
	List<String> listStrs = new ArrayList<String>();
	/**
	 * True while no sequence is playing. speak() clears it, and the completion listener sets it
	 * again once point reaches max, so clicks during playback are ignored.
	 */
	boolean islock = true;
	@Override
	public void initView() {
		testImg=(ImageView) initView(R.id.testImg);
		// Posted so the image's x and y are read after the view has been laid out.
		testImg.post(new Runnable() {
			@Override
			public void run() {
				lastX=testImg.getX();
				lastY=testImg.getY();
			}
		});
		

	}
	ImageView testImg;
	float lastX=0,lastY=0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void getData() {
		

	}

	@Override
	public void initDefaultData(Intent intent) {
		

	}

	@Override
	public void registerReceivers() {

	}

	@Override
	public void doAction() {

	}

	public void onBtnClick(View v){
		switch (v.getId()) {
		case R.id.btn1:
			speakValue("0");
			break;
		case R.id.btn2:
			speakValue("0","1","2");
			break;
		case R.id.btn3:
			speakValue("0","1","2","3","4","5","6","7","8","9");
			break;
		case R.id.btn4:
			// Builds a spoken run summary of distance, total time, speed, last-kilometre time and
			// a speed grade, with each number split into digit and unit clips by addNumVoice and
			// addTime.
			if (!islock) break;
			listStrs.clear();
			listStrs.add("distance");
			addNumVoice(5);
			listStrs.add("kilometre");
			listStrs.add("totalduration");
			addTime(60*1000);
			listStrs.add("speed");
			addNumVoice(5215);
			listStrs.add("kilometre");
			listStrs.add("lastkilometre");
			addTime(210);
			listStrs.add(getSpeedValue(450l));
			speak();
			break;
		}
	}

	public void speakValue(String... voices) {
		if(voices.length > 0 && islock){
			listStrs.clear();
			for (String s : voices) {
				listStrs.add(s);
			}
			speak();
		}
	}

	private void speak(){
		if (islock) {
			islock = false;
			point =0;
			max = listStrs.size();
			speak("female",listStrs.get(0));
		}
	}

	// 播放完成后继续播放下一段语音
	MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			// Releases the finished player before speak(dirName, fileName) creates the next one.
			player.release();
			point ++;
			if (point < max) {
				speak("female",listStrs.get(point));
			}
			if (point == max) {
				islock = true;
			}
		}
	};

	public int getRawResource(String resourceName){
		// Looks up a raw resource by name in this package; getIdentifier returns 0 when no
		// resource has that name.
		int raw = getResources().getIdentifier(resourceName, "raw",baseContext.getPackageName());
		return raw;
	}

	private void speak(String dirName,String fileName){
		// Joins the prefix and the clip name into a resource name, so "female" and "3" give raw
		// resource female3.
		MediaPlayer mp = MediaPlayer.create(baseContext, getRawResource(dirName + fileName));
		mp.setOnCompletionListener(onCompletionListener);
		mp.start();
	}

	/**
	 * Splits a count of seconds into hour, minute and second clips, skipping zero parts: 210 gives
	 * minute 3 and second 30, so "3", "minute", "3", "tens", "second".
	 */
	private void addTime(long time) {
		long hour,minute,second;
		hour = time / 3600;
		if (hour > 0) {
			addNumVoice(hour);
			listStrs.add("hour");
		}
		minute = time%3600/60;
		if (minute > 0) {
			addNumVoice(minute);
			listStrs.add("minute");
		}
		second = time%60;
		if (second > 0) {
			addNumVoice(second);
			listStrs.add("second");
		}

	}

	/**
	 * Spells numbers below 1000 as digit clips with "hundreds" and "tens" markers: 215 gives "2",
	 * "hundreds", "1", "tens", "5"; 40 gives "4", "tens"; 7 gives "7".
	 */
	private void addNumVoice(long num) {
		if (num<1000) {
			if(num>=100){
				if (num == 100) {
					listStrs.add("" + 1);
					listStrs.add("hundreds");
				} else {
					listStrs.add("" + num / 100);
					listStrs.add("hundreds");
					// The tens digit is added even when it is zero, so 105 gives "1", "hundreds",
					// "0", "5", with the "tens" marker left out.
					listStrs.add("" + num % 100 / 10);
					if (num % 100 / 10 > 0) {
						listStrs.add("tens");
					}
					if (num % 100 % 10 > 0) {
						listStrs.add("" + num % 100 % 10);
					}
				}
			} else if (num < 100 && num > 9) {
				listStrs.add("" + num % 100 / 10);
				listStrs.add("tens");
				if (num % 100 % 10 > 0) {
					listStrs.add("" + num % 100 % 10);
				}
			} else {
				listStrs.add("" + num % 100 % 10);
			}
		}
	}

	/**
	 * Maps a speed value to a grade clip name in 30-wide bands; for example 450 falls in the 450
	 * to 479 band and gives "secondlevel3".
	 */
	private String getSpeedValue(Long speed) {
		String speedVoice = "";
		if (speed < 330l) {
			speedVoice = "secondlevel2";
		} else if (330 <= speed && speed < 360) {
			speedVoice = "firstlevel3";
		} else if (360 <= speed && speed < 390) {
			speedVoice = "secondlevel1";
		} else if (390 <= speed && speed < 420) {
			speedVoice ="firstlevel2";
		} else if (450 <= speed && speed < 480) {
			speedVoice ="secondlevel3";
		} else if (480 <= speed) {
			speedVoice = "firstlevel1";
		}
		return speedVoice;
	}
}
