package com.fenmedex.org.splash;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.dialog.DownLoadProgressDialog;
import com.fenmedex.org.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: LoadActivity's version check, then the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void startWithNoUpdateOrNoServerGoesToTheMainScreen() throws Exception {
		try {
			for (String proxyPort : new String[] {"" + Backend.PORT, "1"}) {
				System.setProperty("http.proxyPort", proxyPort);
				Robolectric.buildActivity(LoadActivity.class).setup();
				started(MainActivity.class);
			}
		} finally {
			System.setProperty("http.proxyPort", "" + Backend.PORT);
		}
	}

	@Test
	public void olderAppIsOfferedTheUpdate() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Robolectric.buildActivity(LoadActivity.class).setup();
		await(() -> ShadowDialog.getLatestDialog() != null);
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_title);
		assertEquals("发现新版本,是否更新?", title.getText().toString());
		// "立即更新" downloads the file, which is not signed as this app: refused, then the main screen
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		await(() -> {
			TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_title);
			return shown != null && "下载失败,请稍后重试".equals(shown.getText().toString());
		});
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DownLoadProgressDialog && d.isShowing()));
		ShadowDialog.getLatestDialog().findViewById(R.id.circle_dialog_left).performClick();
		started(MainActivity.class);
	}

	@Test
	public void eachTabShowsItsFragmentForALoggedInUser() {
		com.fenmedex.org.discount.DiscountTest.login("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.viewPager);
		int[] tabs = {R.id.bottom_img_2, R.id.bottom_img_4, R.id.bottom_img_5, R.id.bottom_img_1};
		String[] fragments = {"EventListFrament", "DiscountListFrament", "PhotoFrament", "HomeFragment"};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			android.support.v4.app.Fragment shown = main.getSupportFragmentManager().getFragments().get(pager.getCurrentItem());
			assertEquals(fragments[i], shown.getClass().getSimpleName());
			assertNotNull(shown.getView());
			assertEquals(View.VISIBLE, shown.getView().getVisibility());
		}
	}
}
