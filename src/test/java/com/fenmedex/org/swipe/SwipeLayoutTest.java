package com.fenmedex.org.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

	private static void touch(View v, int action, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 20, 0));
	}

	@Test
	public void swipingLeftOpensTheRowAndItsDeleteButtonTakesTheTap() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		SwipeLayout row = new SwipeLayout(activity, null);
		Button delete = new Button(row.getContext());
		final boolean[] deleted = { false }, rowClicked = { false };
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { deleted[0] = true; }
		});
		row.addView(delete, new FrameLayout.LayoutParams(100, 50));
		View surface = new View(row.getContext());
		row.addView(surface, new FrameLayout.LayoutParams(300, 50));
		row.close(false, false);
		FrameLayout item = new FrameLayout(activity);
		item.addView(row, new FrameLayout.LayoutParams(300, 50));
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { rowClicked[0] = true; }
		});
		activity.setContentView(item, new FrameLayout.LayoutParams(300, 50));
		shadowOf(Looper.getMainLooper()).idle();

		touch(row, MotionEvent.ACTION_DOWN, 250);
		touch(row, MotionEvent.ACTION_UP, 250);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("a tap is the row's click", rowClicked[0]);
		assertFalse("the closed row hides its delete button", deleted[0]);

		touch(row, MotionEvent.ACTION_DOWN, 250);
		touch(row, MotionEvent.ACTION_MOVE, 200);
		touch(row, MotionEvent.ACTION_MOVE, 120);
		touch(row, MotionEvent.ACTION_UP, 120);
		assertTrue(row.isOpen());
		assertEquals(-100f, surface.getTranslationX(), 0.1f);

		touch(row, MotionEvent.ACTION_DOWN, 250);
		touch(row, MotionEvent.ACTION_UP, 250);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(deleted[0]);

		row.close(false, true);
		assertFalse(row.isOpen());
		assertEquals(0f, surface.getTranslationX(), 0.1f);
	}
}
