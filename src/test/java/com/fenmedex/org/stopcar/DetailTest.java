package com.fenmedex.org.stopcar;

import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenmedex.org.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One plate's parking, from the parking server's JSON API and getParklotFee. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends ParkingTestBase {

	private static Intent plate(String plate) {
		return new Intent().putExtra("plateNums", plate);
	}

	@Test
	public void plateDetailShowsSpaceEntryTimeAndFee() throws Exception {
		final CarMainActivity2 detail = Robolectric.buildActivity(CarMainActivity2.class, plate("浙B12345")).setup().get();
		await(() -> shown(detail.getWindow().getDecorView()).contains("车位编号：B2-018"));
		String text = shown(detail.getWindow().getDecorView());
		assertEquals(true, text.contains("入场时间：2026-01-01 08:00:00") && text.contains("停车费用：15.5"));
	}

	/** A plate with no space record and a refused fee query shows no fee, not "null". */
	@Test
	public void refusedFeeShowsNoNull() throws Exception {
		final CarMainActivity2 detail = Robolectric.buildActivity(CarMainActivity2.class, plate("浙B99999")).setup().get();
		await(() -> shown(detail.getWindow().getDecorView()).contains("车位编号：暂无内容"));
		assertEquals(false, shown(detail.getWindow().getDecorView()).contains("null"));
		com.fenmedex.org.mine.MineTest.resetToastGap();
		ShadowToast.reset();
		final CarMainActivity main = Robolectric.buildActivity(CarMainActivity.class, plate("浙B99999")).setup().get();
		await(() -> "查询停车信息失败,请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, shown(main.fragment1.getView()).contains("null"));
	}

	@Test
	public void parkingTabShowsSpaceAndParkTime() throws Exception {
		final CarMainActivity main = Robolectric.buildActivity(CarMainActivity.class, plate("浙B12345")).setup().get();
		await(() -> shown(main.fragment1.getView()).contains("车位号：B2-018"));
		await(() -> shown(main.fragment1.getView()).contains("停车费用：15.5"));
		assertEquals(true, shown(main.fragment1.getView()).contains("停车时间：2小时35分"));
	}

	@Test
	public void historyTabListsThePayments() throws Exception {
		final CarMainActivity main = Robolectric.buildActivity(CarMainActivity.class, plate("浙B12345")).setup().get();
		app.sendBroadcast(new Intent("refreshHistory"));
		await(() -> main.viewPager.getCurrentItem() == 2 && shown(main.fragment3.getView()).contains("12.00 - 1"));
	}

	/** getParklotFee: a fee due opens the payment, none or a refused query each say so. */
	@Test
	public void payTabFollowsTheFeeAnswer() throws Exception {
		String[][] cases = {{"浙B00000", "未产生停车费用"}, {"浙B99999", "查询停车信息失败,请稍后再试..."}};
		for (final String[] c : cases) {
			com.fenmedex.org.mine.MineTest.resetToastGap();
			Robolectric.buildActivity(CarMainActivity.class, plate(c[0])).setup().get().findViewById(R.id.bottom_img_2).performClick();
			await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		Robolectric.buildActivity(CarMainActivity.class, plate("浙B12345")).setup().get().findViewById(R.id.bottom_img_2).performClick();
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
				&& CarPayMentActivity.class.getName().equals(next[0].getComponent().getClassName()));
		assertEquals("浙B12345", next[0].getStringExtra("plateNums"));
	}
}
