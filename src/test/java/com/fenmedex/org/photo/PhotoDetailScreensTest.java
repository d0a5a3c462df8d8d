package com.fenmedex.org.photo;

import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.fenmedex.org.Backend;
import com.fenmedex.org.OldScreens;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.photo.mine.MyPhotoWallActivity;
import com.fenmedex.org.photo.pk.PhotoWallPk_PhotoRankingActivity;
import com.fenmedex.org.util.model.MyImageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailScreensTest {

	@Before
	public void setUp() {
		OldScreens.login("1");
	}

	/** The items of a list, headers and footers left out. */
	static List<Object> items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	/** Where the comment 真美 stands in the comments, -1 if it doesn't. */
	static int mine(ListView comments) {
		List<Object> items = items(comments);
		for (int i = 0; i < items.size(); i++) {
			if ("真美".equals(((CommentModel) items.get(i)).getContent())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void detailLikesAndComments() throws Exception {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("photoWallId", "21")).setup().get();
		final TextView likes = detail.findViewById(R.id.c_zan);
		await(() -> "1".equals(likes.getText().toString()));
		likes.performClick();
		await(() -> ShadowToast.showedToast("点赞成功!") && "2".equals(likes.getText().toString()));

		detail.findViewById(R.id.c_pl).performClick();
		((TextView) detail.findViewById(R.id.et_sendmessage)).setText("真美");
		detail.findViewById(R.id.btn_send).performClick();
		await(() -> ShadowToast.showedToast("评论成功!"));
		final ListView comments = detail.findViewById(R.id.CommentListView);
		await(() -> mine(comments) >= 0);
		assertEquals("测试用户", ((CommentModel) items(comments).get(mine(comments))).getUserName());

		// one's own comment is deleted by a long press
		View row = comments.getAdapter().getView(mine(comments) + comments.getHeaderViewsCount(), null, comments);
		row.findViewById(R.id.comment_content).performLongClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_ok).performClick();
		await(() -> ShadowToast.showedToast("删除成功!") && mine(comments) < 0 && !items(comments).isEmpty());
	}

	/** Taps photo 22 in the day that holds it on my photo wall. */
	static void tapPhoto22(ListView days) {
		List<Object> items = items(days);
		for (int i = 0; i < items.size(); i++) {
			if (((MyImageModel) items.get(i)).getPhotoWall().startsWith("22")) {
				View row = days.getAdapter().getView(i + days.getHeaderViewsCount(), null, days);
				GridView grid = row.findViewById(R.id.gridview);
				grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			}
		}
	}

	@Test
	public void myPhotoWallOpensAndDeletesPhotos() throws Exception {
		MyPhotoWallActivity wall = Robolectric.buildActivity(MyPhotoWallActivity.class,
				new Intent().putExtra("userId", "1")).setup().get();
		final ListView days = wall.findViewById(R.id.myListView);
		await(() -> items(days).stream().anyMatch(d -> "22,23".equals(((MyImageModel) d).getPhotoWall())));
		tapPhoto22(days);
		assertEquals("22", started(DetailActivity.class).getStringExtra("photoWallId"));

		wall.findViewById(R.id.title_right).performClick();
		tapPhoto22(days);
		wall.findViewById(R.id.title_right).performClick();
		await(() -> items(days).stream().anyMatch(d -> "23".equals(((MyImageModel) d).getPhotoWall())));
	}

	@Test
	public void likingAPhotoGoneMeanwhileClosesItsPage() throws Exception {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("photoWallId", "25")).setup().get();
		final TextView likes = detail.findViewById(R.id.c_zan);
		await(() -> likes.getText().toString().matches("\\d+"));
		Map<String, String> delete = new HashMap<String, String>();
		delete.put("url", "http://localhost:" + Backend.PORT + "/cowboy/app_func.php");
		delete.put("param", "<opType>delPhotoWall</opType><userId>1</userId><photoWallId>25</photoWallId>");
		assertEquals("0", new BaseInterfaceImpl().getStringResult(delete));
		likes.performClick();
		await(() -> ShadowToast.showedToast("抱歉，照片墙不存在或已删除!") && detail.isFinishing());
	}

	@Test
	public void photoRankingIsScrolledToThePhoto() throws Exception {
		PhotoWallPk_PhotoRankingActivity one = Robolectric.buildActivity(PhotoWallPk_PhotoRankingActivity.class,
				new Intent().putExtra("photoWallId", "24").putExtra("photoUserId", "24")).setup().get();
		final ListView ranking = one.findViewById(R.id.listView);
		await(() -> !items(ranking).isEmpty());
		assertEquals(1, ranking.getSelectedItemPosition());
	}
}
