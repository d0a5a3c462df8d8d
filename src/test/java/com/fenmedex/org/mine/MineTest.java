package com.fenmedex.org.mine;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;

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
import com.fenmedex.org.malls.mine.MyMallsPaperListActivity;
import com.fenmedex.org.pack.CouponPackPaperListActivity;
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

	/** The stand-in's records of the kind themselves: a test that adds some takes them out again. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> records(String kind) throws Exception {
		Field records = Class.forName("BackendStandIn").getDeclaredField("RECORDS");
		records.setAccessible(true);
		return ((Map<String, List<Map<String, String>>>) records.get(null)).get(kind);
	}

	/** The stand-in's first record of the kind whose field holds value (null: none). */
	public static Map<String, String> record(String kind, String field, String value) throws Exception {
		for (Map<String, String> r : records(kind)) {
			if (value.equals(r.get(field))) {
				return r;
			}
		}
		return null;
	}

	/** Logs the stand-in's user in and caches it, as the home screen's getUserById does. */
	public static void cacheUser(String userId) throws Exception {
		com.fenmedex.org.discount.DiscountTest.login(userId);
		SharedPreferences.Editor user = RuntimeEnvironment.getApplication().getSharedPreferences(userId, Context.MODE_PRIVATE).edit();
		record("user", "userId", userId).forEach(user::putString);
		user.commit();
	}

	/** CommomUtil (one per JVM) drops a toast within 2 s of its last; each test's clock starts anew. */
	public static void resetToastGap() throws Exception {
		Field showTime = CommomUtil.class.getDeclaredField("showTime");
		showTime.setAccessible(true);
		showTime.set(CommomUtil.getIns(), 0L);
	}

	/** The text of the TextView id of screen. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void memberCentreShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("张三", text(mine, R.id.userName));
		assertEquals("880002", text(mine, R.id.memberNumber));
		assertEquals("金卡会员", text(mine, R.id.memberType));
		mine.findViewById(R.id.linear_mine_jf).performClick();
		Intent query = started(MineSearchActivity.class);
		assertEquals(1, query.getIntExtra("type", 0));
		assertEquals("积分查询", query.getStringExtra("title"));
		mine.findViewById(R.id.linear_mine_zh).performClick();
		started(MineZHCXActivity.class);
		mine.findViewById(R.id.linear_mine_edit).performClick();
		started(MineInfoEditActivity.class);
		mine.findViewById(R.id.linear_mine_tcq).performClick();
		started(CouponPackPaperListActivity.class);
		mine.findViewById(R.id.linear_mine_lpdhq).performClick();
		started(MyMallsPaperListActivity.class);
		mine.findViewById(R.id.userCode).performClick();
		started(MineCodeActivity.class);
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
		started(MainActivity.class);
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

	@Test
	public void anEditedNicknameIsSavedAndTheProfileReloads() throws Exception {
		MineInfoEditActivity info = Robolectric.buildActivity(MineInfoEditActivity.class).setup().get();
		assertEquals("小张", text(info, R.id.user_nc));
		info.findViewById(R.id.linear_mine_nc).performClick();
		Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
		MineEditActivity editor = Robolectric.buildActivity(MineEditActivity.class, edit).setup().get();
		EditText field = editor.findViewById(R.id.edit);
		assertEquals("小张", field.getText().toString());
		field.setText("一个超过八个字的新昵称");
		assertEquals("一个超过八个字的", field.getText().toString());
		assertEquals("8/8", text(editor, R.id.save_text_num));
		editor.findViewById(R.id.title_right_button1).performClick();
		await(editor::isFinishing);
		assertEquals(10, shadowOf(editor).getResultCode());
		assertEquals("一个超过八个字的", record("user", "userId", "2").get("userName"));
		shadowOf(info).receiveResult(edit, 10, null);
		assertEquals("一个超过八个字的", text(info, R.id.user_nc));
	}

	@Test
	public void anEmptyValueIsNotSavedAndAStoredIdNumberIsLocked() throws Exception {
		MineInfoEditActivity info = Robolectric.buildActivity(MineInfoEditActivity.class).setup().get();
		info.findViewById(R.id.linear_mine_sfzh).performClick();
		Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MineEditActivity.TYPE_USERIDCARDCODE, edit.getIntExtra("editType", -1));
		MineEditActivity editor = Robolectric.buildActivity(MineEditActivity.class, edit).setup().get();
		editor.findViewById(R.id.title_right_button1).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		app.getSharedPreferences("2", Context.MODE_PRIVATE).edit().putString("idCardNumber", "330102199001011234").commit();
		resetToastGap();
		info = Robolectric.buildActivity(MineInfoEditActivity.class).setup().get();
		info.findViewById(R.id.linear_mine_sfzh).performClick();
		assertEquals("更改身份证号请去服务台", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivityForResult());
	}

	@Test
	public void memberCodeShowsTheCardAndATapOpensTheCodeImage() throws Exception {
		MineCodeActivity code = Robolectric.buildActivity(MineCodeActivity.class).setup().get();
		assertEquals("张三", text(code, R.id.userName));
		assertEquals("880002", text(code, R.id.userCode));
		code.findViewById(R.id.couponImg2).performClick();
		assertEquals("http://api.mallservice.example:8081/img/qr2.png", started(ImagePagerActivity.class).getStringArrayExtra("image_urls")[0]);
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		MineFeedbackActivity feedback = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.edit)).setText("停车场指示牌<不清楚>");
		assertEquals("11/500", text(feedback, R.id.save_text_num));
		feedback.findViewById(R.id.title_right_button1).performClick();
		await(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", record("feedback", "content", "停车场指示牌<不清楚>").get("userId"));
	}

	@Test
	public void theQueriesShowTheUsersSpendingAndAccount() throws Exception {
		Intent intent = new Intent(app, MineSearchActivity.class).putExtra("type", 2).putExtra("title", "消费查询");
		MineSearchActivity search = Robolectric.buildActivity(MineSearchActivity.class, intent).setup().get();
		assertEquals("消费查询", text(search, R.id.title_center_textView));
		await(() -> "消费状态: 本月已消费".equals(text(search, R.id.plain_text)));
		MineZHCXActivity account = Robolectric.buildActivity(MineZHCXActivity.class).setup().get();
		await(() -> text(account, R.id.plain_text).startsWith("会员卡号: 880002\n会员等级: 金卡会员"));
	}
}
