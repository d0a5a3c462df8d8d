package com.fenmedex.org.main;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.mine.MineTest.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.Banner;
import com.fenmedex.org.dao.BannerDao;
import com.fenmedex.org.dao.GreenDaoManager;
import com.fenmedex.org.discount.DiscountDetailActivity;
import com.fenmedex.org.discount.DiscountListActivity;
import com.fenmedex.org.discount.DiscountTest;
import com.fenmedex.org.login.MainLoginActivity;
import com.fenmedex.org.photo.DetailActivity;
import com.fenmedex.org.photo.PhotoScreensTest;
import com.fenmedex.org.photo.PublishedActivity;
import com.fenmedex.org.shop.ShopDetailActivity;
import com.fenmedex.org.shop.ShopListActivity;
import com.fenmedex.org.web.WebActivity;
import com.evvivo.samples.CustomCameraActivity;
import com.evvivo.samples.activity.GoToMainArActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab (banners, member panel, coupon count, tiles) and the events and discounts tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The next started activity's intent, waited for and checked to open cls. */
	public static Intent started(Class<?> cls) throws Exception {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private MainActivity main(String userId) {
		DiscountTest.login(userId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the permission request of the start
		}
		return main;
	}

	@Test
	public void memberSeesPanelBannersAndCouponsAndPullRefreshes() throws Exception {
		MainActivity main = main("601");
		TextView name = main.findViewById(R.id.userName);
		TextView coupons = main.findViewById(R.id.main_yhq);
		ViewPager banner = main.findViewById(R.id.circle_banner_pager);
		await(() -> "王小明".equals(name.getText().toString()) && "优惠券 1".equals(coupons.getText().toString())
				&& banner.getAdapter() != null && banner.getAdapter().getCount() == 5);
		assertEquals("积分 320", ((TextView) main.findViewById(R.id.main_jf)).getText().toString());
		assertEquals("金卡会员", ((TextView) main.findViewById(R.id.userCardType)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.linear_nologin).getVisibility());
		BannerDao dao = GreenDaoManager.getInstance().getmDaoSession().getBannerDao();
		assertEquals(3, dao.queryBuilder().where(BannerDao.Properties.BannerSearchType.eq("1")).count());

		// the banner pages on screen (the last, the first and the second banner) open their targets
		List<String> opened = new ArrayList<>();
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
			Intent next = shadowOf(app).getNextStartedActivity();
			opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("shopId") + " "
					+ next.getStringExtra("title") + " " + next.getStringExtra("url"));
		}
		assertTrue(opened.toString(), opened.contains(".web.WebActivity null 商场介绍 http://api.service.example/web/mall.html"));
		assertTrue(opened.toString(), opened.contains(".shop.ShopDetailActivity 601 null null"));
		assertTrue(opened.toString(), opened.contains(".discount.DiscountDetailActivity 601 null null"));

		// a pull asks again
		name.setText("");
		coupons.setText("");
		View pull = main.findViewById(R.id.pullToRefreshScrollView);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
		await(() -> "王小明".equals(name.getText().toString()) && "优惠券 1".equals(coupons.getText().toString()));

		main.findViewById(R.id.main_shop_rel).performClick();
		started(ShopListActivity.class);
	}

	@Test
	public void guestSeesTheLoginPanelAndTilesAskForLogin() throws Exception {
		MainActivity main = main("");
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_nologin).getVisibility());
		main.findViewById(R.id.main_shop_rel).performClick();
		started(MainLoginActivity.class);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** goByBanner: the link types the home banners carry (6, 10, 12 are opened above). */
	@Test
	public void bannerLinkTypes() throws Exception {
		MainActivity main = main("601");
		Banner b = new Banner();
		b.setLinkId("1");
		b.setTitle("大牌");
		b.setLinkType("11");
		CommomUtil.getIns().goByBanner(main, b);
		Intent list = started(DiscountListActivity.class);
		assertEquals("1", list.getStringExtra("couponType"));
		assertEquals("大牌", list.getStringExtra("couponName"));
		b.setLinkType("13");
		CommomUtil.getIns().goByBanner(main, b);
		started(GoToMainArActivity.class);
		b.setLinkType("14");
		CommomUtil.getIns().goByBanner(main, b);
		started(CustomCameraActivity.class);
		b.setLinkType("99");
		CommomUtil.getIns().goByBanner(main, b);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A row of the events tab opens its page, with the share of the event. */
	@Test
	public void eventRowSharesAndOpensItsPage() throws Exception {
		DiscountTest.login("601");
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH);
		// as the system rebuilds it, with its tabs
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		main.findViewById(R.id.bottom_img_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = DiscountTest.rows(main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listView), 2);
		View row = DiscountTest.row(list, 0);
		assertEquals("星巴克春季新品发布", ((TextView) row.findViewById(R.id.eventName)).getText().toString());
		row.performClick();
		Intent page = started(WebActivity.class);
		assertEquals("http://api.service.example/web/event1.html", page.getStringExtra("url"));
		assertEquals(WebActivity.MODE_SHARE, page.getIntExtra("mode", WebActivity.MODE_DEFAULT));
		assertEquals("星巴克春季新品", ((com.fenmedex.org.base.circle.model.CcShareModel) page.getSerializableExtra("shareModel")).getShareTitle());
	}

	/** The titles the photo tab's grid shows, row by row. */
	private static List<String> titles(ListView grid) {
		List<String> titles = new ArrayList<>();
		ListAdapter rows = grid.getAdapter();
		for (int r = 0; rows != null && r < rows.getCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getView(r, null, grid);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView title = row.getChildAt(c).findViewById(R.id.photowall_title);
				if (title != null) {
					titles.add(title.getText().toString());
				}
			}
		}
		return titles;
	}

	@Test
	public void photoTabListsThePhotosOfEachLabel() throws Exception {
		MainActivity main = main("1");
		main.findViewById(R.id.bottom_img_5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View tab = main.getSupportFragmentManager().getFragments().get(3).getView();
		ListView grid = ((PullToRefreshStaggeredGridView) tab.findViewById(R.id.listView1)).getRefreshableView();
		await(() -> titles(grid).containsAll(Arrays.asList("晴天", "下午"))); // 最新
		ViewGroup labels = tab.findViewById(R.id.pannel_l);
		String[] picked = {"我的", "关注", "女神", "推荐"};
		for (String name : picked) {
			for (int i = 0; i < labels.getChildCount(); i++) {
				if (name.equals(((TextView) labels.getChildAt(i)).getText().toString())) {
					labels.getChildAt(i).performClick();
				}
			}
			// 关注: the photos of 21 and 24; 推荐: the best score first; 我的 and 女神: 下午 (user 1's, 女神), not 晴天
			await(() -> name.equals("关注") ? titles(grid).equals(Arrays.asList("晴天", "夜景"))
					: name.equals("推荐") ? titles(grid).size() > 1 && titles(grid).get(0).equals("晴天")
					: titles(grid).contains("下午") && !titles(grid).contains("晴天"));
		}
		// a pull-up after the last photo (scrolled to) asks for more and adds none it already shows
		List<String> shown = titles(grid);
		View pull = tab.findViewById(R.id.listView1);
		grid.setSelection(grid.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
		Dialog load = ShadowDialog.getLatestDialog();
		assertTrue(load.isShowing());
		await(() -> !load.isShowing());
		assertEquals(shown, titles(grid));
		// a cell opens its photo's detail: 晴天 is photo 21
		((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(0).performClick();
		assertEquals("21", started(DetailActivity.class).getStringExtra("photoWallId"));
	}

	/** A user logged in by SMS (1401, 男) publishes from the tab's icon and likes from the tab's detail. */
	@Test
	public void smsUserPublishesAndLikesFromThePhotoTab() throws Exception {
		MainLoginActivity send = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		((EditText) send.findViewById(R.id.userNames)).setText("13914000001");
		send.findViewById(R.id.sendCode).performClick();
		await(() -> record("verCode", "phone", "13914000001") != null);
		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userNames)).setText("13914000001");
		((EditText) login.findViewById(R.id.user_val)).setText(record("verCode", "phone", "13914000001").get("verCode"));
		login.findViewById(R.id.userLoginBtn).performClick();
		started(MainActivity.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> main.findViewById(R.id.linear_nologin).getVisibility() == View.GONE); // the user is loaded
		main.findViewById(R.id.bottom_img_5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View tab = main.getSupportFragmentManager().getFragments().get(3).getView();
		ListView grid = ((PullToRefreshStaggeredGridView) tab.findViewById(R.id.listView1)).getRefreshableView();
		await(() -> !titles(grid).isEmpty());
		ViewGroup labels = tab.findViewById(R.id.pannel_l);
		for (int i = 0; i < labels.getChildCount(); i++) {
			if ("我的".equals(((TextView) labels.getChildAt(i)).getText().toString())) {
				labels.getChildAt(i).performClick();
			}
		}
		await(() -> titles(grid).isEmpty());

		tab.findViewById(R.id.title_right_imageView1).performClick();
		assertEquals("男 神", PhotoScreensTest.publish(started(PublishedActivity.class), "周末"));
		await(() -> titles(grid).equals(Arrays.asList("周末"))); // the tab reloads 我的
		assertEquals("1401", record("photo", "textContent", "周末").get("userId"));
		((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(0).performClick();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started(DetailActivity.class)).setup().get();
		TextView likes = detail.findViewById(R.id.c_zan);
		await(() -> "老用户".equals(((TextView) detail.findViewById(R.id.c_userName)).getText().toString())
				&& "0".equals(likes.getText().toString()));
		likes.performClick();
		await(() -> "1".equals(likes.getText().toString()));
		assertEquals("1401", record("support", "photoWallId", record("photo", "textContent", "周末").get("photoWallId")).get("userId"));
	}
}
