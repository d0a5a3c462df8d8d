package com.fenmedex.org.task;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.fenmedex.org.MainActivityTest;
import com.fenmedex.org.OldScreens;
import com.fenmedex.org.R;
import com.fenmedex.org.RealTabHost;
import com.fenmedex.org.mine.Mine_achiActivity;
import com.fenmedex.org.photo.PhotoWallActivity;
import com.fenmedex.org.taskachi.TaskAndAchiTabActivity;
import com.fenmedex.org.util.model.TaskModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activities.class })
public class TasksTest {

	@After
	public void tearDown() throws InterruptedException {
		OldScreens.settle();
	}

	@Test
	public void dailyTaskIsClaimedFromItsDetailAndItsGoDoItOpensThePhotoWall() throws Exception {
		OldScreens.login("1");
		ActivityController<TaskAndAchiTabActivity> host = Robolectric.buildActivity(TaskAndAchiTabActivity.class)
				.setup();
		TabHost tabs = host.get().findViewById(R.id.tabhosts);
		ListView list = tabs.getCurrentView().findViewById(R.id.taskListView);
		await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, new FrameLayout(host.get()));
		list.performItemClick(row, 0, 0);
		Intent detail = started(TaskDetailActivity.class);
		assertEquals("1", detail.getStringExtra("mId"));

		TaskDetailActivity task = Robolectric.buildActivity(TaskDetailActivity.class, detail).setup().get();
		Button claim = task.findViewById(R.id.btn);
		await(() -> "领取奖励".equals(claim.getText().toString()));
		// the screen re-reads its task every 5 s on a thread of its own: tap until the model read answers
		await(() -> {
			task.findViewById(R.id.task_deal_btn).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		assertEquals("0", started(PhotoWallActivity.class).getStringExtra("regionId"));
		claim.performClick();
		await(task::isFinishing);
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());

		host.get().findViewById(R.id.right).performClick();
		assertEquals("achi", tabs.getCurrentTabTag());
		assertTrue("the badges screen with its own tabs", tabs.getCurrentView().findViewById(R.id.tabhosts) != null);
		host.pause();
		TaskListView again = Robolectric.buildActivity(TaskListView.class).setup().get();
		ListView fresh = again.findViewById(R.id.taskListView);
		await(() -> fresh.getAdapter().getCount() == 2);
		assertEquals("3", ((TaskModel) fresh.getAdapter().getItem(0)).getmStatu());
		// an empty answer after rows shows the no-task image, not a blank list
		again.userId = "7";
		again.getDataThread(0);
		await(() -> fresh.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, again.findViewById(R.id.nopannel_img).getVisibility());
		again.finish();
	}

	@Test
	public void aBadgeTabsDotShowsOnlyWhileTheOtherTabIsOpen() {
		OldScreens.login("7");
		ActivityController<Mine_achiActivity> host = Robolectric.buildActivity(Mine_achiActivity.class).setup();
		Mine_achiActivity badges = host.get();
		TabHost tabs = badges.findViewById(R.id.tabhosts);
		MainActivityTest.tabFollowsItsHost(host, tabs, R.id.listView);
		View dayDot = tabs.getTabWidget().getChildAt(0).findViewById(R.id.hint);
		View mallDot = tabs.getTabWidget().getChildAt(1).findViewById(R.id.hint);
		badges.sendBroadcast(new Intent("achiHint1"));
		badges.sendBroadcast(new Intent("achiHint2"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, dayDot.getVisibility());
		assertEquals(View.VISIBLE, mallDot.getVisibility());

		tabs.setCurrentTab(1);
		assertEquals(View.GONE, mallDot.getVisibility());
		badges.sendBroadcast(new Intent("achiHint1"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, dayDot.getVisibility());
	}
}
