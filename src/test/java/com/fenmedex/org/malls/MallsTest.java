package com.fenmedex.org.malls;

import static com.fenmedex.org.mine.MineTest.text;
import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.discount.DiscountTest;
import com.fenmedex.org.mine.MineTest;
import com.fenmedex.org.malls.mine.MyGoodDetailActivity;
import com.fenmedex.org.malls.mine.MyMallsListActivity;
import com.fenmedex.org.malls.mine.MyMallsPaperListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The points mall of seed member 70 (card V70, 500 points). */
@RunWith(RobolectricTestRunner.class)
public class MallsTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		DiscountTest.login("70");
	}

	/** Each row's name and the text of its coupon_remain field. */
	static String rows(ListView list) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof GoodsModel) {
				rows.add(((GoodsModel) adapter.getItem(i)).getCouponName() + " "
						+ ((TextView) adapter.getView(i, null, list).findViewById(R.id.coupon_remain)).getText());
			}
		}
		return rows.toString();
	}

	/** The member's data as the app keeps it after getUserById. */
	String loadUser(String field, String want) throws Exception {
		CommomUtil util = CommomUtil.getIns(Robolectric.buildActivity(Activity.class).setup().get());
		util.getUserInfoById("70", null, false);
		await(() -> want.equals(util.getUserInfoValue(field)));
		return util.getUserInfoValue(field);
	}

	static void click(Activity a, int id, int times) {
		for (int i = 0; i < times; i++) {
			a.findViewById(id).performClick();
		}
	}

	@Test
	public void exchangeSpendsPointsAndShowsInMyExchanges() throws Exception {
		loadUser("cardId", "V70");
		MallsMainListActivity mall = Robolectric.buildActivity(MallsMainListActivity.class).setup().get();
		ListView goods = ((PullToRefreshListView) mall.findViewById(R.id.listView)).getRefreshableView();
		await(() -> "[咖啡兑换券 剩余 3份, 电影票 剩余 10份]".equals(rows(goods)));
		goods.getAdapter().getView(goods.getHeaderViewsCount(), null, goods).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();

		GoodDetailActivity good = Robolectric.buildActivity(GoodDetailActivity.class, detail).setup().get();
		click(good, R.id.coupon_buy_plus, 2);
		assertEquals("兑换需要积分：300.0", text(good, R.id.coupon_buy_text1));
		good.findViewById(R.id.coupon_buy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		DiscountTest.dialog("已购买成功");
		await(() -> "[咖啡兑换券 剩余 0份, 电影票 剩余 10份]".equals(rows(goods)));
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		started(MyMallsPaperListActivity.class);
		assertEquals("200", loadUser("validCent", "200"));

		// as the system rebuilds it
		MyMallsPaperListActivity mine = Robolectric.buildActivity(MyMallsPaperListActivity.class).setup().recreate().get();
		String[] pages = {"[咖啡兑换券 × 3份]", "[电影票 × 1份]"};
		for (int i = 0; i < 2; i++) {
			mine.findViewById(i == 0 ? R.id.tab_1 : R.id.tab_2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = mine.getSupportFragmentManager().getFragments().get(i);
			ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.listView)).getRefreshableView();
			String want = pages[i];
			await(() -> want.equals(rows(list)));
		}
	}

	static GoodsModel goods(String couponId, String price, String remain) {
		GoodsModel m = new GoodsModel();
		m.setCouponId(couponId);
		m.setCouponName("测试");
		m.setPrice(price);
		m.setRemain(remain);
		return m;
	}

	GoodDetailActivity detail(GoodsModel m) {
		Intent intent = new Intent(app, GoodDetailActivity.class).putExtra("goodsModel", m);
		return Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
	}

	@Test
	public void quantityIsCappedByStockAndPoints_unknownGoodsIsAParameterError() throws Exception {
		app.getSharedPreferences("70", Context.MODE_PRIVATE).edit().putString("validCent", "500").commit();
		GoodDetailActivity byStock = detail(goods("801", "100", "3"));
		click(byStock, R.id.coupon_buy_plus, 5);
		assertEquals("3", text(byStock, R.id.coupon_buy_num));

		GoodDetailActivity byPoints = detail(goods("899", "200", "10"));
		click(byPoints, R.id.coupon_buy_plus, 5);
		assertEquals("2", text(byPoints, R.id.coupon_buy_num));
		byPoints.findViewById(R.id.coupon_buy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		DiscountTest.dialog("购买失败!参数错误");

		int dialogs = ShadowDialog.getShownDialogs().size();
		detail(goods("801", "600", "3")).findViewById(R.id.coupon_buy).performClick();
		assertEquals("no confirmation without the points for one", dialogs, ShadowDialog.getShownDialogs().size());

		app.getSharedPreferences("70", Context.MODE_PRIVATE).edit().putString("validCent", "0").commit();
		MineTest.resetToastGap();
		GoodDetailActivity broke = detail(goods("801", "100", "3"));
		click(broke, R.id.coupon_buy_plus, 1);
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		// in stock, so buying names the points, not the stock
		MineTest.resetToastGap();
		click(broke, R.id.coupon_buy, 1);
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myExchangesPullUpLoadsTheNextPageAndOpensTheDetail() throws Exception {
		DiscountTest.login("71");
		app.getSharedPreferences("71", Context.MODE_PRIVATE).edit().putString("cardId", "V71").commit();
		MyMallsListActivity mine = Robolectric.buildActivity(MyMallsListActivity.class).setup().get();
		PullToRefreshListView pull = mine.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		await(() -> rows(list).endsWith("积分券20 × 1份]"));
		list.setSelection(list.getCount() - 1); // the pull-up starts at the list's end
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - 30 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
		await(() -> rows(list).endsWith("积分券20 × 1份, 积分券21 × 1份]"));

		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		Activity bill = Robolectric.buildActivity(MyGoodDetailActivity.class, detail).setup().get();
		assertEquals("B7101", text(bill, R.id.counpon_bill_text));
	}
}
