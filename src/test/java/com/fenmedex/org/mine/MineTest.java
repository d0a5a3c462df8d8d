package com.fenmedex.org.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.util.CcFileUtil;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.main.MainActivity;
import com.fenmedex.org.main.MineCodeActivity;
import com.fenmedex.org.show.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The member centre and its screens (profile edit, member code, feedback, queries) for member 2 of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		resetToastGap();
		cacheUser("2");
	}

	/** Runs the main looper until cond holds (the stand-in answers on other threads). */
	public static void await(Callable<Boolean> cond) throws Exception {
		boolean done = false;
		for (int i = 0; i < 400 && !(done = cond.call()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done);
	}

	/** The stand-in's first record of the kind whose field holds value (null: none). */
	@SuppressWarnings("unchecked")
	public static Map<String, String> record(String kind, String field, String value) throws Exception {
		Field records = Class.forName("BackendStandIn").getDeclaredField("RECORDS");
		records.setAccessible(true);
		for (Map<String, String> r : ((Map<String, List<Map<String, String>>>) records.get(null)).get(kind)) {
			if (value.equals(r.get(field))) {
				return r;
			}
		}
		return null;
	}

	/** Logs the stand-in's user in and caches it, as the home screen's getUserById does. */
	public static void cacheUser(String userId) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("defaultConfig", Context.MODE_PRIVATE).edit().putString("userId", userId).commit();
		SharedPreferences.Editor user = app.getSharedPreferences(userId, Context.MODE_PRIVATE).edit();
		record("user", "userId", userId).forEach(user::putString);
		user.commit();
	}

	/** CommomUtil (one per JVM) drops a toast within 2 s of its last; each test's clock starts anew. */
	public static void resetToastGap() throws Exception {
		Field showTime = CommomUtil.class.getDeclaredField("showTime");
		showTime.setAccessible(true);
		showTime.set(CommomUtil.getIns(), 0L);
	}

	private String next() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void memberCentreShowsTheUserAndItsRowsOpenTheirScreens() {
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("张三", text(mine, R.id.userName));
		assertEquals("880002", text(mine, R.id.memberNumber));
		assertEquals("金卡会员", text(mine, R.id.memberType));
		mine.findViewById(R.id.linear_mine_jf).performClick();
		Intent query = shadowOf(app).getNextStartedActivity();
		assertEquals(MineSearchActivity.class.getName(), query.getComponent().getClassName());
		assertEquals(1, query.getIntExtra("type", 0));
		assertEquals("积分查询", query.getStringExtra("title"));
		mine.findViewById(R.id.linear_mine_zh).performClick();
		assertEquals(MineZHCXActivity.class.getName(), next());
		mine.findViewById(R.id.linear_mine_edit).performClick();
		assertEquals(MineInfoEditActivity.class.getName(), next());
		mine.findViewById(R.id.userCode).performClick();
		assertEquals(MineCodeActivity.class.getName(), next());
	}

	@Test
	public void clearingTheCacheEmptiesItAndLoggingOutGoesToTheMainScreen() throws Exception {
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		File cached = new File(app.getCacheDir(), "cached.bin");
		new FileOutputStream(cached).write(new byte[4096]);
		mine.findViewById(R.id.linear_mine_cache).performClick();
		assertFalse(cached.exists());
		assertEquals("0KB", text(mine, R.id.mine_cache));
		mine.findViewById(R.id.exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		assertEquals("", app.getSharedPreferences("defaultConfig", Context.MODE_PRIVATE).getString("userId", "x"));
		assertEquals(MainActivity.class.getName(), next());
	}

	@Test
	public void aPickedAvatarIsUploadedAndBecomesTheUsersHead() throws Exception {
		CcFileUtil.initFileDir(app); // the main screen does this once the app may write
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.userHead).performClick();
		LinearLayout menu = (LinearLayout) ((LinearLayout) shadowOf(app).getLatestPopupWindow()
				.getContentView()).getChildAt(1);
		menu.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(mine).getNextStartedActivityForResult().intent;
		File picture = new File(app.getFilesDir(), "picked.png");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(picture));
		shadowOf(mine).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		await(() -> "上传头像成功!".equals(ShadowToast.getTextOfLatestToast()));
		String head = CommomUtil.getIns().getUserInfo().getUserHead();
		assertTrue(head, head.matches("http://.*/uploads/.*\\.jpg"));
		assertEquals(head, record("user", "userId", "2").get("userHead"));
	}
}
