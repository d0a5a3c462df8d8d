package com.fenmedex.org.userinfo;

import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fenmedex.org.Backend;
import com.fenmedex.org.MainActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.forget.ForgetPassActivity;
import com.fenmedex.org.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	private static UserLoginActivity open() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
				.putExtra("userDev", "dev1").putExtra("userChannel", "");
		return Robolectric.buildActivity(UserLoginActivity.class, in).setup().get();
	}

	/** Logs in on a new login screen and waits for the answer. */
	private static UserLoginActivity login(String phone, String pass) throws Exception {
		UserLoginActivity login = open();
		((EditText) login.findViewById(R.id.userNames)).setText(phone);
		((EditText) login.findViewById(R.id.passWord)).setText(pass);
		login.findViewById(R.id.userLoginBtn).performClick();
		await(() -> !ShadowToast.getTextOfLatestToast().startsWith("亲"));
		return login;
	}

	@Test
	public void passwordIsCheckedAsMd5AndOpensTheHub() throws Exception {
		UserLoginActivity wrong = login("13914000001", "654321");
		assertEquals("登录失败,用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(wrong.findViewById(R.id.userLoginBtn).isEnabled());

		UserLoginActivity ok = login("13914000001", "123456");
		assertTrue(ok.isFinishing());
		started(MainActivity.class);
		assertEquals("1401", ok.getUserInfo().getUserId());
		assertEquals(Md5Util.string2MD5("123456"), ok.getUserInfo().getUserPass()); // the splash logs in with it
	}

	@Test
	public void registerAndForgotPasswordOpenTheirScreens() throws Exception {
		UserLoginActivity login = open();
		login.findViewById(R.id.reg_name).performClick();
		started(UserRegisterActivity.class);
		login.findViewById(R.id.forget_pass).performClick();
		started(ForgetPassActivity.class);
	}
}
