package com.fenmedex.org.pet;

import static com.fenmedex.org.mine.MineTest.text;
import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.fenmedex.org.pet.model.PetModel;
import com.fenmedex.org.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pet pack of seed member 70 (two pets of twelve). */
@RunWith(RobolectricTestRunner.class)
public class PetTest {

	private Application app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		com.fenmedex.org.discount.DiscountTest.login("70");
	}

	@Test
	public void petPackShowsEachPetTheCountSharesAndOpensItsPages() throws Exception {
		PetPackActivity pack = Robolectric.buildActivity(PetPackActivity.class).setup().get();
		await(() -> "2/12".equals(text(pack, R.id.pet_pack_no)) && "火焰龙".equals(text(pack, R.id.pet_name)));
		assertEquals(" × 2", text(pack, R.id.pet_count));
		((ViewPager) pack.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals("NO.007 水灵龟 5.0", text(pack, R.id.pet_no) + " " + text(pack, R.id.pet_name) + " "
				+ ((RatingBar) pack.findViewById(R.id.room_ratingbar)).getRating());
		pack.findViewById(R.id.title_right_imageView1).performClick();
		await(() -> pack.popShare.isShowing());
		assertEquals("我的水灵龟", pack.shareModel.getShareTitle());

		((ViewPager) pack.findViewById(R.id.viewpager)).setCurrentItem(1);

		pack.findViewById(R.id.pet_pack_good).performClick();
		assertTrue(started(WebActivity.class).getStringExtra("url").endsWith("showCollect?userId=70"));
		pack.findViewById(R.id.title_right_button1).performClick();
		assertEquals("宠物说明", shadowOf(app).getNextStartedActivity().getStringExtra("title"));

		pack.findViewById(R.id.pet_pack_no).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		PetListActivity petList = Robolectric.buildActivity(PetListActivity.class, next).setup().get();
		ListView list = ((PullToRefreshListView) petList.findViewById(R.id.listView)).getRefreshableView();
		await(() -> {
			ListAdapter adapter = list.getAdapter();
			StringBuilder names = new StringBuilder();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof PetModel) {
					names.append(((PetModel) adapter.getItem(i)).getPetName()).append(' ').append(
							((RatingBar) adapter.getView(i, null, list).findViewById(R.id.room_ratingbar)).getRating());
				}
			}
			return "火焰龙 3.0水灵龟 5.0".equals(names.toString());
		});
	}
}
