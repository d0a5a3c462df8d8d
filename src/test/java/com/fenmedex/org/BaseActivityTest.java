package com.fenmedex.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenmedex.org.util.UserGetHelp;
import com.fenmedex.org.util.model.CheckMessage;
import com.fenmedex.org.util.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	public static class ScreenA extends BaseActivity {
	}

	public static class ScreenB extends BaseActivity {
	}

	@Before
	public void setUp() {
		ActivityCollector.finishAll();
	}

	@Test
	public void userStoredByUserGetHelpIsTheBasesLoggedInUser() {
		UserGetHelp login = Robolectric.buildActivity(UserGetHelp.class).setup().get();
		UserInfo user = new UserInfo();
		user.setUserId("42");
		user.setUserFigure("girl1");
		login.setUserInfo(user);

		ScreenA screen = Robolectric.buildActivity(ScreenA.class).setup().get();
		assertEquals("42", screen.userId);
		assertEquals("42", screen.getUserInfo().getUserId());
		assertEquals("girl1", screen.getByName("userFigure"));
	}

	@Test
	public void collectorFinishesScreensByClassName() {
		ScreenA a = Robolectric.buildActivity(ScreenA.class).setup().get();
		ScreenB b = Robolectric.buildActivity(ScreenB.class).setup().get();
		ActivityCollector.removeAndFinishActivity(new String[] { ScreenA.class.getName() });
		assertTrue(a.isFinishing());
		assertFalse(b.isFinishing());
		ActivityCollector.removeAndFinishActivity(new ScreenB());
		assertTrue(b.isFinishing());
	}

	@Test
	public void redPointsArePostedAsACheckMessage() throws InterruptedException {
		Backend.start();
		final Message[] got = new Message[1];
		ScreenA screen = Robolectric.buildActivity(ScreenA.class).setup().get();
		screen.getAllRedPoint("1", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		});
		for (int i = 0; i < 250 && got[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, got[0].what);
		assertEquals("1", ((CheckMessage) got[0].obj).getHasNewMsg());
		assertEquals("0", ((CheckMessage) got[0].obj).getHasNewFriend());
	}
}
