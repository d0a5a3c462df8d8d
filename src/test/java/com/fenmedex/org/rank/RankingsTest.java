package com.fenmedex.org.rank;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.photo.pk.MyRankingTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.OldScreens;
import com.fenmedex.org.R;
import com.fenmedex.org.citychoose.CityChooseActivity;
import com.fenmedex.org.friend.FriendDetailActivity;
import com.fenmedex.org.photo.pk.AllRankingModel;
import com.fenmedex.org.photo.pk.PhotoWallPk_AllRankingActivity;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.model.friend.FriendUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

	@After
	public void tearDown() throws InterruptedException {
		OldScreens.settle();
	}

	@Test
	public void hubOpensThePhotoRankingOfTheLocatedMallWhoseTitlePicksTheAreaAndTheEnergyRanking() throws Exception {
		OldScreens.login("1");
		RankMainActivity hub = Robolectric.buildActivity(RankMainActivity.class).setup().get();
		ContentUtil.getInstance().location.setCity("杭州");
		ContentUtil.getInstance().location.setCityCode("330100");
		hub.findViewById(R.id.fsb_btn).performClick();
		Intent photos = started(PhotoWallPk_AllRankingActivity.class);
		assertEquals("20", photos.getStringExtra("regionId"));
		hub.findViewById(R.id.nl_btn).performClick();
		started(RankNlActivity.class);

		// the ranking's title picks the area (here the whole located city), and the ranking reloads for it:
		// 男神 of the mall (region 20), then of 杭州, where 24 was posted
		PhotoWallPk_AllRankingActivity rank = Robolectric.buildActivity(PhotoWallPk_AllRankingActivity.class, photos).setup().get();
		ListView list = rank.findViewById(R.id.ll_main_listView);
		await(() -> rows(list).getCount() > 0);
		rank.findViewById(R.id.boy).performClick();
		await(() -> rows(list).getCount() > 0 && "男神".equals(((AllRankingModel) rows(list).getItem(0)).getTypeName()));
		rank.findViewById(R.id.ranking_title).performClick();
		CityChooseActivity city = Robolectric.buildActivity(CityChooseActivity.class, started(CityChooseActivity.class)).setup().get();
		city.findViewById(R.id.cur_city).performClick();
		await(() -> rows(list).getCount() > 0 && "24".equals(((AllRankingModel) rows(list).getItem(0)).getPhotoWallId()));
		assertEquals(((TextView) city.findViewById(R.id.cur_city)).getText(), ((TextView) rank.findViewById(R.id.ranking_title)).getText());
	}

	@Test
	public void energyRankingOfAllAndOfFriendsOpensAnotherUsersProfile() throws Exception {
		OldScreens.login("1");
		RankNlActivity rank = Robolectric.buildActivity(RankNlActivity.class).setup().get();
		ListView list = rank.findViewById(R.id.ll_main_listView);
		await(() -> rows(list).getCount() == 2);
		assertEquals("王五", ((AllRankingModel) rows(list).getItem(0)).getUserName());
		TextView first = rows(list).getView(0, null, new FrameLayout(rank)).findViewById(R.id.allranking_num);
		assertEquals(Color.WHITE, first.getCurrentTextColor());

		rank.findViewById(R.id.boy).performClick();
		await(() -> rows(list).getCount() == 2);
		assertEquals("张三", ((AllRankingModel) rows(list).getItem(0)).getUserName());
		rows(list).getView(1, null, new FrameLayout(rank)).performClick();
		assertNull("my own row opens nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		rows(list).getView(0, null, new FrameLayout(rank)).performClick();
		Intent profile = started(FriendDetailActivity.class);
		assertEquals("21", ((FriendUser) profile.getSerializableExtra("friendUser")).getUserId());
	}
}
