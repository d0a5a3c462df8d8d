package com.fenmedex.org.pack;

import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.fenmedex.org.discount.DiscountTest;
import com.fenmedex.org.discount.model.DiscountModel;
import com.fenmedex.org.shop.ShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The card wallet (seed user 70) and the coupon details. */
@RunWith(RobolectricTestRunner.class)
public class CouponPackTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		DiscountTest.login("70");
	}

	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The coupon names a list shows, and after them the text of each row's field (0: none). */
	static String shown(ListView list, int field) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof DiscountModel) {
				DiscountModel m = (DiscountModel) adapter.getItem(i);
				texts.add(field == 0 ? m.getCouponName() : m.getCouponName() + ":"
						+ ((TextView) adapter.getView(i, null, list).findViewById(field)).getText());
			}
		}
		return texts.toString();
	}

	/** The list of the pager's page shown now. */
	static ListView page(FragmentActivity activity, int index) throws Exception {
		activity.findViewById(new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_3}[index]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = activity.getSupportFragmentManager().getFragments().get(index);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.listView)).getRefreshableView();
	}

	@Test
	public void walletShowsCouponsAndParkingCouponsByState() throws Exception {
		// as the system rebuilds it
		CouponPackPaperListActivity wallet = Robolectric.buildActivity(CouponPackPaperListActivity.class).setup().recreate().get();
		String[] coupons = {"[满100减20, 午餐套餐, 会员储值券]", "[饮品八折]", "[早餐套餐]"};
		for (int i = 0; i < 3; i++) {
			ListView list = page(wallet, i);
			String want = coupons[i];
			await(() -> want.equals(shown(list, 0)));
		}
		ViewGroup tabs = wallet.findViewById(R.id.title_center_tab);
		tabs.getChildAt(1).performClick();
		String[] parking = {"[停车一小时:1h]", "[停车抵五元:5.0元]", "[]"};
		for (int i = 0; i < 3; i++) {
			ListView list = page(wallet, i);
			String want = parking[i];
			await(() -> want.equals(shown(list, R.id.residual_time)));
		}
	}

	@Test
	public void couponListOpensTheDetailWithCodeAndRulesAndGoesToTheShop() throws Exception {
		ListView list = list(Robolectric.buildActivity(PackCouponListActivity.class).setup().get());
		await(() -> "[满100减20, 饮品八折, 早餐套餐, 午餐套餐]".equals(shown(list, 0)));
		// a row of 午餐套餐 reused for the expired 早餐套餐 opens nothing, and then for 满100减20 strikes no label
		View row = list.getAdapter().getView(3, null, list);
		list.getAdapter().getView(2, row, list).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		TextView label = list.getAdapter().getView(0, row, list).findViewById(R.id.discount_oldPrice);
		assertEquals("抵用券 0", label.getText() + " " + (label.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG));
		list.getAdapter().getView(3, null, list).performClick();
		PackCouponDetailActivity a = Robolectric.buildActivity(PackCouponDetailActivity.class, started(PackCouponDetailActivity.class)).setup().get();
		TextView code = a.findViewById(R.id.shop_position_text);
		await(() -> "券码 C704".equals(code.getText().toString()));
		assertEquals("周末不可用", ((TextView) a.findViewById(R.id.shop_photo_text)).getText().toString());
		assertEquals("25", ((TextView) a.findViewById(R.id.discount_nowPrice)).getText().toString());
		a.findViewById(R.id.getDiscount).performClick();
		assertEquals("1", started(ShopDetailActivity.class).getStringExtra("shopId"));
	}

	static Intent detail(Class<?> screen, String codeId, String couponCode) {
		DiscountModel m = new DiscountModel();
		m.setCodeId(codeId);
		m.setCouponCode(couponCode);
		m.setValidDate("2030-12-31");
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("discountModel", m);
	}

	@Test
	public void detailByState_usedShowsTheOrderExpiredCloses() throws Exception {
		PackCouponDetailActivity used = Robolectric.buildActivity(PackCouponDetailActivity.class,
				detail(PackCouponDetailActivity.class, "702", "C702")).setup().get();
		TextView code = used.findViewById(R.id.shop_position_text);
		await(() -> "订单号 C702".equals(code.getText().toString()));
		assertEquals("核销日期 2024-05-01", ((TextView) used.findViewById(R.id.shop_photo_text)).getText().toString());
		assertEquals("抵用金额  ¥ 6", ((TextView) used.findViewById(R.id.discount)).getText().toString());

		PackCouponDetailActivity expired = Robolectric.buildActivity(PackCouponDetailActivity.class,
				detail(PackCouponDetailActivity.class, "703", "C703")).setup().get();
		await(expired::isFinishing);
		assertEquals("", ((TextView) expired.findViewById(R.id.shop_position_text)).getText().toString());
	}

	@Test
	public void usedCouponBroadcastClosesItsOwnDetailOnly() throws Exception {
		PackCouponDetail2Activity vip = Robolectric.buildActivity(PackCouponDetail2Activity.class,
				detail(PackCouponDetail2Activity.class, null, "VIP701")).setup().get();
		assertEquals("有效期至:2030-12-31", ((TextView) vip.findViewById(R.id.discount_nowPrice)).getText().toString());
		Intent use = new Intent("TYPE_USECOUPON").putExtra("status", 0).putExtra("msg", "使用成功");
		vip.sendBroadcast(new Intent(use).putExtra("couponCode", "C701"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowDialog.getLatestDialog());
		vip.sendBroadcast(new Intent(use).putExtra("couponCode", "VIP701"));
		shadowOf(Looper.getMainLooper()).idle();
		DiscountTest.dialog("使用成功").findViewById(R.id.circle_dialog_left).performClick();
		assertTrue(vip.isFinishing());
		Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("refreshMyCoupon", last.getAction());
	}
}
