/*
 * Shows a list of users in one of two modes, chosen by the "type" intent extra. Mode 1 loads the
 * phone-book friends named by the "photoBook" extra, and mode 0 loads the users who supported the
 * photo wall given by "photoWallId". onCreate sets the titles, builds the views and calls
 * getDataThread, which shows a loading dialog and starts the matching worker thread. Each worker
 * posts a Message to phoneHandler or supportPeoplehandler. On the main thread these cancel the
 * dialog, swap the result into list and refresh NearFriendAdapter. Tapping a row fetches that
 * user's profile the same way, and handler opens FriendDetailActivity on success.
 */
package com.fenmedex.org.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.FriendDetailActivity;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.model.friend.NewFriendModel;
import com.fenmedex.org.util.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportPeopleActivity extends BaseActivity implements
		IBaseMethod {

	private Intent intent;
	private TextView list_title;
	private String listTitle;
	private ListView listView;
	/**
	 * Shared by both loading modes and read directly by NearFriendAdapter, so new rows appear by
	 * replacing this field and calling notifyDataSetChanged; after construction it is assigned
	 * only inside the two main-thread handlers.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * Reassigned by each worker thread before it builds its request, then read back by the same
	 * thread.
	 */
	private Map<String, String> condition;
	private ImageView imageView;
	private String photoBook;
	private int typeCode;// 0为统计夺赞的人的数据。1为获取手机通讯录好友
	private String photoWallId;
	private String titleStr; // 设置head中标题
	private String URL = "http://203.0.113.10/app/app_func.php";

	/**
	 * Handles the phone-book result: what 1 means friends were found, 2 means the lookup threw, 3
	 * means the list came back empty.
	 */
	private Handler phoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dg != null) {
				dg.cancel();
			}
			// list is replaced before the switch for every code, so on failure it becomes the
			// empty list that getMailList started with.
			list = (List<Object>) msg.obj;
			adapter.notifyDataSetChanged();
			switch (msg.what) {
			case 1:
				imageView.setVisibility(View.GONE);
				break;
			case 2:
				showToast("获取用户数据错误,请稍后再试!");
				break;
			case 3:
				imageView.setVisibility(View.VISIBLE);
				showToast("没有通讯录好友!");
				break;
			}
		}
	};

	/**
	 * 统计获取某个照片墙的夺赞人handler
	 */
	private Handler supportPeoplehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dg != null) {
				dg.cancel();
			}
			// 1 carries the result, which replaces list, and the empty image shows only when it
			// has no rows. 2 keeps the previous rows.
			switch (msg.what) {
			case 1:
				list = (List<Object>) msg.obj;
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					imageView.setVisibility(View.VISIBLE);
				} else{
					imageView.setVisibility(View.GONE);
				}
				break;
			case 2:
				showToast("网络异常");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_refresh_title_listview);
		intent = this.getIntent();
		// Defaults to 0, the support-users mode, when the extra is missing; values other than 0
		// and 1 set no titles and start no loading thread.
		typeCode = intent.getIntExtra("type", 0);
		if(typeCode ==1 ){
			photoBook = intent.getStringExtra("photoBook");
			titleStr = "通讯录";
			listTitle = "我的通讯录好友";
		}else if(typeCode ==0){
			photoWallId = intent.getStringExtra("photoWallId");
			titleStr = "赞过的用户";
			listTitle = "我的通讯录好友";
			listTitle = "他们觉得很赞";
		}
		// initHead must follow the title assignments because it copies titleStr into the header.
		// initView likewise reads listTitle, and the handlers that getDataThread triggers need the
		// adapter that initView creates.
		initHead(this);
		initView();
		getDataThread(typeCode);
	}

	@Override
	protected void initHead(Activity activitys) {
		super.initHead(activitys);
		title.setText(titleStr);
	}

	@Override
	public void initView() {
		list_title = (TextView) findViewById(R.id.list_title);
		list_title.setVisibility(View.VISIBLE);
		list_title.setText(listTitle);
		listView = (ListView) findViewById(R.id.listView);
		imageView = (ImageView) findViewById(R.id.noImg);
		adapter = new NearFriendAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void getBundle() {

	}

	@Override
	public void getDataThread(int type) {
		dg = showDialogLoad(this);
		if(typeCode == 1){
			getMailList(photoBook);
		}else if(typeCode ==0){
			getSupportPeople(photoWallId);
		}
	}

	NearFriendAdapter adapter;

	class NearFriendAdapter extends BaseAdapter {
		Context context;

		public NearFriendAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			// Rows are cast to NewFriendModel, so list must hold only that type; both loaders
			// request NewFriendModel items.
			final NewFriendModel info = (NewFriendModel) list.get(index);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.friend_list_item, null);
				holder = new ViewHolder();
				holder.userName = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.userDesc = (TextView) convertView
						.findViewById(R.id.user_desc);
				holder.userSex = (ImageView) convertView
						.findViewById(R.id.user_sex);
				holder.userHead = (RoundAngleImageView) convertView
						.findViewById(R.id.user_pic);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();

			holder.userName.setText(info.getUserName());
			holder.userDesc.setText(info.getUserSign());
			String sex = info.getUserSex();
			// Only "0" selects the female icon; any other value, null included, shows the male
			// icon.
			if ("0".equals(sex)) {
				holder.userSex.setBackgroundResource(R.drawable.female);
			} else {
				holder.userSex.setBackgroundResource(R.drawable.male);
			}
			ImageLoaderApp.getIns().display(info.getUserHead(),
					holder.userHead, R.drawable.create_head, 0);

			final int position = index;
			convertView.setOnClickListener(new View.OnClickListener() {
				// Captured when the listener is built, so each tap uses the model bound at that
				// moment rather than reading list again.
				private final NewFriendModel infos = (NewFriendModel) list
						.get(position);
				@Override
				public void onClick(View view) {
					getFriendUserDetail(infos.getUserId());
				}
			});
			return convertView;
		}

		ViewHolder holder;

		class ViewHolder {
			TextView userName;
			TextView userDesc;
			ImageView userSex;
			ImageView userHead;
		}
	}

	/**
	 * Escapes markup characters so ids and phone-book values cannot alter the tag structure of the
	 * request param; a null value passes through and is concatenated as "null".
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * 获取通讯录好友
	 */
	private void getMailList(final String mailList) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url",
						"http://203.0.113.10/app/app_func.php");
				condition.put("param", "<opType>getPhoneBook</opType>"
						+ "<phoneBook>" + xmlText(mailList) + "</phoneBook><userId>" + xmlText(userId)
						+ "</userId>");
				// The finally block attaches result and posts this message even when one of the
				// caught exceptions occurs, so phoneHandler can cancel the loading dialog in those
				// cases too.
				Message msg = null;
				msg = Message.obtain();
				// The result is built on this worker thread. phoneHandler then swaps it into
				// list and calls notifyDataSetChanged on the main thread.
				List<Object> result = new ArrayList<Object>();
				try {
					result = baseInterface.getObjectList(condition,
							new NewFriendModel());
					// Code 1 is set before the size check, which changes it to 3 for an empty
					// result; a throw leaves the code at 2.
					msg.what = 1;
					if(result.size()==0){
						msg.what = 3;
					}
				} catch (InstantiationException e) {
					msg.what = 2;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 2;
					e.printStackTrace();
				} finally {
					msg.obj = result;
					phoneHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/***
	 * 获取统计获取某个照片的夺赞人的数据
	 * @param photoWallId
	 */
	private void getSupportPeople(final String photoWallId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", URL );
				condition.put("param",
						"<opType>getPhotoWallSupportUser</opType>" + "<photoWallId>"
								+ xmlText(photoWallId) + "</photoWallId>");
				Message msg = null;
				msg = Message.obtain();
				NewFriendModel supportUser = new NewFriendModel();
				try {
					// On success obj holds the returned list. On either exception obj stays null,
					// and code 2 tells supportPeoplehandler to keep the current rows.
					msg.obj = baseInterface.getObjectList(condition, supportUser);
					msg.what = 1;
				} catch (InstantiationException e) {
					msg.what = 2;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 2;
					e.printStackTrace();
				}
				supportPeoplehandler.sendMessage(msg);
			}
		}).start();

	}
	
	/**
	 * 获取用户详细信息
	 * 
	 * @param friendId
	 */
	public void getFriendUserDetail(final String friendId) {
		// userId must be non-null here since it is the receiver of equals; a null friendId simply
		// fails the check and starts the request.
		if (this.userId.equals(friendId)) {
			showToast("您不能点击自己...");
		} else {
			showToast("正在获取用户资料,请稍等...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> condition = new HashMap<String, String>();
					condition.put("url",
							"http://203.0.113.10/app/app_func.php");
					condition.put("param", "<opType>getFriendInfoById</opType>"
							+ "<friendId>" + xmlText(friendId) + "</friendId>"
							+ "<userId>" + xmlText(userId) + "</userId>");
					// Uses the same codes as DetailAdapter: 101 for a null result or a caught
					// exception, 102 when rt is "2", and 100 otherwise, with the FriendUser as
					// obj.
					Message msg = null;
					msg = Message.obtain();
					FriendUser user = new FriendUser();
					try {
						user = (FriendUser) baseInterface.getObjectInfo(condition, user);
						if (user == null) {
							msg.what = 101;
						} else {
							msg.obj = user;
							if ("2".equals(user.getRt())) {
								msg.what = 102;
							} else {
								msg.what = 100;
							}
						}
					} catch (InstantiationException e) {
						msg.what = 101;
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						msg.what = 101;
						e.printStackTrace();
					} finally {
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	/**
	 * Runs on the main thread for profile lookups: 100 opens FriendDetailActivity with the
	 * FriendUser as the "friendUser" extra, while 101 and 102 only show a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				Intent intent = new Intent(SupportPeopleActivity.this,
						FriendDetailActivity.class);
				intent.putExtra("friendUser", (FriendUser) msg.obj);
				startActivity(intent);
				break;
			case 101:
				showToast("网络异常,读取用户信息失败");
				break;
			case 102:
				showToast("用户信息已过期");
				break;
			}
		}
	};
}
