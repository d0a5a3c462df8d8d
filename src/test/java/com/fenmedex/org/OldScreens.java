package com.fenmedex.org;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** For tests of the old screens: a logged-in user and waiting for the stand-in's answers. */
public final class OldScreens {

	private OldScreens() {
	}

	/** Starts the stand-in and stores userId as the logged-in user the old screens read. */
	public static void login(String userId) {
		Backend.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userId", userId).commit();
	}

	/** Lets the requests a screen still has out land here (call in @After): else their answers reach later tests. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
