package com.fenmedex.org;

import static com.fenmedex.org.mine.MineTest.text;
import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.fenmedex.org.fenmedex.Fenmedex_aboutActivity;
import com.fenmedex.org.friend.MainTabActivity;
import com.fenmedex.org.message.MessageTabActivity;
import com.fenmedex.org.mine.MineActivity;
import com.fenmedex.org.pack.ShopMainActivity;
import com.fenmedex.org.photo.PhotoWallActivity;
import com.fenmedex.org.power.PowerActivity;
import com.fenmedex.org.rank.RankMainActivity;
import com.fenmedex.org.recomment.RecommentActivity;
import com.fenmedex.org.shop.ShopGridView;
import com.fenmedex.org.task.TaskListView;
import com.garlavan.event.MyService;
import com.garlavan.event.MyServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		OldScreens.login("1401");
		ActivityCollector.finishAll();
	}

	/** Opens the hub and waits until the text of view id is expected. */
	private static MainActivity openUntil(int id, String expected) throws Exception {
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> expected.equals(text(hub, id)));
		return hub;
	}

	@Test
	public void showsTheUsersStandingRedDotsAndFirstRunOverlay() throws Exception {
		MainActivity hub = openUntil(R.id.main_user_level, "5");
		assertEquals("320", text(hub, R.id.main_user_gold));
		assertEquals("经验: 150", text(hub, R.id.main_exp_text));
		assertEquals("体力: 80", text(hub, R.id.main_power_text));
		assertEquals("1200", text(hub, R.id.main_user_cals));
		// the red dots come with their own answer
		await(() -> shadowOf(hub.findViewById(R.id.main_friend).getBackground())
				.getCreatedFromResId() == R.drawable.main_friend_hint);
		assertEquals(R.drawable.main_message,
				shadowOf(hub.findViewById(R.id.main_message).getBackground()).getCreatedFromResId());

		assertEquals(View.VISIBLE, hub.findViewById(R.id.wel_bg).getVisibility());
		hub.findViewById(R.id.wel_exit).performClick();
		assertEquals(View.GONE, hub.findViewById(R.id.wel_bg).getVisibility());
		assertEquals("0", hub.getIsWel());
	}

	@Test
	public void eachButtonOpensItsSectionAndBackAsksBeforeExiting() throws Exception {
		MainActivity hub = openUntil(R.id.main_user_level, "5");
		int[] buttons = { R.id.main_user_head, R.id.main_mission, R.id.main_picwall, R.id.main_shop,
				R.id.main_news, R.id.main_role, R.id.main_message, R.id.main_friend, R.id.main_calpanel,
				R.id.main_rank, R.id.homeLogo };
		Class<?>[] screens = { MineActivity.class, TaskListView.class, PhotoWallActivity.class,
				ShopGridView.class, RecommentActivity.class, ShopMainActivity.class, MessageTabActivity.class,
				MainTabActivity.class, PowerActivity.class, RankMainActivity.class, Fenmedex_aboutActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			Intent in = started(screens[i]);
			if (screens[i] == PowerActivity.class) {
				assertEquals(text(hub, R.id.main_user_cals), in.getStringExtra("calorie"));
			}
		}

		hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.old_alert_ok).performClick();
		assertTrue(hub.isFinishing());
	}

	/** The open tab of a host is resumed and paused with it (and the host resumed again after). */
	public static void tabFollowsItsHost(ActivityController<?> host, TabHost tabs, int viewOfTab) {
		Activity tab = (Activity) tabs.getCurrentView().findViewById(viewOfTab).getContext();
		assertTrue(tab.isResumed());
		host.pause();
		assertFalse(tab.isResumed());
		host.resume();
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activities.class })
	public void friendsAndDressUpTabsFollowTheirScreen() {
		OldScreens.login("1");
		ActivityController<MainTabActivity> friends = Robolectric.buildActivity(MainTabActivity.class).setup();
		tabFollowsItsHost(friends, friends.get().findViewById(R.id.tabhost), R.id.listView);
		ActivityController<ShopMainActivity> dressUp = Robolectric.buildActivity(ShopMainActivity.class).setup();
		tabFollowsItsHost(dressUp, dressUp.get().findViewById(R.id.tabhost), R.id.drawBtn);
	}

	@Test
	public void stepsOfTheBoundCounterAreUploadedAndShown() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MyService counter = Robolectric.buildService(MyService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
				counter.onBind(new Intent()));

		MainActivity hub = openUntil(R.id.main_user_cals, "1200");
		for (SensorEvent e : MyServiceTest.signal(2, 3, 5)) {
			sensors.sendSensorEventToListeners(e);
		}
		await(() -> "1201".equals(text(hub, R.id.main_user_cals)));
	}
}
