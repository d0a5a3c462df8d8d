package com.fenmedex.org.citychoose;

import static com.fenmedex.org.Backend.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.util.city.CityChooseDetailActivity;
import com.fenmedex.org.base.util.city.CityPubModel;
import com.fenmedex.org.base.util.city.PinyinComparator;
import com.fenmedex.org.util.ContentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CityChooseTest {

	private final List<Intent> got = new ArrayList<>();

	@Before
	public void setUp() {
		Backend.start();
		ContentUtil.getInstance().location.setCity("杭州");
		ContentUtil.getInstance().location.setCityCode("330100");
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		};
		RuntimeEnvironment.getApplication().registerReceiver(r, new IntentFilter("refreshPhoto"));
		RuntimeEnvironment.getApplication().registerReceiver(r, new IntentFilter("setPhotoValue"));
	}

	static Callable<Boolean> rows(ListView list, String first) {
		return () -> list.getCount() > 1 && first.equals(
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void areaOfTheLocatedCityByTypeIsBroadcastToTheCaller() throws Exception {
		Intent start = new Intent().putExtra("refreshName", "refreshPhoto");
		CityChooseActivity city = Robolectric.buildActivity(CityChooseActivity.class, start).setup().get();
		ListView list = city.findViewById(R.id.listView);
		await(rows(list, "西湖区"));
		city.findViewById(R.id.choose2).performClick();
		await(rows(list, "湖滨银泰"));
		list.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", got.get(0).getStringExtra("regionId"));
		assertEquals("330100", got.get(0).getStringExtra("cityCode"));
		assertTrue(city.isFinishing());
	}

	@Test
	public void otherCityFromTheLetterIndexedList() throws Exception {
		Intent start = new Intent().putExtra("refreshName", "chooseRegion").putExtra("num", "3").putExtra("type", "1");
		CityChooseActivity city = Robolectric.buildActivity(CityChooseActivity.class, start).setup().get();
		city.findViewById(R.id.toChoose).performClick();
		await(() -> shadowOf(city).peekNextStartedActivityForResult() != null);
		Intent open = shadowOf(city).getNextStartedActivityForResult().intent;
		Activity detail = Robolectric.buildActivity(CityChooseDetailActivity.class, open).setup().get();
		ListView cities = detail.findViewById(R.id.country_lvcountry);
		assertEquals("北京", ((CityPubModel) cities.getItemAtPosition(0)).getCityName());
		// a row leaves its click to the list, whose listener sets the result
		assertFalse(cities.getAdapter().getView(0, null, cities).hasOnClickListeners());

		// 北京 (state 1): its areas come
		cities.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(detail).getResultCode());
		shadowOf(city).receiveResult(open, 1, shadowOf(detail).getResultIntent());
		ListView list = city.findViewById(R.id.listView);
		await(rows(list, "朝阳区"));

		// 上海 (state 0): the whole city is chosen at once
		Activity detail2 = Robolectric.buildActivity(CityChooseDetailActivity.class, open).setup().get();
		((ListView) detail2.findViewById(R.id.country_lvcountry)).performItemClick(null, 2, 0);
		assertEquals(3, shadowOf(detail2).getResultCode());
		shadowOf(city).receiveResult(open, 3, shadowOf(detail2).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		Intent chosen = got.get(got.size() - 1);
		assertEquals("setPhotoValue", chosen.getAction());
		assertEquals("上海", chosen.getStringExtra("areaname"));
		assertEquals("3", chosen.getStringExtra("num"));
	}

	@Test
	public void pinyinOrderPutsAtFirstAndHashLast() {
		List<CityPubModel> cities = new ArrayList<>();
		for (String letter : Arrays.asList("H", "#", "B", "@")) {
			CityPubModel c = new CityPubModel();
			c.setFirstName(letter);
			cities.add(c);
		}
		Collections.sort(cities, new PinyinComparator());
		assertEquals("@BH#", cities.get(0).getFirstName() + cities.get(1).getFirstName()
				+ cities.get(2).getFirstName() + cities.get(3).getFirstName());
	}

	@Test
	public void letterTitleShowsAgainOnARecycledRow() {
		ArrayList<CityPubModel> cities = new ArrayList<>();
		for (String city : Arrays.asList("B北京", "B保定", "S上海")) {
			CityPubModel c = new CityPubModel();
			c.setFirstName(city.substring(0, 1));
			c.setCityName(city.substring(1));
			cities.add(c);
		}
		Activity detail = Robolectric.buildActivity(CityChooseDetailActivity.class,
				new Intent().putExtra("listCity", cities)).setup().get();
		ListView list = detail.findViewById(R.id.country_lvcountry);
		// 保定's row, whose title is hidden, is reused for 上海, the first of S
		View row = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.default_text_title).getVisibility());
	}

	@Test
	public void newPlaceIsUploadedWhenNamed() throws Exception {
		PositionUploadActivity upload = Robolectric.buildActivity(PositionUploadActivity.class).setup().get();
		upload.findViewById(R.id.send).performClick();
		assertEquals("请输入正确的位置信息", ShadowToast.getTextOfLatestToast());
		((EditText) upload.findViewById(R.id.position)).setText("新开的商场");
		System.setProperty("http.proxyPort", "1");
		try {
			upload.findViewById(R.id.send).performClick();
			await(() -> "上传失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", "" + Backend.PORT);
		}
		assertFalse(upload.isFinishing());
		upload.findViewById(R.id.send).performClick();
		await(() -> upload.isFinishing());
		assertEquals("上传成功,请等待审核", ShadowToast.getTextOfLatestToast());
	}
}
