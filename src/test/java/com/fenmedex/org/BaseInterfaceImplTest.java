package com.fenmedex.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;

import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.util.model.SessionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseInterfaceImplTest {

	private final BaseInterface baseInterface = new BaseInterfaceImpl();

	/** Keeps what the handler was given. */
	static class Recorder extends CcHandler {
		int what = -99;
		Object obj;
		boolean noNet, done;

		Recorder(Dialog dialog) {
			super(dialog);
		}

		@Override
		public void dealMessage(Message msg) {
			what = msg.what;
			obj = msg.obj;
		}

		@Override
		public void hasNoNet() {
			noNet = true;
		}

		@Override
		public void finalMessage(Message msg) {
			done = true;
		}
	}

	@Before
	public void startBackend() {
		Backend.start();
	}

	/** Runs the main looper until the background request has handed its answer over. */
	private static void await(Recorder handler) {
		ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
		for (int i = 0; i < 100 && !handler.done; i++) {
			main.poll(100);
			main.idle();
		}
		assertTrue("no answer reached the handler", handler.done);
	}

	private static Map<String, String> condition(String url, String param) {
		Map<String, String> condition = new HashMap<String, String>();
		condition.put("url", url);
		condition.put("param", param);
		return condition;
	}

	@Test
	public void stringResultByCodeGivesRtAndTheNamedField() {
		Recorder handler = new Recorder(null);
		baseInterface.getCcStringResultByCode("", "<opType>checkVersion</opType><version>1.0</version>",
				"isUpdate", handler);
		await(handler);
		assertEquals(0, handler.what);
		assertEquals("0", handler.obj);
	}

	@Test
	public void noServerGivesHasNoNetAndEmptyBlockingAnswers() throws Exception {
		String nowhere = "http://127.0.0.1:1/app_func.php";
		Recorder handler = new Recorder(null);
		baseInterface.getCcObjectInfo(nowhere, "<opType>checkVersion</opType>", new SessionInfo(), handler);
		await(handler);
		assertTrue(handler.noNet);
		assertFalse(handler.isSuccess);
		assertEquals(-99, handler.what);

		Map<String, String> condition = condition(nowhere, "<opType>checkVersion</opType>");
		assertNull(baseInterface.getStringResult(condition));
		assertNull(baseInterface.getObjectInfo(condition, new SessionInfo()));
		assertTrue(baseInterface.getObjectList(condition, new SessionInfo()).isEmpty());
	}
}
