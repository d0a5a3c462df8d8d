/*
 * Shows the replies under one comment and lets the user post a reply to it. onCreate reads the
 * target commentId from the intent extras, builds the views and starts a ContentTask. That task
 * fetches the reply list by commentId on a background thread and appends it to the DetailAdapter
 * on the UI thread. The send button posts a reply from a plain worker thread, which reports the
 * server code back through the shared handler; on success the handler rebuilds the adapter and
 * fetches the list again. The commentId field is shared by both paths, and tapping a list row
 * replaces it, so the next reply targets that row's comment.
 */
package com.fenmedex.org.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.friend.FriendDetailActivity;
import com.fenmedex.org.photo.CommentModel;
import com.fenmedex.org.photo.DetailAdapter;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.PLA_AdapterView;
import com.fenmedex.org.pla_listview.XListViewOne;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.UserGetHelp;
import com.fenmedex.org.util.model.friend.FriendUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Message_CommentDetailActivity extends UserGetHelp implements IXListViewListener {

	/**
	 * One instance serves both the list fetch and the reply post.
	 */
	private BaseInterface baseInterface = new BaseInterfaceImpl();

	public static final String URL = "http://203.0.113.10/cowboy/app_func.php";
	private CommentModel commentModel = new CommentModel();
	private DetailAdapter adapter = null;
	/**
	 * The page value is never put into a request, which sends only commentId; it is decremented on
	 * an empty result and reset to 1 after a successful post.
	 */
	private int page = ContentUtil.getInstance().currPage;
	private int size = ContentUtil.getInstance().pageSize;

	/** 图片底部评论区 */
	private LinearLayout commentAll;
	private XListViewOne commentListView;

	private ViewGroup.LayoutParams param;

	/** 返回 */
	private ImageButton btn_back;
	private Button btn_input;
	private EditText edit_input;
	private LinearLayout re_inputLayout;

	public List<Object> paramListComment = new ArrayList<Object>();
	/**
	 * Starts from the "commentId" extra and is overwritten whenever a list row is tapped while the
	 * input bar is hidden.
	 */
	private String commentId; // 要评论的主评论Id

	private Map<String, String> condition;

	/**
	 * An initial task exists so the status check in AddItemToContainer has an object to test; a
	 * fresh task is built for each run because an AsyncTask executes only once.
	 */
	ContentTask task = new ContentTask(this, 2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_info);
		initBundle();
		initView();
	}

	/**
	 * initBundle:(初始化获取数据)
	 */
	private void initBundle() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			commentId = bundle.getString("commentId");
		}
	}

	/**
	 * onKeyDown:(返回键关闭当前页面). <br/>
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Finish is requested first, then the default back handling still runs.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		back.setBackgroundResource(0);
		findViewById(R.id.share).setBackgroundResource(0);
		findViewById(R.id.jubao).setBackgroundResource(0);
		System.gc();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the top-bar backgrounds that onStop clears, so the drawables are only held
		// while the page is visible.
		btn_back.setBackgroundResource(R.drawable.back);
		findViewById(R.id.share).setBackgroundResource(R.drawable.btn_press);
		findViewById(R.id.jubao).setBackgroundResource(R.drawable.btn_press);
	}

	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.back);
		btn_back.setOnClickListener(new BackClick());
		re_inputLayout = (LinearLayout) findViewById(R.id.input_layout);
		edit_input = (EditText) findViewById(R.id.et_sendmessage);
		btn_input = (Button) findViewById(R.id.btn_send);

		btn_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dg = showDialogDeal(Message_CommentDetailActivity.this);
				String commentStr = edit_input.getText().toString();
				// On empty input no handler message will follow, so the dialog is cancelled here;
				// on the send path the handler cancels it when the result arrives.
				if (commentStr != null && !"".equals(commentStr)) {
					sendComment();
				} else {
					Toast.makeText(Message_CommentDetailActivity.this, "评论不能为空",
							Toast.LENGTH_SHORT).show();
					dg.cancel();
				}
			}
		});

		findViewById(R.id.share).setVisibility(View.GONE);
		findViewById(R.id.jubao).setVisibility(View.GONE);
		// 初始化评论
		commentListView = (XListViewOne) findViewById(R.id.CommentListView);
		commentListView.setSelector(R.drawable.listitem_bk);
		commentListView.setXListViewListener(this);
		commentListView.setOnItemClickListener(null);
		// Pull-to-refresh is off and onRefresh/onLoadMore do nothing, so the list only reloads
		// through AddItemToContainer.
		commentListView.setPullRefreshEnable(false);
		// The adapter gets the same handler, whose case 100 opens FriendDetailActivity with
		// msg.obj as a FriendUser.
		adapter = new DetailAdapter(this, userId, true, handler);
		commentListView.setAdapter(adapter);
		
		commentListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// 图片底部评论监听
				if (re_inputLayout.getVisibility() == View.GONE) {
					// Reads the row's commentId text view, so the reply posted next goes to that
					// row's comment; tapping again while the bar is visible only hides it.
					TextView userName = (TextView) view
							.findViewById(R.id.chat_userName);
					TextView commentIdT = (TextView) view
							.findViewById(R.id.chat_commentId);
					edit_input.setHint("回复:" + userName.getText().toString()
							+ "(500字以内)");
					commentId = commentIdT.getText().toString();
					re_inputLayout.setVisibility(View.VISIBLE);
				} else {
					re_inputLayout.setVisibility(View.GONE);
				}
			}

		});
		AddItemToContainer(page, 2);
	}
	
	/**
	 * sendComment:(发送评论). <br/>
	 */
	private void sendComment() {
		// The request runs off the UI thread, and its outcome reaches the UI only through the
		// handler message.
		new Thread(new Runnable() {
			public void run() {
				// 将评论内容发送服务器
				condition = new HashMap<String, String>();
				condition.put("url", URL);
				String content = edit_input.getText().toString();
				// Both the content and commentId are escaped before being embedded in the
				// tag-style param string.
				content = StringUtil.getStringByEscapeBrackets(content);
				condition.put(
						"param",
						"<opType>addCommentReply</opType><userId>" + userId
								+ "</userId>" + "<commentId>"
								+ StringUtil.getStringByEscapeBrackets(commentId)
								+ "</commentId>" + "<content>" + content
								+ "</content>");
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				// An empty, null or "null" reply becomes 1, which maps to code 31, the failure
				// toast.
				if (result == null || "".equals(result) || "null".equals(result)) {
					result = "1";
				}
				if (result == null) {
					result = "0";
				}
				// The server code is offset by 30, so "0" gives 30 (success), "1" gives 31
				// (failure) and "2" gives 32 (the page is closed).
				msg.what = Integer.parseInt(result) + 30;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void AddItemToContainer(int pageindex, int type) {
		// A call made while a fetch is running is dropped, not queued.
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new ContentTask(this, type);
			task.execute();
		}
	}

	protected void onStarts() {
		AddItemToContainer(page, 2);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	private class ContentTask extends AsyncTask<String, Integer, List<Object>> {
		private int mType = 1;
		private Context mContext;

		public ContentTask(Context context, int type) {
			mContext = context;
			mType = type;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Object> doInBackground(String... arg0) {
			List<Object> l = null;
			try {
				CommentModel param = new CommentModel();
				condition = new HashMap<String, String>();
				condition.put("url", URL);
				String paramComment = "<opType>getCommentListById</opType><commentId>"
						+ StringUtil.getStringByEscapeBrackets(commentId)
						+ "</commentId>";
				condition.put("param", paramComment);
				// The public list field is replaced by each fetch result.
				paramListComment = baseInterface.getObjectList(condition,
						param);
				l = paramListComment;
			} catch (Exception e) {
				// On any exception the method returns null, which onPostExecute treats as an empty
				// list.
				e.printStackTrace();
			}
			return l;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// 读取失败时按空列表处理
			if (result == null) {
				result = new ArrayList<Object>();
			}
			// Type 1 prepends to the list; every call in this activity passes type 2, which
			// appends.
			if (mType == 1) {
				commentListView.stopRefresh();
				if (result.size() > 0) {
					adapter.addItemTop(result);
				}
			} else if (mType == 2) {
				if (result.size() > 0) {
					commentListView.state_load = 1;
					commentListView.setPullLoadEnable(false);
					commentListView.stopLoadMore();
				} else {
					// An empty result steps page back by one and sets state_load to 0; both
					// branches turn pull-load off.
					page = page - 1;
					commentListView.state_load = 0;
					commentListView.setPullLoadEnable(false);
					commentListView.stopLoadMore();
				}
				// Runs even for an empty result, after the load-more state has been settled.
				adapter.addItemLast(result);
			}
			adapter.notifyDataSetChanged();
		}

	}

	class BackClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	class commentClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (re_inputLayout.getVisibility() == View.GONE) {
				edit_input.setHint("回复:楼主...(500字以内)");
				re_inputLayout.setVisibility(View.VISIBLE);
			} else {
				re_inputLayout.setVisibility(View.GONE);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message first cancels the dialog opened by the send button, whatever its code.
			if (dg != null) {
				dg.cancel();
			}
			switch (msg.what) {
			case 101: // 网络异常
				showToast("网络异常,读取用户信息失败");
				break;
			case 102: // 用户信息过期
				showToast("用户信息已过期!");
				break;
			case 100: // 查看用户详情
				Intent intent = new Intent(Message_CommentDetailActivity.this,
						FriendDetailActivity.class);
				intent.putExtra("friendUser", ((FriendUser) msg.obj));
				startActivity(intent);
				break;
			case 30: // 操作成功
				showToast("评论成功!");
				re_inputLayout.setVisibility(View.GONE);
				edit_input.setText("");

				// A new adapter is set so that the reloaded replies replace the old rows instead
				// of being appended after them; this handler is passed on again.
				adapter = new DetailAdapter(Message_CommentDetailActivity.this,
						userId, true, this);
				commentListView.setAdapter(adapter);

				page = 1;
				AddItemToContainer(page, 2);
				break;
			case 31: // 操作失败
				showToast("评论失败!");
				break;
			case 32: // 删除了
				showToast("抱歉，照片墙不存在或已删除!");
				// Code 32 closes the page because there is nothing left to show.
				finish();
				break;
			default:
				break;
			}
		}
	};
}
