package com.fenmedex.org.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopGridViewTest {

	@Test
	public void regionsShopsFillTheGridAndACellOpensItsPage() throws InterruptedException {
		Backend.start();
		ShopGridView shop = Robolectric.buildActivity(ShopGridView.class).setup().get();
		GridView grid = (GridView) shop.findViewById(R.id.shopView);
		for (int i = 0; i < 250 && grid.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).populateItems();
		shadowOf(grid).performItemClick(1);
		Intent web = shadowOf(shop).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("书店", web.getStringExtra("title"));
		assertEquals("http://203.0.113.10/cowboy/store/2.html", web.getStringExtra("url"));
	}
}
