package com.fenmedex.org;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in (stubs/server/BackendStandIn.java) in this JVM on the port surefire
 * names in backend.port (the port of -Dhttp.proxyPort), once per JVM: call {@code Backend.start()}
 * in a test's {@code @Before}. Its records live as long as the JVM, so tests that add records use
 * values of their own.
 */
public final class Backend {

	public static final int PORT = Integer.getInteger("backend.port", 18080);

	private Backend() {
	}

	public static synchronized void start() {
		// a system property, since Robolectric may load this class once per sandbox
		if (Boolean.getBoolean("backend.started")) {
			return;
		}
		try {
			// BackendStandIn is package-less (it runs as a single-file program), so reflection
			Class.forName("BackendStandIn").getMethod("start", int.class, String.class)
					.invoke(null, PORT, "stubs/server/seed.txt");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
		System.setProperty("backend.started", "true");
	}

	/** Runs the main looper until cond holds (at most 8 s): the stand-in answers on other threads. */
	public static void await(Callable<Boolean> cond) throws Exception {
		boolean done = false;
		for (int i = 0; i < 400 && !(done = cond.call()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done);
	}
}
