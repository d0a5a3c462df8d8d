package com.fenmedex.org.recomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
		ListView list = (ListView) rec.findViewById(R.id.listView);
		for (int i = 0; i < 250 && list.getAdapter().getCount() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		Intent web = shadowOf(rec).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/rec2.html", web.getStringExtra("url"));
		assertTrue(web.hasExtra("title"));
	}
}
