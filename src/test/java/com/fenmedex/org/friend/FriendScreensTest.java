package com.fenmedex.org.friend;

import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.Backend.await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.Backend;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.OldScreens;
import com.fenmedex.org.R;
import com.fenmedex.org.mine.MineTest;
import com.fenmedex.org.photo.SupportPeopleActivity;
import com.fenmedex.org.util.model.Messages;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.model.friend.NewFriendModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {

	@Before
	public void setUp() {
		OldScreens.login("1");
	}

	static Messages sent(ListAdapter messages, String text) {
		for (int i = 0; i < messages.getCount(); i++) {
			Object item = messages.getItem(i);
			if (item instanceof Messages && text.equals(((Messages) item).getMsgContent())) {
				return (Messages) item;
			}
		}
		return null;
	}

	/** The friend list; Robolectric's activity reports the focus its window holds only when told. */
	static FriendActivity friends() {
		ActivityController<FriendActivity> controller = Robolectric.buildActivity(FriendActivity.class).create();
		shadowOf(controller.get()).setCurrentFocus(controller.get().findViewById(R.id.elist));
		return controller.start().postCreate(null).resume().visible().get();
	}

	@Test
	public void friendListIsGroupedByPinyinAndFiltered() throws Exception {
		FriendActivity screen = friends();
		final ExpandableListView list = screen.findViewById(R.id.elist);
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		await(() -> adapter.getGroupCount() == 2);
		// Amy under A before 张三 under Z
		assertEquals("Amy", ((NewFriendModel) adapter.getChild(0, 0)).getUserName());
		assertEquals("张三", ((NewFriendModel) adapter.getChild(1, 0)).getUserName());
		TextView search = list.findViewById(R.id.filter_edit);
		search.setText("zhang");
		assertEquals(1, adapter.getGroupCount());
		assertEquals("张三", ((NewFriendModel) adapter.getChild(0, 0)).getUserName());
	}

	@Test
	public void acceptedRequestMakesAFriendAndDeletedSessionGoes() throws Exception {
		NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		final ListView list = requests.findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, new FrameLayout(requests)).findViewById(R.id.user_recevice).performClick();
		await(() -> ShadowToast.showedToast("已成功添加"));
		await(() -> list.getAdapter().getCount() == 1
				&& "1".equals(((NewFriendModel) list.getAdapter().getItem(0)).getState()));

		FriendActivity friends = friends();
		final ExpandableListAdapter adapter = ((ExpandableListView) friends.findViewById(R.id.elist))
				.getExpandableListAdapter();
		await(() -> adapter.getGroupCount() == 3);

		NearTalkActivity talks = Robolectric.buildActivity(NearTalkActivity.class).setup().get();
		final ListAdapter sessions = ((ListView) talks.findViewById(R.id.listView)).getAdapter();
		await(() -> sessions.getCount() > 0);
		final int count = sessions.getCount();
		sessions.getView(0, null, new FrameLayout(talks)).findViewById(R.id.ll_menu).performClick();
		await(() -> ShadowToast.showedToast("删除成功") && sessions.getCount() == count - 1);
	}

	/** Searches the users by name and taps the one found: the intent of its detail screen. */
	static Intent found(String name) throws Exception {
		SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
		((TextView) search.findViewById(R.id.filter_edit)).setText(name);
		final ListView found = search.findViewById(R.id.listView);
		await(() -> found.getAdapter().getCount() == 1);
		found.getAdapter().getView(0, null, found).performClick();
		return started(FriendDetailActivity.class);
	}

	@Test
	public void foundUserIsAskedAndAFriendDeleted() throws Exception {
		Intent detail = found("王");
		assertEquals("0", ((FriendUser) detail.getSerializableExtra("friendUser")).getState());

		FriendDetailActivity stranger = Robolectric.buildActivity(FriendDetailActivity.class, detail).setup().get();
		stranger.findViewById(R.id.friend_detail_btn).performClick();
		Intent note = shadowOf(stranger).getNextStartedActivity();
		FriendDetailAddMsgActivity ask = Robolectric.buildActivity(FriendDetailAddMsgActivity.class, note).setup().get();
		((TextView) ask.findViewById(R.id.user_msg)).setText("你好,我是测试用户");
		ask.findViewById(R.id.right).performClick();
		final Button button = stranger.findViewById(R.id.friend_detail_btn);
		await(() -> ShadowToast.showedToast("请求已发出,请等待对方验证") && "正在等待对方验证...".equals(button.getText().toString()));

		FriendUser zhao = new FriendUser();
		zhao.setUserId("25");
		zhao.setState("1");
		zhao.setLoveState("1");
		FriendDetailActivity friend = Robolectric.buildActivity(FriendDetailActivity.class,
				new Intent().putExtra("friendUser", zhao)).setup().get();
		friend.findViewById(R.id.friend_del_btn).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.old_alert_ok).performClick();
		await(() -> ShadowToast.showedToast("删除成功") && friend.isFinishing());

		// 王五 finds the asker and sees the request's message
		OldScreens.login("23");
		FriendDetailActivity asked = Robolectric.buildActivity(FriendDetailActivity.class, found("测试用户")).setup().get();
		assertEquals("验证消息:你好,我是测试用户", ((TextView) asked.findViewById(R.id.user_msg)).getText().toString());
	}

	/** The host's phone book: one contact, 王五. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor;
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				cursor = new MatrixCursor(new String[] { "data1" });
				cursor.addRow(new Object[] { "13800000023" });
			} else {
				cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.PhoneLookup.DISPLAY_NAME });
				cursor.addRow(new Object[] { "7", "王五" });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void friendsAreFoundBySuggestionAndPhoneBook() throws Exception {
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		final ListView suggested = add.findViewById(R.id.listView);
		await(() -> suggested.getAdapter().getCount() == 2);
		assertEquals("王五", ((NewFriendModel) suggested.getAdapter().getItem(1)).getUserName());

		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		add.findViewById(R.id.friend_mail_list).performClick();
		SupportPeopleActivity book = Robolectric.buildActivity(SupportPeopleActivity.class,
				started(SupportPeopleActivity.class)).setup().get();
		final ListView found = book.findViewById(R.id.listView);
		await(() -> found.getAdapter().getCount() == 1);
		assertEquals("23", ((NewFriendModel) found.getAdapter().getItem(0)).getUserId());
	}

	@Test
	public void sentMessageShowsInTheChat() throws Exception {
		Intent intent = new Intent().putExtra("friendId", "24").putExtra("friendName", "Amy");
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
		MessageActivity chat = controller.get();
		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("晚上好");
		chat.findViewById(R.id.btn_send).performClick();
		await(() -> ShadowToast.showedToast("发送成功"));
		final ListAdapter messages = ((ListView) chat.findViewById(R.id.listArtOne)).getAdapter();
		await(() -> sent(messages, "晚上好") != null);
		assertEquals("1", sent(messages, "晚上好").getUserId());
		controller.pause().stop().destroy(); // ends its new-message polling
	}

	/** A message that comes in after the user pulled for older ones shows with the newest. */
	@Test
	public void newMessageShowsAfterAPullForOlderOnes() throws Exception {
		Intent intent = new Intent().putExtra("friendId", "21").putExtra("friendName", "张三");
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
		final ListAdapter messages = ((ListView) controller.get().findViewById(R.id.listArtOne)).getAdapter();
		await(() -> messages.getCount() > 0);
		controller.get().onRefresh(); // the pull for the next, older page
		Map<String, String> condition = new HashMap<>();
		condition.put("url", "http://localhost:" + Backend.PORT + "/app/app_func.php"); // the stand-in itself
		condition.put("param", "<opType>addMessage</opType><userId>21</userId><friendId>1</friendId><content>在吗</content>");
		assertEquals("0", new BaseInterfaceImpl().getStringResult(condition));
		await(() -> sent(messages, "在吗") != null);
		controller.pause().stop().destroy();
		MineTest.records("msg").remove(MineTest.record("msg", "msgContent", "在吗")); // user 1's chats as before
	}
}
