package com.fenmedex.org.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.friend.model.FriendModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultFriendListTest {

	@Test
	public void listsThoseWhoLikedAPhoto() throws Exception {
		Backend.start();
		DefaultFriendListActivity likers = Robolectric.buildActivity(DefaultFriendListActivity.class,
				new Intent().putExtra("type", 2).putExtra("photoWallId", "21")).setup().get();
		ListView list = (ListView) ((PullToRefreshBase) likers.findViewById(R.id.listView)).getRefreshableView();
		for (int i = 0; i < 250 && list.getAdapter().getCount() < 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter rows = list.getAdapter();
		assertEquals(1, rows.getCount());
		assertEquals("Amy", ((FriendModel) rows.getItem(0)).getUserName());
	}
}
