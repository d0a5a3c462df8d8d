package com.fenmedex.org.photo.pk;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.OldScreens;
import com.fenmedex.org.R;
import com.fenmedex.org.citychoose.CityChooseActivity;
import com.fenmedex.org.friend.FriendDetailActivity;
import com.fenmedex.org.friend.MessageActivity;
import com.fenmedex.org.util.model.friend.FriendUser;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {

	@After
	public void tearDown() throws InterruptedException {
		OldScreens.settle();
	}

	private PhotoSelectPkActivity select;

	@Before
	public void setUp() {
		OldScreens.login("7");
		Intent in = new Intent().putExtra("regionId", "20").putExtra("regionName", "示例广场")
				.putExtra("cityCode", "315").putExtra("cityName", "南京");
		select = Robolectric.buildActivity(PhotoSelectPkActivity.class, in).setup().get();
	}

	/** Opens a picker from the contest screen and taps one of its choices. */
	private void pick(int row, Class<? extends android.app.Activity> picker, int choice) throws Exception {
		select.findViewById(row).performClick();
		Robolectric.buildActivity(picker, started(picker)).setup().get().findViewById(choice).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void start() throws Exception {
		select.findViewById(R.id.start_select_btn).performClick();
		await(() -> !select.dg.isShowing());
	}

	private static int score(String photoWallId) throws Exception {
		Map<String, String> condition = new HashMap<>();
		condition.put("url", "http://localhost:" + Backend.PORT + "/cowboy/app_func.php");
		condition.put("param", "<opType>getPhotoWallInfo</opType><photoWallId>" + photoWallId + "</photoWallId>");
		return Integer.parseInt(((AllRankingModel) new BaseInterfaceImpl().getObjectInfo(condition,
				new AllRankingModel())).getScore());
	}

	@Test
	public void contestRunsFromThePickersThroughTheVotesToTheWinner() throws Exception {
		pick(R.id.sel_photo_type, PhotoTypeActivity.class, R.id.type1);
		assertEquals("男神", ((TextView) select.findViewById(R.id.photo_type)).getText().toString());
		start();
		Intent pk = started(PhotoPkActivity.class);
		assertEquals("21,22,24", pk.getStringExtra("userId"));

		PhotoPkActivity votes = Robolectric.buildActivity(PhotoPkActivity.class, pk).setup().get();
		votes.findViewById(R.id.leftSupport).performClick();
		await(() -> "   剩余0张".equals(((TextView) votes.findViewById(R.id.photoNum)).getText().toString()));
		votes.findViewById(R.id.leftSupport).performClick();
		await(votes::isFinishing);

		Intent result = started(PhotoInfoActivity.class);
		FriendUser winner = (FriendUser) result.getSerializableExtra("friendUser");
		assertEquals("21", winner.getUserId());
		PhotoInfoActivity info = Robolectric.buildActivity(PhotoInfoActivity.class, result).setup().get();
		info.findViewById(R.id.leftSupport).performClick();
		assertEquals("21", started(MessageActivity.class).getStringExtra("friendId"));
		info.findViewById(R.id.rightSupport).performClick();
		started(FriendDetailActivity.class);
	}

	@Test
	public void contestAsksForEnoughEnergyAndPhotos() throws Exception {
		select.findViewById(R.id.sel_photo_area).performClick();
		assertEquals("chooseRegion", started(CityChooseActivity.class).getStringExtra("refreshName"));
		pick(R.id.sel_photo_num, PhotoNumActivity.class, R.id.num2);
		assertEquals("需要消耗30点体力", ((TextView) select.findViewById(R.id.power_msg)).getText().toString());
		start();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("体力不足", ((TextView) alert.findViewById(R.id.old_alert_title)).getText().toString());

		pick(R.id.sel_photo_num, PhotoNumActivity.class, R.id.num0);
		start();
		assertEquals("该地点照片数量不足...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVoteScoresOneAndAChangeOfSideScoresTheVotesSoFar() throws Exception {
		Intent pk = new Intent().putExtra("userId", "21,22,23,24").putExtra("name", "a,b,c,d");
		PhotoPkActivity votes = Robolectric.buildActivity(PhotoPkActivity.class, pk).setup().get();
		int left = score("21"), right = score("24");
		for (int side : new int[] { R.id.leftSupport, R.id.leftSupport, R.id.rightSupport }) {
			votes.findViewById(side).performClick();
			Thread.sleep(200);
			ShadowLooper.idleMainLooper();
		}
		await(votes::isFinishing);
		assertEquals(left + 2, score("21"));
		assertEquals(right + 3, score("24"));
	}
}
