package com.fenmedex.org.mine;

import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fenmedex.org.OldScreens;
import com.fenmedex.org.R;
import com.fenmedex.org.util.model.AchiForDay;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

	@After
	public void tearDown() throws InterruptedException {
		OldScreens.settle();
	}

	@Before
	public void setUp() {
		OldScreens.login("1");
	}

	@Test
	public void claimingADailyBadgeAwardShowsItClaimedInTheNextList() throws Exception {
		Mine_achi_dayActivity day = Robolectric.buildActivity(Mine_achi_dayActivity.class).setup().get();
		final ListView list = day.findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() == 2);
		AchiForDay first = (AchiForDay) list.getAdapter().getItem(0);
		assertEquals("1", first.getCanPrize());

		View row = list.getAdapter().getView(0, null, new FrameLayout(day));
		row.findViewById(R.id.achi_draw).performClick();
		await(() -> "0".equals(((AchiForDay) list.getAdapter().getItem(0)).getCanPrize()));
		assertEquals("获取奖励成功！", ShadowToast.getTextOfLatestToast());
		row = list.getAdapter().getView(0, null, new FrameLayout(day));
		assertEquals(View.GONE, row.findViewById(R.id.achi_draw).getVisibility());
	}

	@Test
	public void mallBadgesAreListedUnderEachMall() throws Exception {
		Mine_achi_regionActivity region = Robolectric.buildActivity(Mine_achi_regionActivity.class)
				.setup().get();
		ExpandableListView list = region.findViewById(R.id.expandableListView);
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		await(() -> adapter.getGroupCount() == 2 && adapter.getChildrenCount(0) == 1 && adapter.getChildrenCount(1) == 1);
		assertEquals("逛街能手", ((AchiForDay) adapter.getChild(0, 0)).getAchName());
		assertEquals("东区常客", ((AchiForDay) adapter.getChild(1, 0)).getAchName());
	}
}
