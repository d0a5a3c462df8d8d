package com.fenmedex.org.userinfo;

import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.mine.MineTest.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.OldScreens;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.forget.ForgetPassActivity;
import com.fenmedex.org.mine.Mine_geqianActivity;
import com.fenmedex.org.mine.Mine_messageActivity;
import com.fenmedex.org.mine.Mine_phoneEditActivity;
import com.fenmedex.org.mine.Mine_usernameActivity;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		OldScreens.login("12");
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static Callable<Boolean> toast(String text) {
		return () -> text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordSendsANewOneOnlyToAKnownPhoneAndItReplacesTheOld() throws Exception {
		ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
		type(forget, R.id.userNames, "13900000099");
		forget.findViewById(R.id.forget_btn).performClick();
		await(toast("用户不存在.."));
		type(forget, R.id.userNames, "13900000011");
		PrintStream out = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sms, true));
		try {
			forget.findViewById(R.id.forget_btn).performClick();
			await(toast("新密码已经发送至您的手机..."));
		} finally {
			System.setOut(out);
		}
		assertTrue(forget.isFinishing());
		Matcher pass = Pattern.compile("SMS to 13900000011: (\\d+)").matcher(sms.toString());
		assertTrue(sms.toString(), pass.find());
		assertEquals("0", phoneLogin("13900000011", pass.group(1)));
		assertEquals("1", phoneLogin("13900000011", "123456"));
	}

	static String phoneLogin(String phone, String pass) {
		Map<String, String> login = new HashMap<>();
		login.put("url", "http://localhost:" + Backend.PORT + "/cowboy/app_func.php");
		login.put("param", "<opType>phoneLogin</opType><userPhone>" + phone + "</userPhone><userPassword>"
				+ Md5Util.string2MD5(pass) + "</userPassword>");
		return new BaseInterfaceImpl().getStringResult(login);
	}

	@Test
	public void registerCompleteTheProfileThenLogIn() throws Exception {
		UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		type(reg, R.id.userNames, "13900000088");
		reg.findViewById(R.id.sendCode).performClick();
		await(() -> ((TextView) reg.findViewById(R.id.sendCode)).getText().toString().endsWith("s"));
		type(reg, R.id.passWord, "abc123");
		String code = record("regCode", "userPhone", "13900000088").get("verCode");
		type(reg, R.id.user_val, code.equals("9999") ? "1111" : "9999");
		reg.findViewById(R.id.reg_btn).performClick();
		await(toast("验证码错误"));
		Thread.sleep(3000); // one register tap in 3 s
		type(reg, R.id.user_val, code);
		reg.findViewById(R.id.reg_btn).performClick();
		await(() -> reg.isFinishing());
		Intent next = started(UserUpdateActivity.class);

		UserUpdateActivity update = Robolectric.buildActivity(UserUpdateActivity.class, next).setup().get();
		type(update, R.id.userName, "新用户");
		update.findViewById(R.id.sexGirl).performClick();
		update.findViewById(R.id.save).performClick();
		await(() -> update.isFinishing());
		started(com.fenmedex.org.MainActivity.class);
		assertEquals(next.getStringExtra("userId"), prefs.getString("userId", ""));
		assertEquals("新用户", prefs.getString("userName", ""));
		assertEquals(Md5Util.string2MD5("abc123"), prefs.getString("userPass", "")); // the old start logs in with it

		assertEquals("0", phoneLogin("13900000088", "abc123"));

		UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		type(again, R.id.userNames, "13900000088");
		type(again, R.id.passWord, "abc123");
		type(again, R.id.user_val, "1234");
		again.findViewById(R.id.reg_btn).performClick();
		await(toast("用户名已经存在"));
	}

	@Test
	public void signatureAndNicknameAreSaved() throws Exception {
		Mine_geqianActivity sign = Robolectric.buildActivity(Mine_geqianActivity.class).setup().get();
		type(sign, R.id.save_text, "今天天气好");
		assertEquals("5/40", ((TextView) sign.findViewById(R.id.save_text_num)).getText().toString());
		sign.findViewById(R.id.save).performClick();
		await(() -> sign.isFinishing());
		assertEquals("今天天气好", ContentUtil.getInstance().userInfo.getUserSign());
		assertEquals("今天天气好", record("user", "userId", "12").get("userSign"));

		Mine_usernameActivity name = Robolectric.buildActivity(Mine_usernameActivity.class).setup().get();
		type(name, R.id.save_text, " 小明 ");
		name.findViewById(R.id.save).performClick();
		await(() -> name.isFinishing());
		assertEquals("小明", ContentUtil.getInstance().userInfo.getUserName());
	}

	@Test
	public void phoneChangeNeedsTheLoginPassword() throws Exception {
		Mine_phoneEditActivity phone = Robolectric.buildActivity(Mine_phoneEditActivity.class).setup().get();
		type(phone, R.id.userNames, "13900000011");
		phone.findViewById(R.id.sendCode).performClick();
		await(toast("此号码已被注册"));
		type(phone, R.id.userNames, "13900000077");
		phone.findViewById(R.id.sendCode).performClick();
		await(() -> ((TextView) phone.findViewById(R.id.sendCode)).getText().toString().endsWith("s"));
		String code = record("phoneCode", "userPhone", "13900000077").get("verCode");
		type(phone, R.id.user_val, code.equals("9999") ? "1111" : "9999");
		type(phone, R.id.passWord, "123456");
		phone.findViewById(R.id.reg_btn).performClick();
		await(toast("验证码错误"));
		Thread.sleep(3000); // one tap in 3 s
		type(phone, R.id.user_val, code);
		type(phone, R.id.passWord, "wrong-pass");
		phone.findViewById(R.id.reg_btn).performClick();
		await(toast("登陆密码错误"));

		Mine_phoneEditActivity again = Robolectric.buildActivity(Mine_phoneEditActivity.class).setup().get();
		type(again, R.id.userNames, "13900000077");
		type(again, R.id.user_val, code);
		type(again, R.id.passWord, "123456");
		again.findViewById(R.id.reg_btn).performClick();
		await(() -> again.isFinishing());
		assertEquals("13900000077", prefs.getString("userPhone", ""));
	}

	@Test
	public void notificationSwitchesAreKeptLocally() {
		Mine_messageActivity settings = Robolectric.buildActivity(Mine_messageActivity.class).setup().get();
		assertEquals("0", prefs.getString("talk_message", ""));
		settings.findViewById(R.id.notification1).performClick();
		assertEquals("1", prefs.getString("talk_message", ""));
		settings.findViewById(R.id.notification1).performClick();
		assertEquals("0", prefs.getString("talk_message", ""));
	}
}
