/*
 * Shows the system notes for userId in a pull-to-refresh list whose rows swipe open to a delete
 * button. onCreate builds the views, starts a background fetch of type 0 and registers a receiver
 * for the "refreshSystem" action that repeats that fetch; pulling to refresh fetches with type 1.
 * Each fetch thread stores its result in the shared list field and posts its type, or 99 on a
 * caught error, to handler, which merges list into listAll on the main thread and notifies the
 * adapter. Deleting removes the row from listAll at once, then sends the request on another thread
 * whose numeric reply deleteHandler turns into a toast.
 */
package com.fenmedex.org.message;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.web.WebActivity;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListViewOne;
import com.fenmedex.org.swipe.SimpleSwipeListener;
import com.fenmedex.org.swipe.SwipeLayout;
import com.fenmedex.org.swipe.SwipeLayout.DoubleClickListener;
import com.fenmedex.org.swipe.adapter.BaseSwipeAdapter;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 系统信息
 */
public class Message_SystemActivity extends BaseActivity implements IBaseMethod,
		OnClickListener, IXListViewListener {
	/**
	 * Created and registered once in onCreate and unregistered in onDestroy; it is set back to
	 * null only when unregistering does not throw.
	 */
	private BroadcastReceiverRefresh br;
	private ImageView pannel;// 如果暂无数据则显示
	private XListViewOne listView;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	/**
	 * Replaced as a whole by each successful fetch thread and read by handler after the thread
	 * posts its message, so handler sees the latest batch.
	 */
	private List<Object> list = new ArrayList<Object>();
	private Map<String, String> condition;

	/**
	 * Backing data for the adapter; every adapter position indexes into this list.
	 */
	private LinkedList<SystemModel> listAll = new LinkedList<SystemModel>();

	/**
	 * Passed to getObjectList on every request; addList casts each returned element to
	 * SystemModel.
	 */
	private SystemModel model = new SystemModel();

	private Message_SystemAdapter adapter;

	/**
	 * Set to 1 by onRefresh and decremented when a type 2 load fails or returns nothing; the
	 * request built in getDataThread includes neither page nor pagesize.
	 */
	private int page = ContentUtil.getInstance().currPage;// 当前页
	private int pagesize = ContentUtil.getInstance().pageSize;// 每页长度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_listview);
		// Must run before the fetch starts so that handler finds listView, pannel and adapter
		// already assigned.
		initView();
		getDataThread(0);
		if (br == null) {
			br = new BroadcastReceiverRefresh();
			IntentFilter filter = new IntentFilter();
			filter.addAction("refreshSystem");
			registerReceiver(br, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (br != null) {
			// Any exception from unregistering is swallowed, leaving br non-null.
			try {
				unregisterReceiver(br);
				br = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void initView() {
		pannel = (ImageView) findViewById(R.id.img);
		listView = (XListViewOne) findViewById(R.id.listView);
		listView.setSelector(R.color.white);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false); // 关闭上拉加载功能
		listView.state_load = 1;
		listView.visibleFoot(View.GONE);
		adapter = new Message_SystemAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getDataThread(final int type) {
		new Thread(new Runnable() {
			public void run() {
				// The condition field is rebuilt on every call, so it always holds the request of
				// the most recent fetch.
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getSysNote</opType>"
						+ "<userId>" + userId + "</userId>");
				Message msg = Message.obtain();
				try {
					list = baseInterface.getObjectList(condition, model);
					// msg.what carries the caller's type only when the fetch succeeds; handler
					// uses it to pick between first load, refresh and load more.
					msg.what = type;
				} catch (InstantiationException e) {
					// A failed load-more rolls page back so the page counter does not advance past
					// data that never arrived.
					if (type == 2) {
						page--;
					}
					msg.what = 99;// 数据加载错误
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					if (type == 2) {
						page--;
					}
					msg.what = 99;// 数据加载错误
					e.printStackTrace();
				} finally {
					// Sent from finally, so handler gets a message on every path; if some other
					// exception escapes, msg.what keeps its default of 0.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void getBundle() {
	}

	@Override
	public void onRefresh() {
		page = 1;
		getDataThread(1);
	}

	@Override
	public void onLoadMore() {

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 第一次获取数据
				if (list.size() == 0) {// 没有数据
					pannel.setVisibility(View.VISIBLE);
					listView.visibleFoot(View.GONE);
				} else {
					pannel.setVisibility(View.GONE);
					listView.visibleFoot(View.GONE);
					addList(list, true);
					adapter.notifyDataSetChanged();
				}
				// Only when MessageTabActivity.curPosition is 2, a "msgHint3" broadcast with msg
				// "3" goes out after the first load or a refresh.
				if (MessageTabActivity.curPosition == 2) {
					Intent intent = new Intent("msgHint3");
					intent.putExtra("msg", "3");
					sendBroadcast(intent);
				}
				break;
			case 1:// 刷新
				listView.stopRefresh();
				// An empty refresh keeps the rows already shown; pannel appears only if listAll is
				// empty too.
				if (list.size() == 0) {
					if (listAll.size() == 0) {
						pannel.setVisibility(View.VISIBLE);
						listView.visibleFoot(View.GONE);
					}
				} else {
					pannel.setVisibility(View.GONE);
					listView.visibleFoot(View.GONE);
					addList(list, true);
					adapter.notifyDataSetChanged();
				}
				if (MessageTabActivity.curPosition == 2) {
					Intent intent = new Intent("msgHint3");
					intent.putExtra("msg", "3");
					sendBroadcast(intent);
				}
				break;
			case 2:// 加载更多
				listView.stopLoadMore();
				// Load-more appends rather than replaces; an empty batch undoes the page increment
				// and tells the user the end is reached.
				if (list.size() == 0) {
					page--;
					showToast("已经到最后!");
					if (listAll.size() == 0) {
						pannel.setVisibility(View.VISIBLE);
						listView.visibleFoot(View.GONE);
					}
				} else {
					pannel.setVisibility(View.GONE);
					listView.visibleFoot(View.VISIBLE);
					addList(list, false);
					adapter.notifyDataSetChanged();
				}
				break;
			case 99:// 网络错误
				// On error the list and pannel are left as they were; only the refresh indicator
				// stops.
				listView.stopRefresh();
				showToast("加载错误！请检查您的网络是否连接");
				break;
			}
		}
	};
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait dialog opened by del is closed before any toast; a reply code other than 0,
			// 1 or 2 closes it with no message.
			dg.cancel();
			switch (msg.what) {
			case 0:// 正确
				showToast("删除成功!");
				break;
			case 1:// 请求出错
				showToast("删除失败,请检查您的网络是否连接");
				break;
			case 2:// 参数错误
				showToast("删除失败,参数上传错误");
				break;
			}
		}
	};

	/**
	 * With isClean true the batch replaces listAll, otherwise it is appended: with 3 rows shown
	 * and 2 fetched, true leaves 2 rows and false leaves 5. Any element that is not a SystemModel
	 * throws ClassCastException.
	 */
	public void addList(List<Object> list, boolean isClean) {
		if (isClean) {
			listAll.clear();
		}
		if (list.size() > 0) {
			for (Object o : list) {
				SystemModel msm = (SystemModel) o;
				listAll.addLast(msm);
			}
		}
	}

	private void del(final String id) {
		dg = showDialogDeal(this);
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>delSysNote</opType>"
						+ "<noteId>" + id + "</noteId>");
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				// A reply that checkStrNull rejects, or one that is not an integer, becomes code
				// 1; otherwise the number itself is the code, so a reply of "2" shows the
				// parameter-error toast.
				if (!StringUtil.checkStrNull(result)) {
					msg.what = 1;
				} else {
					try {
						msg.what = Integer.valueOf(result);
					} catch (NumberFormatException e) {
						msg.what = 1;
					}
				}
				deleteHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 侧滑删除
	 *
	 */
	class Message_SystemAdapter extends BaseSwipeAdapter {
		private LayoutInflater inflater;
		Holder holder;
		private Context context;

		public Message_SystemAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count follows listAll, so any change to listAll must be followed by
			// notifyDataSetChanged.
			return listAll.size();
		}

		@Override
		public Object getItem(int position) {
			return listAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		@Override
		public View generateView(final int position, ViewGroup parent) {
			// The holder field is overwritten for each new view; fillValues therefore reads the
			// holder back from the view's tag.
			holder = new Holder();
			View itemView = inflater.inflate(R.layout.item_message2, null);
			holder.userHead = (ImageView) itemView.findViewById(R.id.userHead);
			holder.photoWall = (ImageView) itemView.findViewById(R.id.photoWall);
			holder.userName = (TextView) itemView.findViewById(R.id.userName);
			holder.regTime = (TextView) itemView.findViewById(R.id.regTime);
			holder.msg = (TextView) itemView.findViewById(R.id.msg);
			itemView.setTag(holder);

			holder.swipeLayout = (SwipeLayout) itemView
					.findViewById(getSwipeLayoutResourceId(position));
			holder.delete = (LinearLayout) itemView
					.findViewById(R.id.ll_menu);
			holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
				}
			});
			itemView.setTag(holder);
			return itemView;
		}

		@Override
		public void fillValues(final int itemPosition, View convertView) {

			final SystemModel info = listAll.get(itemPosition);
			holder = (Holder) convertView.getTag();
			holder.userName.setText("系统消息");
			holder.userHead.setBackgroundResource(R.drawable.icon);
			holder.photoWall.setVisibility(View.GONE);
			holder.regTime.setText(info.getRegTime());
			holder.msg.setSingleLine(false);
			holder.msg.setText(info.getNoteMsg());

			// A local copy is needed because the holder field changes as other rows are bound,
			// while the delete listener must close this row's own swipe layout.
			final Holder viewHolder = holder;

			holder.swipeLayout
					.setOnDoubleClickListener(new DoubleClickListener() {

						@Override
						public void onDoubleClick(SwipeLayout layout,
								boolean surface) {
						}
					});

			// 设置删除
			holder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row is removed and the list redrawn before the server answers; a failed
					// delete only shows a toast and does not restore the row. Removing shifts
					// later rows down, and the redraw rebinds them with fresh positions.
					final SystemModel info = listAll.get(itemPosition);
					listAll.remove(itemPosition);
					Message_SystemAdapter.this.notifyDataSetChanged();
					viewHolder.swipeLayout.close(false, true);
					del(info.getId());
				}
			});

			// 设置显示信息
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						// Opens the note's link URL in WebActivity with an empty title.
						final SystemModel info = listAll.get(itemPosition);
						Intent intent = new Intent(context, WebActivity.class);
						intent.putExtra("url", info.getLinkUrl());
						intent.putExtra("title", "");
						startActivity(intent);
				}
			});
		}

		class Holder {
			ImageView userHead, photoWall;
			TextView userName, regTime, msg;
			SwipeLayout swipeLayout;
			LinearLayout delete;
		}

	}

	class BroadcastReceiverRefresh extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "refreshSystem" broadcast reloads with type 0, which replaces listAll with the
			// fresh batch.
			getDataThread(0);
		}
	}
}
