package com.fenmedex.org.pla_listview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private int refreshes, loads;

	private XListViewOne newList() {
		XListViewOne list = new XListViewOne(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new IXListViewListener() {
			public void onRefresh() { refreshes++; }
			public void onLoadMore() { loads++; }
		});
		return list;
	}

	private static void touch(XListView list, int action, float y) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	private static void pull(XListView list, float distance) {
		touch(list, MotionEvent.ACTION_DOWN, 0);
		touch(list, MotionEvent.ACTION_MOVE, distance / 2);
		touch(list, MotionEvent.ACTION_MOVE, distance);
		touch(list, MotionEvent.ACTION_UP, distance);
	}

	@Test
	public void pullingDownFarEnoughRefreshesOnceUntilStopped() {
		XListViewOne list = newList();
		pull(list, 20);
		assertEquals(0, refreshes);
		pull(list, 600);
		assertEquals(1, refreshes);
		pull(list, 600);
		assertEquals("still refreshing", 1, refreshes);
		list.stopRefresh();
		pull(list, 600);
		assertEquals(2, refreshes);
		list.setPullRefreshEnable(false);
		pull(list, 600);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabledAndMoreIsLeft() {
		XListViewOne list = newList();
		list.getmFooterView().performClick();
		assertEquals("load more is off until enabled", 0, loads);
		list.setPullLoadEnable(true);
		list.getmFooterView().performClick();
		list.getmFooterView().performClick();
		assertEquals("one load at a time", 1, loads);
		assertEquals(XListViewFooter.STATE_LOADING, list.getmFooterView().getState());
		list.stopLoadMore();
		list.state_load = 0;
		list.getmFooterView().performClick();
		assertEquals(1, loads);
	}

	@Test
	public void descListStopsAskingForOlderRowsWhenNoneAreLeft() {
		XListViewOne_desc list = new XListViewOne_desc(RuntimeEnvironment.getApplication(), null);
		list.setXListViewListener(new IXListViewListener() {
			public void onRefresh() { refreshes++; }
			public void onLoadMore() { }
		});
		list.state_load = 0;
		pull(list, 600);
		assertEquals(0, refreshes);
	}
}
