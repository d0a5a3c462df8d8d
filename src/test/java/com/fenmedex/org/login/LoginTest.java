package com.fenmedex.org.login;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.mine.MineTest.cacheUser;
import static com.fenmedex.org.mine.MineTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.main.MainActivity;
import com.fenmedex.org.mine.MineTest;
import com.fenmedex.org.splash.WelcomeBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** SMS login (MainLoginActivity) and the welcome back screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		MineTest.resetToastGap();
	}

	@Test
	public void smsLoginCountsDownThenSavesANewUser() throws Exception {
		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		Button send = login.findViewById(R.id.sendCode);
		((EditText) login.findViewById(R.id.userNames)).setText("13900000055");
		send.performClick();
		await(() -> !send.isClickable());
		assertTrue(send.getText().toString().matches("(60|59)s"));
		assertEquals("验证码已发送,请及时填写", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(send.isClickable());
		Thread.sleep(3000); // a login within 3 s of the send is ignored
		assertEquals("发送验证码", send.getText().toString());

		((EditText) login.findViewById(R.id.user_val)).setText(record("verCode", "phone", "13900000055").get("verCode"));
		login.findViewById(R.id.userLoginBtn).performClick();
		started(MainActivity.class);
		String id = record("user", "userPhone", "13900000055").get("userId");
		assertEquals(id, app.getSharedPreferences("defaultConfig", Context.MODE_PRIVATE).getString("userId", ""));
		assertEquals("13900000055", app.getSharedPreferences("defaultConfig", Context.MODE_PRIVATE).getString("userPhone", ""));
	}

	@Test
	public void eachFailedLoginCodeShowsItsMessageAndStays() throws Exception {
		// 13800000000 was sent a code (seed: 1234); 13900000006 was sent none
		String wrong = "9999".equals(record("verCode", "phone", "13800000000").get("verCode")) ? "1111" : "9999";
		String[][] cases = {{"1390000", "1234", "手机号码格式错误"}, {"13800000000", wrong, "验证码错误"},
				{"13900000006", "1234", "验证码失效"}};
		for (String[] c : cases) {
			MineTest.resetToastGap();
			MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.userNames)).setText(c[0]);
			((EditText) login.findViewById(R.id.user_val)).setText(c[1]);
			login.findViewById(R.id.userLoginBtn).performClick();
			await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(login.isFinishing());
		}
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void welcomeBackShowsTheCachedUserThenTheMainScreen() throws Exception {
		cacheUser("2");
		WelcomeBackActivity welcome = Robolectric.buildActivity(WelcomeBackActivity.class).setup().get();
		assertEquals("张三", ((TextView) welcome.findViewById(R.id.userName)).getText().toString());
		started(MainActivity.class);
	}
}
