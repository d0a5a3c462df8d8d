package com.fenmedex.org.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.fenmedex.org.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PowerActivityTest {

	private static final int[] TIERS = { R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5 };

	/** The tier row marked for the calorie the hub passes, 1..5. */
	private static int tier(String calorie) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PowerActivity.class);
		in.putExtra("calorie", calorie);
		PowerActivity screen = Robolectric.buildActivity(PowerActivity.class, in).setup().get();
		int marked = 0;
		for (int i = 0; i < TIERS.length; i++) {
			Drawable bg = screen.findViewById(TIERS[i]).getBackground();
			if (bg != null && shadowOf(bg).getCreatedFromResId() == R.drawable.photowall_choosecity_chooselist) {
				assertEquals(0, marked);
				marked = i + 1;
			}
		}
		assertEquals("我的能量 " + calorie, ((TextView) screen.findViewById(R.id.power)).getText().toString());
		return marked;
	}

	@Test
	public void energyTiersMeetAtTheirBounds() {
		assertEquals(1, tier("800"));
		assertEquals(2, tier("801"));
		assertEquals(2, tier("3000"));
		assertEquals(3, tier("3001"));
		assertEquals(4, tier("40000"));
		assertEquals(5, tier("40001"));
	}

	@Test
	public void backgroundsComeBackWhenTheScreenIsShownAgain() {
		ActivityController<PowerActivity> screen = Robolectric.buildActivity(PowerActivity.class).setup();
		screen.pause().stop().restart().start().resume();
		assertNotNull(screen.get().findViewById(R.id.news_liner).getBackground());
		assertNotNull(screen.get().findViewById(R.id.news_list).getBackground());
	}
}
