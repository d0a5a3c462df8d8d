package com.fenmedex.org;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** For tests of the old screens: a logged-in user and waiting for the stand-in's answers. */
public final class OldScreens {

	private OldScreens() {
	}

	/** Starts the stand-in and stores userId as the logged-in user the old screens read. */
	public static void login(String userId) {
		Backend.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
				.putString("userId", userId).commit();
	}

	/** Runs the main looper until done holds (at most 5 s). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	/** Lets the requests a screen still has out land here (call in @After): else their answers reach later tests. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
