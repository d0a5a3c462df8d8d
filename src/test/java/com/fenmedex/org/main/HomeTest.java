package com.fenmedex.org.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab: banners, the member panel, the coupon count and the tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	static void await(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		boolean done = false;
		for (int i = 0; i < 200 && !(done = cond.call()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done);
	}

	@Test
	public void memberSeesNamePointsAndCoupons() throws Exception {
		app.getSharedPreferences("defaultConfig", Context.MODE_PRIVATE).edit().putString("userId", "601").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView name = (TextView) main.findViewById(R.id.userName);
		TextView coupons = (TextView) main.findViewById(R.id.main_yhq);
		await(() -> "王小明".equals(name.getText().toString()) && coupons.getText().toString().equals("优惠券 1"));
		assertEquals("积分 320", ((TextView) main.findViewById(R.id.main_jf)).getText().toString());
	}
}
