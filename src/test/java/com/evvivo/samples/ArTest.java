package com.evvivo.samples;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evvivo.samples.db.BeaconService;
import com.evvivo.samples.db.iBeacon;
import com.evvivo.samples.stopcar.db.DBManager;
import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.discount.model.DiscountModel;
import com.fenmedex.org.pack.PackCouponDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The AR part: the boss game, the shop search and the beacon scan. */
@RunWith(RobolectricTestRunner.class)
public class ArTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String dialogMsg() {
		TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.wk_dialog_msg);
		return msg == null ? null : msg.getText().toString();
	}

	private static MainArBoss2DActivity start(String bossId) {
		return Robolectric.buildActivity(MainArBoss2DActivity.class, new Intent().putExtra("bossId", bossId))
				.setup().windowFocusChanged(true).get();
	}

	/** Hits the boss until the bar is full, then opens the gift dialog's answer. */
	private MainArBoss2DActivity beat(String bossId) throws Exception {
		MainArBoss2DActivity boss = start(bossId);
		Thread.sleep(300); // the sounds load on a worker
		for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++) {
			boss.findViewById(R.id.tianshi).performClick();
			long now = SystemClock.uptimeMillis();
			boss.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
			idle(700);
		}
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wk_dialog_btn_pic) != null);
		TextView open = ShadowDialog.getLatestDialog().findViewById(R.id.wk_dialog_btn_pic);
		assertEquals("打开", open.getText().toString());
		open.performClick();
		return boss;
	}

	@Test
	public void beatenBossLeavesItsCouponToSee() throws Exception {
		MainArBoss2DActivity boss = beat("7");
		assertEquals("获得咖啡券优惠券\n已放入卡包中", dialogMsg());
		ShadowDialog.getLatestDialog().findViewById(R.id.wk_dialog_left).performClick();
		Intent next = started(PackCouponDetailActivity.class);
		assertEquals("101", ((DiscountModel) next.getSerializableExtra("discountModel")).getCouponId());
		PackCouponDetailActivity detail = Robolectric.buildActivity(PackCouponDetailActivity.class, next).setup().get();
		TextView name = detail.findViewById(R.id.coupon_name);
		await(() -> "咖啡券".equals(name.getText().toString()));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void bossWithoutGiftLeavesNothing() throws Exception {
		beat("8");
		assertEquals("礼盒中什么都没有...\n\n继续努力哦", dialogMsg());
	}

	@Test
	public void bossLeftAloneEscapes() throws Exception {
		// a boss screen left with back keeps no countdown or move running
		ActivityController<MainArBoss2DActivity> left = Robolectric.buildActivity(MainArBoss2DActivity.class,
				new Intent().putExtra("bossId", "7")).setup().windowFocusChanged(true);
		left.get().onBackPressed();
		left.pause().stop().destroy();
		idle(25000);
		assertNull(ShadowDialog.getLatestDialog());
		MainArBoss2DActivity boss = start("7");
		idle(25000);
		assertEquals("捕捉失败", dialogMsg());
		ShadowDialog.getLatestDialog().findViewById(R.id.wk_dialog_left).performClick();
		started(MainArActivity.class);
	}

	@Test
	public void shopSearchListsTheShopsOfAHitAndToastsAMiss() throws Exception {
		MainArActivity ar = Robolectric.buildActivity(MainArActivity.class).setup().get();
		MainArSearchActivity search = Robolectric.buildActivity(MainArSearchActivity.class).setup().get();
		search.findViewById(R.id.wanju).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("亲~换一个搜搜看，这个找不到~~~", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100); // one accepted click per 2 s
		search.findViewById(R.id.meishi).performClick();
		await(search::isFinishing);
		assertEquals("餐饮美食\n星巴克  F1\n肯德基  B1", ((TextView) ar.findViewById(R.id.plain_text)).getText().toString());
	}

	@Test
	public void beaconServiceBroadcastsTheMinorOfAStrongBeaconOfTheMall() {
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		Robolectric.buildService(BeaconService.class).create();
		BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getSingleLeScanCallback();
		callback.onLeScan(null, -60, scanRecord(10001, 5)); // another mall's beacon
		callback.onLeScan(null, -90, scanRecord(10009, 6)); // too weak
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		callback.onLeScan(null, -60, scanRecord(10009, 7));
		Intent beacon = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("beacon", beacon.getAction());
		assertEquals(7, beacon.getIntExtra("minor", 0));
		assertEquals(1, beacon.getIntExtra("type", 0));
	}

	@Test
	public void fingerprintTablePlacesTheCarAtItsNearestPositions() {
		DBManager manager = new DBManager(app);
		manager.queryByPositionId(manager.initDBManager(app.getPackageName()));
		// three beacons heard, matching three positions' fingerprints (A001: 2; A002: 2, 3; A003: 3), nearest first
		List<iBeacon> heard = Arrays.asList(beacon(2, -52), beacon(3, -68), beacon(9, -90));
		List<Object> near = manager.filter_near(heard);
		assertEquals(Arrays.asList("A002", "A001", "A003"), near.subList(3, 6));
		// their places (10,0), (0,0), (0,10) weighted by the inverse of each distance
		double[] place = manager.reckon(heard);
		assertEquals(6.793, place[0], 0.001);
		assertEquals(1.352, place[1], 0.001);
		// three beacons heard but only two positions (A004: 4, A003: 4) know one: the nearest, A004 at (10,10)
		place = manager.reckon(Arrays.asList(beacon(4, -50), beacon(8, -70), beacon(9, -90)));
		assertEquals(10, place[0], 0.001);
		assertEquals(10, place[1], 0.001);
		assertEquals("A003", manager.queryParkInfo(manager.initDBManager(app.getPackageName()), "A003").Name);
	}

	private static iBeacon beacon(int minor, int rssi) {
		iBeacon beacon = new iBeacon();
		beacon.major = 10009;
		beacon.minor = minor;
		beacon.rssi = rssi;
		return beacon;
	}

	/** An iBeacon advertisement: flags, then Apple's manufacturer data 02 15, uuid, major, minor, power. */
	private static byte[] scanRecord(int major, int minor) {
		byte[] r = new byte[30];
		byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
		System.arraycopy(head, 0, r, 0, head.length);
		r[25] = (byte) (major >> 8);
		r[26] = (byte) major;
		r[27] = (byte) (minor >> 8);
		r[28] = (byte) minor;
		r[29] = (byte) -59;
		return r;
	}
}
