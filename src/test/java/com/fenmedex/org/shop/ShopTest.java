package com.fenmedex.org.shop;

import static com.fenmedex.org.discount.DiscountTest.row;
import static com.fenmedex.org.discount.DiscountTest.rows;
import static com.fenmedex.org.discount.DiscountTest.text;
import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.discount.DiscountTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shops: the list with its floor/type/filter pop-ups, and a shop's detail with its coupons. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		com.fenmedex.org.mine.MineTest.resetToastGap();
		DiscountTest.login("602");
	}

	/** Opens the pop-up of the tab r and picks its choice i. */
	private void pick(Activity a, int r, int i) throws Exception {
		a.findViewById(r).performClick();
		PopupWindow[] pop = new PopupWindow[1];
		await(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && pop[0].isShowing());
		ListView choices = (ListView) pop[0].getContentView().findViewById(R.id.listView);
		choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
	}

	@Test
	public void aPickedTypeAndFloorNarrowTheList() throws Exception {
		Activity a = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		ListView lv = rows(a.findViewById(R.id.listView), 3);
		pick(a, R.id.r2, 0);
		rows(a.findViewById(R.id.listView), 2);
		assertEquals("餐饮", text(a.getWindow().getDecorView(), R.id.t2));
		pick(a, R.id.r1, 2);
		rows(a.findViewById(R.id.listView), 1);
		assertEquals("外婆家", text(row(lv, 0), R.id.text));
		row(lv, 0).performClick();
		assertEquals("603", started(ShopDetailActivity.class).getStringExtra("shopId"));
	}

	@Test
	public void detailShowsTheShopItsCouponsAndCalls() throws Exception {
		Activity a = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopId", "601")).setup().get();
		View v = a.getWindow().getDecorView();
		await(() -> "星巴克".equals(text(v, R.id.shop_name)));
		assertEquals("1F-101 10:00-22:00", text(v, R.id.shop_position_text) + " " + text(v, R.id.shop_time_text));
		ListView coupons = a.findViewById(R.id.listView);
		await(() -> coupons.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.shop_title).getVisibility());
		// two numbers: the one picked is called
		assertNull(DiscountTest.callPicked(a, 1));
		assertEquals("请先在设置中打开呼叫权限", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		assertEquals(Intent.ACTION_CALL + " tel:0571-88880602", DiscountTest.callPicked(a, 1));
	}

	@Test
	public void unknownShopIsToldSo() throws Exception {
		Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shopId", "6099")).setup();
		await(() -> "获取商户详情信息失败!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
