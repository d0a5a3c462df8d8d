package com.fenmedex.org.stopcar;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.base.commom.CommomValue;
import com.fenmedex.org.stopcar.model.ParkPayModelInfo;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The parking user (90 in the stand-in's seed) logged in, and the waits of the parking tests. */
public abstract class ParkingTestBase {

	protected Application app;

	@Before
	public void logIn() throws Exception {
		// the plate list cache (CommomValue) lives as long as the app: each test starts without it
		java.lang.reflect.Field cache = CommomValue.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		ParkPayModelInfo.onDestory();
		com.fenmedex.org.mine.MineTest.resetToastGap();
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		com.fenmedex.org.mine.MineTest.cacheUser("90");
	}

	/** Drags the pull-to-refresh view v down (refresh) or up (load more) past its loading height. */
	protected static void pull(View v, boolean down) {
		long t = android.os.SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, down ? 900 : -300, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, down ? 900 : -300, 0));
	}

	/** The latest dialog's title. */
	protected static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.fenmedex.org.R.id.circle_dialog_title)).getText().toString();
	}

	/** The texts of the shown TextViews under v, one a line. */
	protected static String shown(View v) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder text = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			text.append(shown(((ViewGroup) v).getChildAt(i)));
		}
		return text.toString();
	}
}
