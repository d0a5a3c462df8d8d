package com.fenmedex.org.recomment;

import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommentTest {

	@Test
	public void rowOpensItsPage() throws Exception {
		Backend.start();
		RecommentActivity rec = Robolectric.buildActivity(RecommentActivity.class).setup().get();
		ListView list = rec.findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		Intent web = started(WebActivity.class);
		assertEquals("http://www.example.com/rec2.html", web.getStringExtra("url"));
		assertTrue(web.hasExtra("title"));
	}
}
