package com.fenmedex.org.message;

import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.fenmedex.org.OldScreens;
import com.fenmedex.org.R;
import com.fenmedex.org.RealTabHost;
import com.fenmedex.org.photo.DetailActivity;
import com.fenmedex.org.photo.pk.MyRankingTest;
import com.fenmedex.org.web.WebActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activities.class })
public class MessagesTest {

	@After
	public void tearDown() throws InterruptedException {
		OldScreens.settle();
	}

	private MessageTabActivity tabs;
	private TabHost tabHost;

	@Before
	public void setUp() {
		OldScreens.login("1");
		tabs = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
		tabHost = tabs.findViewById(R.id.tabhost);
	}

	private ListAdapter rows() {
		return MyRankingTest.rows(tabHost.getCurrentView().findViewById(R.id.listView));
	}

	private View row(int position) {
		return rows().getView(position, null, new FrameLayout(tabs));
	}

	private View hint(int tab) {
		return tabHost.getTabWidget().getChildAt(tab).findViewById(R.id.hint);
	}

	@Test
	public void commentsOpenThePhotoWithTheCommentBoxAndSwipeDeleteSticks() throws Exception {
		await(() -> rows().getCount() == 2);
		assertEquals(0, MessageTabActivity.curPosition);
		await(() -> hint(1).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, hint(0).getVisibility());

		row(0).performClick();
		Intent detail = started(DetailActivity.class);
		assertTrue(detail.getBooleanExtra("openEdit", false));
		assertEquals("11", detail.getStringExtra("commentId"));
		assertEquals("22", detail.getStringExtra("photoWallId"));

		row(0).findViewById(R.id.ll_menu).performClick();
		await(() -> rows().getCount() == 1);
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		setUp();
		await(() -> rows().getCount() == 1);
		assertEquals("12", ((MessageModel) rows().getItem(0)).getCommentId());
	}

	@Test
	public void likesAndSystemNoticesTabs() throws Exception {
		tabHost.setCurrentTab(1);
		assertEquals(1, MessageTabActivity.curPosition);
		assertEquals(View.GONE, hint(1).getVisibility());
		await(() -> rows().getCount() == 1);
		assertEquals("赞了你的照片", ((MessageModel) rows().getItem(0)).getMsg());

		tabHost.setCurrentTab(2);
		await(() -> rows().getCount() == 1);
		row(0).performClick();
		assertEquals("http://api.service.example/event/1.html", started(WebActivity.class).getStringExtra("url"));
		row(0).findViewById(R.id.ll_menu).performClick();
		await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows().getCount());
	}

	@Test
	public void aCommentThreadTakesAReply() throws Exception {
		Intent intent = new Intent().putExtra("commentId", "12");
		Message_CommentDetailActivity thread = Robolectric
				.buildActivity(Message_CommentDetailActivity.class, intent).setup().get();
		ListView list = thread.findViewById(R.id.CommentListView);
		await(() -> MyRankingTest.rows(list).getCount() >= 2);
		int before = MyRankingTest.rows(list).getCount();

		((EditText) thread.findViewById(R.id.et_sendmessage)).setText("在示例广场");
		thread.findViewById(R.id.btn_send).performClick();
		await(() -> MyRankingTest.rows(list).getCount() == before + 1);
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
	}
}
