package com.fenmedex.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;

import com.evvivo.samples.stopcar.CarNumModel;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.util.model.SessionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseInterfaceImplTest {

	private static final String OLD_URL = "http://203.0.113.10/cowboy/app_func.php";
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
	public void blockingCallFillsTheModelFromTheAnswer() throws Exception {
		Map<String, String> condition = condition(OLD_URL,
				"<opType>getRegistNoteCode</opType><userPhone>13900000001</userPhone>");
		SessionInfo session = (SessionInfo) baseInterface.getObjectInfo(condition, new SessionInfo());
		assertEquals("0", session.getRt());
		assertTrue(session.getSessionId().matches("\\d+"));
		assertEquals("0", baseInterface.getStringResult(condition));
	}

	@Test
	public void ccListCallHandsTheListToTheHandlerAndClosesTheDialog() {
		Dialog dialog = new Dialog(RuntimeEnvironment.getApplication());
		dialog.show();
		Recorder handler = new Recorder(dialog);
		baseInterface.getCcObjectList("", "<opType>getPlateNumsByUser</opType><userId>1</userId>"
				+ "<page>1</page><size>10</size>", new CarNumModel(), handler);
		await(handler);
		assertTrue(handler.isSuccess);
		assertFalse(dialog.isShowing());
		assertEquals(0, handler.what);
		assertEquals("浙B12345", ((CarNumModel) ((List<?>) handler.obj).get(0)).getPlateNum());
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
	public void addedRecordShowsInTheNextList() throws Exception {
		Recorder handler = new Recorder(null);
		baseInterface.getCcStringResult("", "<opType>addPlateNum</opType><plateNum>沪A00001</plateNum>"
				+ "<userId>77</userId>", handler);
		await(handler);
		assertEquals(0, handler.what);
		List<Object> plates = baseInterface.getObjectList(condition(OLD_URL,
				"<opType>getPlateNumsByUser</opType><userId>77</userId>"), new CarNumModel());
		assertEquals(1, plates.size());
		assertEquals("沪A00001", ((CarNumModel) plates.get(0)).getPlateNum());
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
