package com.fenmedex.org.friend;

import static com.fenmedex.org.Backend.await;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.friend.model.FriendModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultFriendListTest {

	/** The names the list of the type shows to user 1, once it has rows. */
	static List<String> names(Intent intent) throws Exception {
		com.fenmedex.org.discount.DiscountTest.login("1");
		DefaultFriendListActivity screen = Robolectric.buildActivity(DefaultFriendListActivity.class, intent).setup().get();
		ListView list = (ListView) ((PullToRefreshBase) screen.findViewById(R.id.listView)).getRefreshableView();
		await(() -> list.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((FriendModel) list.getAdapter().getItem(i)).getUserName());
		}
		return names;
	}

	@Test
	public void listsThoseWhoLikedAPhoto() throws Exception {
		Backend.start();
		assertEquals(Arrays.asList("Amy"), names(new Intent().putExtra("type", 2).putExtra("photoWallId", "21")));
	}

	@Test
	public void listsTheBlockedAndTheFollowed() throws Exception {
		Backend.start();
		assertEquals(Arrays.asList("李四"), names(new Intent().putExtra("type", 1)));
		assertEquals(Arrays.asList("张三", "Amy"), names(new Intent().putExtra("type", 3)));
	}

	@Test
	public void listsThePhoneContactsWhoUseTheApp() throws Exception {
		Backend.start();
		String book = "<item><name>王五</name><phone>13900000011</phone></item>";
		assertEquals(Arrays.asList("城市用户"), names(new Intent().putExtra("type", 0).putExtra("photoBook", book)));
	}

	@Test
	public void listsTheFansOfAUser() throws Exception {
		Backend.start();
		assertEquals(Arrays.asList("测试用户"), names(new Intent().putExtra("type", 6).putExtra("friendId", "21")));
	}
}
