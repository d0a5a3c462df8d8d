package com.fenmedex.org.splash;

import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fenmedex.org.ActivityCollector;
import com.fenmedex.org.Backend;
import com.fenmedex.org.MainActivity;
import com.fenmedex.org.login.MainLoginActivity;
import com.fenmedex.org.userinfo.UserUpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

	@Before
	public void setUp() {
		Backend.start();
		ActivityCollector.finishAll();
	}

	/** Starts the splash with the given stored account; returns the screen it goes on to (null: none). */
	private static String next(String phone, String pass) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userPhone", phone).putString("userPass", pass).commit();
		ShadowToast.reset();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		Intent started = shadowOf(splash).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void storedAccountLogsInToTheHubTheProfileOrTheLoginScreen() throws Exception {
		assertEquals(MainActivity.class.getName(), next("13914000001", MD5_123456));
		assertEquals(UserUpdateActivity.class.getName(), next("13914000002", MD5_123456));
		assertEquals(MainLoginActivity.class.getName(), next("13914000001", "wrong"));
	}

	@Test
	public void offeredUpdateWhoseSignatureIsNotTheAppsIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		assertNull(next("13914000001", MD5_123456));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionCheckWithoutAnswerClosesTheSplash() throws Exception {
		System.setProperty("http.proxyPort", "1");
		try {
			assertNull(next("13914000001", MD5_123456));
			assertEquals("网络加载失败,请稍后重试", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("http.proxyPort", "" + Backend.PORT);
		}
	}
}
