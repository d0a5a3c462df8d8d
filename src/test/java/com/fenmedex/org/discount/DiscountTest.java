package com.fenmedex.org.discount;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.fenmedex.org.discount.model.DiscountModel;
import com.fenmedex.org.discount.model.DiscountPayModel;
import com.fenmedex.org.main.MainActivity;
import com.fenmedex.org.pack.CouponPackPaperListActivity;
import com.fenmedex.org.shop.FoodListActivity;
import com.fenmedex.org.shop.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Discounts: the tab, a coupon type's list, flash sales, a coupon's detail, grabbing and paying. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		com.fenmedex.org.mine.MineTest.resetToastGap();
		login("602");
	}

	@After
	public void tearDown() {
		PayTask.setResultForTest(null);
	}

	public static void login(String userId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("defaultConfig", Context.MODE_PRIVATE).edit()
				.putString("userId", userId).commit();
	}

	/** Row i of the list (headers aside). */
	public static View row(ListView lv, int i) {
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	/** The list once it has n rows. */
	public static ListView rows(View list, int n) throws Exception {
		ListView lv = ((PullToRefreshListView) list).getRefreshableView();
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n);
		return lv;
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The shown message dialog whose message is msg. */
	public static Dialog dialog(String msg) throws Exception {
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_msg) != null
				&& msg.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.circle_dialog_msg)));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void tabListsBigBrandsAndShowsEachPriceKind() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_img_4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = rows(main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.listView), 3);
		View rate = row(lv, 0), price = row(lv, 1), cash = row(lv, 2);
		assertEquals("咖啡八五折", text(rate, R.id.discount_name));
		assertEquals("8.5折  折扣券", text(rate, R.id.discount_nowPrice) + text(rate, R.id.discount_oldPrice));
		assertEquals(View.GONE, rate.findViewById(R.id.discount_nowPrice1).getVisibility());
		assertEquals("9.920", text(price, R.id.discount_nowPrice) + text(price, R.id.discount_oldPrice));
		assertEquals(View.VISIBLE, price.findViewById(R.id.discount_nowPrice1).getVisibility());
		assertTrue((((TextView) price.findViewById(R.id.discount_oldPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("50元  抵用券", text(cash, R.id.discount_nowPrice) + text(cash, R.id.discount_oldPrice));
		// the price row, recycled for the cash coupon, no longer strikes its label through
		TextView label = lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, price, lv).findViewById(R.id.discount_oldPrice);
		assertEquals("抵用券", label.getText().toString());
		assertEquals(0, label.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		// type 0 (the shop's own coupon) can't be grabbed from the list
		assertEquals(View.VISIBLE, rate.findViewById(R.id.getDiscount).getVisibility());
		assertEquals(View.GONE, cash.findViewById(R.id.getDiscount).getVisibility());
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		rate.performClick();
		assertEquals("601", started(DiscountDetailActivity.class).getStringExtra("shopId"));
	}

	@Test
	public void typeListHasItsHeaderAndFlashSalesTheirCoupons() throws Exception {
		Activity list = Robolectric.buildActivity(DiscountListActivity.class, new Intent()
				.putExtra("couponType", "1").putExtra("couponName", "大牌抢购")).setup().get();
		rows(list.findViewById(R.id.listView), 3);
		await(() -> "每日十点上新".equals(text(list.getWindow().getDecorView(), R.id.text2)));
		assertEquals("大牌抢购", text(list.getWindow().getDecorView(), R.id.text1));
		Activity food = Robolectric.buildActivity(FoodListActivity.class).setup().get();
		ListView lv = rows(food.findViewById(R.id.listView), 1);
		assertEquals("十元抵用券", text(row(lv, 0), R.id.discount_name));
	}

	private Activity detail(String couponId) throws Exception {
		Activity a = Robolectric.buildActivity(DiscountDetailActivity.class, new Intent().putExtra("shopId", couponId))
				.setup().get();
		await(() -> text(a.getWindow().getDecorView(), R.id.coupon_name).length() > 0);
		return a;
	}

	@Test
	public void grabbingAFreeCouponPutsItInTheCardWallet() throws Exception {
		login("603");
		Activity a = detail("601");
		assertEquals("星巴克", text(a.getWindow().getDecorView(), R.id.shop_name));
		assertEquals("马上抢", text(a.getWindow().getDecorView(), R.id.getDiscount));
		a.findViewById(R.id.getDiscount).performClick();
		dialog("领取成功,已放入卡包").findViewById(R.id.circle_dialog_left).performClick();
		started(CouponPackPaperListActivity.class);
		// once only: other answers are shown as they come
		a.findViewById(R.id.getDiscount).performClick();
		assertEquals(View.GONE, dialog("您已领取过该优惠").findViewById(R.id.circle_dialog_right).getVisibility());
		// the home page's count of usable coupons now holds it
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> "优惠券 1".equals(text(main.getWindow().getDecorView(), R.id.main_yhq)));
	}

	/** Taps a's phone row and picks number i of the shop's numbers: the call started, as "action tel:number". */
	public static String callPicked(Activity a, int i) {
		a.findViewById(R.id.shop_photo).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((NumberPicker) wheel.findViewById(R.id.circle_wheel_1)).setValue(i);
		wheel.findViewById(R.id.circle_wheel_ok).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		return call == null ? null : call.getAction() + " " + call.getData();
	}

	@Test
	public void callsTheShopsOneNumberOrThePickedOfTwo() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		Activity a = detail("601");
		a.findViewById(R.id.shop_photo).performClick();
		assertEquals("tel:0571-88880601", shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals(Intent.ACTION_CALL + " tel:0571-88880602", callPicked(detail("602"), 1));
	}

	@Test
	public void aShopsOwnCouponLeadsToTheShop() throws Exception {
		Activity a = detail("604");
		assertEquals("店铺详情", text(a.getWindow().getDecorView(), R.id.getDiscount));
		a.findViewById(R.id.getDiscount).performClick();
		assertEquals("602", started(ShopDetailActivity.class).getStringExtra("shopId"));
	}

	@Test
	public void unknownCouponClosesTheDetail() throws Exception {
		Activity a = Robolectric.buildActivity(DiscountDetailActivity.class, new Intent().putExtra("shopId", "6099")).setup().get();
		await(a::isFinishing);
		assertEquals("获取优惠详情信息失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaidCouponIsPaidWithAlipay() throws Exception {
		Activity a = detail("602");
		a.findViewById(R.id.getDiscount).performClick();
		Intent next = started(DisCountPayMentActivity.class);
		DiscountPayModel order = next.getParcelableExtra("discountPayModel");
		assertEquals("9.9", order.getValue());
		assertEquals("双人下午茶", ((DiscountModel) next.getSerializableExtra("disCountModel")).getCouponName());

		Activity pay = Robolectric.buildActivity(DisCountPayMentActivity.class, next).setup().get();
		assertEquals("确认支付¥9.9", text(pay.getWindow().getDecorView(), R.id.payment_second_button));
		// a tap on the chosen row leaves no way to pay; a tap again chooses it
		pay.findViewById(R.id.pay_zfb).performClick();
		pay.findViewById(R.id.payment_second_button).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.pay_zfb).performClick();
		com.fenmedex.org.mine.MineTest.resetToastGap();
		// the billing stand-in answers unpaid
		pay.findViewById(R.id.payment_second_button).performClick();
		await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.payment_second_button).performClick();
		dialog("购买成功!").findViewById(R.id.circle_dialog_left).performClick();
		started(CouponPackPaperListActivity.class);
		assertTrue(pay.isFinishing());
	}
}
