/*
 * Shows the user's recent chat sessions in a swipeable list, where each row can be tapped to open
 * the chat or swiped to delete the session. The session list is fetched on a background thread and
 * posted to `handler`, which replaces the shared `list` field and refreshes `NearTalkAdapter`. The
 * adapter reads that field directly, so the list changes only on the main thread. A
 * "refreshNewTalk" broadcast repeats the fetch. Deleting runs `del` on another thread, and its
 * result codes come back through the same handler, which reloads the list on success.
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
import com.fenmedex.org.util.model.friend.NearTalkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息会话列表
 */
public class NearTalkActivity extends BaseActivity implements IBaseMethod {

	/**
	 * Holds the `NearTalkModel` rows; it is replaced as a whole on each successful load, never
	 * changed in place.
	 */
	private ListView listView;
	private List<Object> list = new ArrayList<Object>();
	private Intent intent;
	private NearTalkAdapter adapter;
	private BroadcastReceiver broadcastReceiverForNewTalk;

	/**
	 * `initView` must run before `getDataThread`, because the handler calls
	 * `adapter.notifyDataSetChanged()` when the load returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_refresh_listview);
		initView();
		getDataThread(0);

		// Other screens send "refreshNewTalk" so this list reloads while the activity is alive.
		if (broadcastReceiverForNewTalk == null) {
			broadcastReceiverForNewTalk = new BroadcastReceiverForNewTalk();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("refreshNewTalk");
			registerReceiver(broadcastReceiverForNewTalk, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering are swallowed, and the field is cleared only when
		// unregistering succeeds.
		if (broadcastReceiverForNewTalk != null) {
			try {
				unregisterReceiver(broadcastReceiverForNewTalk);
				broadcastReceiverForNewTalk = null;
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
		adapter = new NearTalkAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void getBundle() {
	}

	/**
	 * Runs the request off the main thread; `type` is not read here, so every caller gets the same
	 * full reload.
	 */
	@Override
	public void getDataThread(final int type) {
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				String param = "<opType>getMessageSession</opType>"
						+ "<userId>" + userId + "</userId>";
				condition.put("param", param);
				Message msg = Message.obtain();
				// The `finally` always posts the message, so the handler hears about every
				// attempt: what 1 with the list on success, or 2 after a reflection failure
				// creating `NearTalkModel` rows.
				try {
					msg.obj = baseInterface.getObjectList(condition, new NearTalkModel());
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

	/**
	 * Handles codes from both the list load (1, 2) and `del` (10 to 12); any other code falls to
	 * `default` and is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 标题角标提醒
				if (0 == MainTabActivity.curDefault) {
					Intent intent = new Intent("friendHint1");
					intent.putExtra("msg", "1");
					sendBroadcast(intent);
				}
				list = (List<Object>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			case 2:
				showToast("网络异常");
				break;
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
	 * The server's reply is parsed and offset by 10, so "0" gives 10 (deleted, list reloads) and
	 * "1" gives 11 (failure toast). A reply that is not a number also gives 11, and one rejected
	 * by `StringUtil.checkStrNull` gives 12. Any other number, such as "5" giving 15, hits
	 * `default` and shows nothing.
	 */
	public void del(final String friendId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				String param = "<opType>delSession</opType><userId>" + userId + "</userId><friendId>" + friendId
						+ "</friendId>";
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
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Binds `list` rows to swipe rows; `holder` is a scratch field reset on every generate and
	 * fill call.
	 */
	class NearTalkAdapter extends BaseSwipeAdapter {
		
		Context context;
		ViewHolder holder;
		
		public NearTalkAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Reads the activity's current `list`, so replacing that field and notifying is enough to
		 * change what is shown.
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		
		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		/**
		 * Builds a row and stores its view references in the tag, which `fillValues` reads back
		 * when the row is bound or reused.
		 */
		@Override
		public View generateView(int position, ViewGroup parent) {
			View convertView = LayoutInflater.from(context).inflate(R.layout.friend_neartalk_item, parent, false);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userHint = (ImageView) convertView.findViewById(R.id.user_hint);
			holder.userDesc = (TextView) convertView.findViewById(R.id.user_desc);
			holder.userTime = (TextView) convertView.findViewById(R.id.user_time);
			holder.userHead = (ImageView) convertView.findViewById(R.id.user_pic);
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
			final NearTalkModel info = (NearTalkModel) list.get(index);
			holder = (ViewHolder) convertView.getTag();
			holder.userName.setText(info.getUserName());
			holder.userDesc.setText(info.getMessage());
			holder.userTime.setText(info.getRegTime());
			ImageLoaderApp.getIns().display(info.getUserHead(), holder.userHead, R.drawable.create_head, 0);
			
			// `getIsRead()` must be numeric here; 0 shows the unread marker, and any other value
			// hides it.
			int isRead = Integer.valueOf(info.getIsRead());
			if (0 == isRead) {
				holder.userHint.setVisibility(View.VISIBLE);
			} else {
				holder.userHint.setVisibility(View.GONE);
			}

			final ViewHolder viewHolder = holder;
			final int position = index;
			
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
					// Closes the swipe menu before deleting, so a reused row does not stay open.
					viewHolder.swipeLayout.close();
					NearTalkModel model = (NearTalkModel) list.get(position);
					del(model.getUserId());
				}
			});

			// 单击列表子项,隐藏未读提示并进入会话
			convertView.setOnClickListener(new View.OnClickListener() {
				// The model is captured when the row is bound, so the click opens the session that
				// was shown at that time.
				final NearTalkModel infos = (NearTalkModel) list.get(index);

				@Override
				public void onClick(View view) {
					ViewHolder holder = (ViewHolder) view.getTag();
					// Hides the unread marker at once on the tapped row, before the server list is
					// reloaded.
					holder.userHint.setVisibility(View.GONE);
					Intent intent = new Intent(context, MessageActivity.class);
					intent.putExtra("friendId", infos.getUserId());
					intent.putExtra("friendName", infos.getUserName());
					startActivity(intent);
				}
			});
		}

		class ViewHolder {
			TextView userName;
			ImageView userHint;
			TextView userDesc;
			TextView userTime;
			ImageView userHead;
			SwipeLayout swipeLayout;
			LinearLayout delete;
		}
	}

	class BroadcastReceiverForNewTalk extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the whole session list whenever a "refreshNewTalk" broadcast arrives.
			getDataThread(0);
		}
	}
}
