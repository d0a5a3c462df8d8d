package com.fenmedex.org.photo.pk;

import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenmedex.org.OldScreens;
import com.fenmedex.org.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRankingTest {

	@After
	public void tearDown() throws InterruptedException {
		OldScreens.settle();
	}

	/** The rows of a list with header or footer views. */
	public static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void myRankingOpensItsHistory() throws Exception {
		OldScreens.login("1");
		PhotoWallPk_MyRankingActivity my = Robolectric.buildActivity(PhotoWallPk_MyRankingActivity.class)
				.setup().get();
		final ListView list = my.findViewById(R.id.ll_main_listView);
		await(() -> rows(list).getCount() == 1);
		rows(list).getView(0, null, new FrameLayout(my)).performClick();
		Intent his = shadowOf(my).getNextStartedActivity();
		assertEquals("20", his.getStringExtra("regionId"));
		assertEquals("2", his.getStringExtra("type"));

		PhotoWallPk_MyRankingHisActivity history = Robolectric
				.buildActivity(PhotoWallPk_MyRankingHisActivity.class, his).setup().get();
		final ListView past = history.findViewById(R.id.ll_main_listView);
		await(() -> rows(past).getCount() == 2);
		assertEquals("8", ((RankingModel) rows(past).getItem(1)).getNO());
	}
}
