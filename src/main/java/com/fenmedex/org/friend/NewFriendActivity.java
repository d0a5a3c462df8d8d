/*
 * Lists incoming friend requests and lets the user accept one, delete one, or open the requester's
 * profile. Requests, accepts, deletes and profile lookups each run on their own thread and report
 * back through numeric `Message.what` codes. `handler` takes list loads, accept results and
 * profile results, while `delhandler` takes delete results. Delete and accept use overlapping
 * codes, so they need separate handlers. A successful accept broadcasts "refreshNewFriend", which
 * this activity's own receiver also catches, so the request list reloads and the accepted
 * request's state is refreshed. It then looks up the new friend's profile and opens it.
 */
package com.fenmedex.org.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.swipe.SimpleSwipeListener;
import com.fenmedex.org.swipe.SwipeLayout;
import com.fenmedex.org.swipe.adapter.BaseSwipeAdapter;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.model.friend.NewFriendModel;
import com.fenmedex.org.util.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的朋友列表(好友请求)
 */
public class NewFriendActivity extends BaseActivity implements IBaseMethod {

	private ListView listView;
	private List<Object> list = new ArrayList<Object>();
	/**
	 * Both `getDataThread` and `del` assign this field from their worker threads.
	 */
	private Map<String, String> condition;
	private Intent intent;
	private NearFriendAdapter adapter;
	private BroadcastReceiver brRefreshNewFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_refresh_listview);
		initView();
		getDataThread(0);
		
		// 注册新好友请求广播接收器
		if (brRefreshNewFriend == null) {
			brRefreshNewFriend = new BroadcastReceiverForNewFriend();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("refreshNewFriend");
			registerReceiver(brRefreshNewFriend, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (brRefreshNewFriend != null) {
			try {
				unregisterReceiver(brRefreshNewFriend);
				brRefreshNewFriend = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new NearFriendAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void getBundle() {
	}

	/**
	 * Posts what 1 with the `NewFriendModel` list, or 2 if the reflection-based parsing fails;
	 * `type` is not read.
	 */
	@Override
	public void getDataThread(final int type) {
		new Thread(new Runnable() {
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				String param = "<opType>getVerifyFriendList</opType>" + "<userId>" + userId + "</userId>";
				condition.put("param", param);
				Message msg = Message.obtain();
				try {
					msg.obj = baseInterface.getObjectList(condition, new NewFriendModel());
					msg.what = 1;
				} catch (InstantiationException e) {
					msg.what = 2;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 2;
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:			
				// 消息角标提醒
				if (2 == MainTabActivity.curDefault) {
					Intent intent = new Intent("friendHint3");
					intent.putExtra("msg", "3");
					sendBroadcast(intent);
				}
				list = (List<Object>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			case 2:
				showToast("网络异常");
				break;

				// 接受好友请求结果处理
			case 10:
				showToast("已成功添加");
				
				// 通知刷新新的好友请求列表
				Intent intent1 = new Intent("refreshNewFriend");
				sendBroadcast(intent1);
				
				// 通知刷新好友列表
				Intent intent2 = new Intent("refreshFriend");
				sendBroadcast(intent2);
				
				// 角标提醒广播
				sendBroadcast(new Intent("friendHint1"));
				sendBroadcast(new Intent("friendHint2"));
				// 通知刷新最近会话列表
				Intent intent3 = new Intent("refreshNewTalk");
				sendBroadcast(intent3);
				
				// 读取好友详细资料
				String friendId = (String) msg.obj;
				getFriendUserDetail(friendId);
				
				break;
			case 11:
				showToast("网络异常");
				break;
			case 12:
				showToast("验证失败");
				break;

			// 查询好友资料处理
			case 100:
				Intent intent = new Intent(NewFriendActivity.this, FriendDetailActivity.class);
				FriendUser friendUser = (FriendUser) msg.obj;
				intent.putExtra("friendUser", friendUser);
				NewFriendActivity.this.startActivity(intent);
				break;
			case 101:
				showToast("网络异常,读取用户信息失败");
				break;
			case 102:
				showToast("用户信息已过期");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Kept apart from `handler` because delete results reuse codes 10 to 12 with different
	 * meanings, such as 10 meaning "deleted" here but "accepted" there.
	 */
	private Handler delhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				showToast("删除成功");
				getDataThread(2);
				break;
			case 11:
				showToast("删除失败");
				break;
			case 12:
				showToast("网络异常");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 读取好友详细资料
	 */
	public void getFriendUserDetail(final String friendId) {
		// Runs on the caller's thread before the worker starts; both callers (a handler case and a
		// row click) are on the main thread.
		showToast("正在获取用户资料,请稍等...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				String param = "<opType>getFriendInfoById</opType>"
						+ "<friendId>" + friendId + "</friendId>" + "<userId>" + userId + "</userId>";
				condition.put("param", param);
				Message msg = Message.obtain();
				FriendUser friendUser = new FriendUser();
				try {
					friendUser = (FriendUser) baseInterface.getObjectInfo(condition, friendUser);
					// A null result gives 101. An `rt` of "2` gives 102 even though the user
					// object is attached, and any other `rt` gives 100, which opens
					// `FriendDetailActivity`.
					if (null == friendUser) {
						msg.what = 101;
					} else {
						msg.obj = friendUser;
						if ("2".equals(friendUser.getRt())) {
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

	/**
	 * Same reply mapping as accept, plus 10: "0" gives 10 and reloads the list, a non-number gives
	 * 11, and a reply rejected by `StringUtil.checkStrNull` gives 12, all sent to `delhandler`.
	 */
	public void del(final String friendId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				String param = "<opType>delVerifyMsg</opType><friendId>" + friendId + "</friendId><userId>"
						+ userId + "</userId>";
				condition.put("param", param);
				Message msg = Message.obtain();
				String result = baseInterface.getStringResult(condition);
				if (StringUtil.checkStrNull(result)) {
					try {
						msg.what = Integer.valueOf(result) + 10;
					} catch (NumberFormatException e) {
						msg.what = 11;
					}
				} else {
					msg.what = 12;
				}
				delhandler.sendMessage(msg);
			}
		}).start();
	}

	class NearFriendAdapter extends BaseSwipeAdapter {

		Context context;
		NewFriendActivity activity;
		ViewHolder holder;

		public NearFriendAdapter(Context context) {
			this.context = context;
			// The cast requires the adapter to be created with a `NewFriendActivity` as its
			// context.
			activity = (NewFriendActivity) context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int index) {
			return list.get(index);
		}

		/**
		 * Returns 0 for every row, so item ids cannot tell rows apart.
		 */
		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		@Override
		public View generateView(int position, ViewGroup parent) {
			View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_newfriend_item, null);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userDesc = (TextView) convertView.findViewById(R.id.user_desc);
			holder.userSex = (ImageView) convertView.findViewById(R.id.user_sex);
			holder.userRecevice = (Button) convertView.findViewById(R.id.user_recevice);
			holder.userReceviced = (TextView) convertView.findViewById(R.id.user_receviced);
			holder.userHead = (RoundAngleImageView) convertView.findViewById(R.id.user_pic);
			holder.swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
			// 侧滑菜单监听
			holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
				}
			});
			// 侧滑菜单
			holder.delete = (LinearLayout) convertView.findViewById(R.id.ll_menu);
			convertView.setTag(holder);
			return convertView;
		}

		@Override
		public void fillValues(final int index, final View convertView) {
			final NewFriendModel info = (NewFriendModel) list.get(index);
			holder = (ViewHolder) convertView.getTag();
			holder.userName.setText(info.getUserName());
			holder.userDesc.setText(info.getMsg());
			String sex = info.getUserSex();
			// Only "0" selects the female icon; any other value, including null, shows the male
			// icon.
			if ("0".equals(sex)) {
				holder.userSex.setBackgroundResource(R.drawable.female);
			} else {
				holder.userSex.setBackgroundResource(R.drawable.male);
			}
			ImageLoaderApp.getIns().display(info.getUserHead(), holder.userHead, R.drawable.create_head, 0);

			final int position = index;
			
			// "0" means not yet accepted; any other state shows the "accepted" label instead of
			// the button.
			String state = info.getState();// 0 未接受
			if ("0".equals(state)) {
				holder.userRecevice.setVisibility(View.VISIBLE);
				holder.userReceviced.setVisibility(View.GONE);
				holder.userRecevice.setOnClickListener(new View.OnClickListener() {
					// The request is captured at bind time, so the button accepts the user shown
					// when the row was filled.
					final NewFriendModel infos = (NewFriendModel) list.get(position);
					@Override
					public void onClick(View v) {
						acceptFriend(infos.getUserId());
					}
				});
			} else {
				holder.userRecevice.setVisibility(View.GONE);
				holder.userReceviced.setVisibility(View.VISIBLE);
				// Clears the listener so a reused row that once held a pending request cannot
				// accept again.
				holder.userRecevice.setOnClickListener(null);
			}

			// 整条item跳转
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Looks up `list` again at click time, using the position the row was bound
					// with.
					final NewFriendModel infos = (NewFriendModel) list.get(position);
					getFriendUserDetail(infos.getUserId());
				}
			});

			final ViewHolder vh = holder;

			// 侧滑菜单双击监听
			holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
				@Override
				public void onDoubleClick(SwipeLayout layout, boolean surface) {
				}
			});
			// 单击删除按钮
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Closes the swipe menu before the delete request starts.
					vh.swipeLayout.close();
					NewFriendModel model = (NewFriendModel) list.get(position);
					del(model.getUserId());
				}
			});
		}

		private void acceptFriend(final String friendId) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> condition = new HashMap<String, String>();
					condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
					String param = "<opType>acceptFriend</opType><friendId>" + friendId + "</friendId><userId>"
							+ userId + "</userId>";
					condition.put("param", param);
					Message msg = Message.obtain();
					String result;
					try {
						result = baseInterface.getStringResult(condition);
						msg.obj = friendId;
						// An empty, null or "null" reply becomes "1", which maps to code 11 and
						// shows the network error toast. A non-numeric reply throws and also gives
						// 11.
						if (null == result || "".equals(result) || "null".equals(result)) {
							result = "1";
						}
						msg.what = Integer.valueOf(result) + 10;
					} catch (Exception e) {
						msg.what = 11;
					} finally {
						handler.sendMessage(msg);
					}
				}
			}).start();
		}

		class ViewHolder {
			TextView userName;
			TextView userDesc;
			ImageView userSex;
			Button userRecevice;
			TextView userReceviced;
			ImageView userHead;
			SwipeLayout swipeLayout;
			LinearLayout delete;
		}
	}

	class BroadcastReceiverForNewFriend extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新信息(角标)
			getDataThread(0);
		}
	}
}
