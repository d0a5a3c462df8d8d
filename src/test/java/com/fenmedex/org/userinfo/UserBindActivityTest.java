package com.fenmedex.org.userinfo;

import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.mine.MineTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserBindActivityTest {

	@Test
	public void codeThenPhoneRegisterWithTheTokensBindsANewUserToFillInTheProfile() throws Exception {
		Backend.start();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), UserBindActivity.class)
				.putExtra("tokenType1", "qq").putExtra("openId", "open1").putExtra("userToken", "tok1")
				.putExtra("userName", "QQ用户").putExtra("userHead", "");
		final UserBindActivity bind = Robolectric.buildActivity(UserBindActivity.class, in).setup().get();
		((EditText) bind.findViewById(R.id.userNames)).setText("13914000099");
		final Button sendCode = bind.findViewById(R.id.sendCode);
		sendCode.performClick();
		await(() -> sendCode.getText().toString().endsWith("s"));

		((EditText) bind.findViewById(R.id.passWord)).setText("123456");
		((EditText) bind.findViewById(R.id.user_val)).setText(record("regCode", "userPhone", "13914000099").get("verCode"));
		bind.findViewById(R.id.reg_btn).performClick();
		await(bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		started(UserUpdateActivity.class);
		assertEquals("QQ用户", bind.getUserInfo().getUserName());
		assertTrue(bind.getUserInfo().getUserId().length() > 0);
	}
}
