package com.fenmedex.org.shop;

import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
	public void regionsShopsFillTheGridAndACellOpensItsPage() throws Exception {
		Backend.start();
		ShopGridView shop = Robolectric.buildActivity(ShopGridView.class).setup().get();
		GridView grid = shop.findViewById(R.id.shopView);
		await(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).populateItems();
		shadowOf(grid).performItemClick(1);
		Intent web = started(WebActivity.class);
		assertEquals("书店", web.getStringExtra("title"));
		assertEquals("http://203.0.113.10/cowboy/store/2.html", web.getStringExtra("url"));
	}
}
