/*
 * Searches friends by name as the user types and shows the matches in a list. Each text change
 * goes to filterData, which either clears the results or starts getDataThread; the worker posts
 * the outcome to handler, which swaps in the result list and toggles the no-result text on the UI
 * thread. searchSeq is bumped for every new query and every clear, and handler drops any result
 * whose arg1 no longer matches it, so only the newest search reaches the list. Tapping a row calls
 * getFriendUserDetail, whose reply opens FriendDetailActivity.
 */
package com.fenmedex.org.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.util.ClearEditText;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.model.friend.NewFriendModel;
import com.fenmedex.org.util.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFriendActivity extends BaseActivity implements IBaseMethod {
	private ImageButton back; //返回键
	private EditText search; //搜索框
	private TextView text_no; //查询无人Text
	private RelativeLayout re;
	private Intent intent;
	private Map<String, String> condition;
	private String userName;
	private ListView listView;
	private NearFriendAdapter adapter;
	/**
	 * Current results; handler replaces this reference and NearFriendAdapter reads the field
	 * directly, so both see the same list.
	 */
	private List<Object> list=new ArrayList();
	/**
	 * Incremented for each query started and each clear; a result is shown only when its captured
	 * value equals this field.
	 */
	private int searchSeq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_searchfriend);
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		back=(ImageButton)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		search=(ClearEditText)findViewById(R.id.filter_edit);
		search.addTextChangedListener(filterTextWatcher);
		text_no=(TextView)findViewById(R.id.text_no);
		listView=(ListView)findViewById(R.id.listView);
		adapter=new NearFriendAdapter(this);
		listView.setAdapter(adapter);
	}
	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}
		@Override
		public void onTextChanged(CharSequence s, int i, int i1, int i2) {
			filterData(s.toString());
		}
		@Override
		public void afterTextChanged(Editable editable) {
		}
	};
	private void filterData(String filterStr) {
		userName=filterStr;
		// Clearing bumps searchSeq so a search still running when the box is emptied is discarded
		// instead of refilling the list.
		if(TextUtils.isEmpty(filterStr)){
			list.clear();
			searchSeq++;
			text_no.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}else{
			dg=showDialogDeal(this);
			getDataThread(0);
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, including stale ones that are then dropped, dismisses the progress
			// dialog opened by filterData or getFriendUserDetail.
			dg.cancel();
			switch (msg.what) {
				case 1:
					// A result from an older query is ignored; for example, seq 3 arriving after
					// the user typed again and searchSeq became 4.
					if (msg.arg1 != searchSeq) break;
					list = (List<Object>) msg.obj;
					text_no.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					showToast("网络异常");
					break;
				// An empty result still replaces the list, clearing the old rows, and shows the
				// no-result text.
				case 3:
					if (msg.arg1 != searchSeq) break;
					list = (List<Object>) msg.obj;
					text_no.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					break;
				case 100:
					Intent intent = new Intent(SearchFriendActivity.this,FriendDetailActivity.class);
					intent.putExtra("friendUser", (FriendUser)msg.obj);
					startActivity(intent);
					break;
				case 101:
					showToast("网络异常,读取用户信息失败");
					break;
				case 102:
					showToast("用户信息过期");
					break;
			}
		}
	};

	@Override
	public void getBundle() {

	}

	@Override
	public void getDataThread(final int flag) {
		// The sequence is taken before the worker starts, so the value sent back identifies
		// exactly this query.
		final int seq = ++searchSeq;
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition=new HashMap<String, String>();
				condition.put("url", "http://203.0.113.1/cowboy/app_func.php");
				// the search text is escaped so it cannot alter the request XML
				condition.put("param", "<opType>findFriend</opType>" +
						"<userName>"+TextUtils.htmlEncode(userName)+"</userName>" +
						"<userId>"+userId+"</userId>");
					// arg1 carries the query's sequence so handler can tell stale results apart.
					Message msg = Message.obtain();
					msg.arg1 = seq;
					try {
						List<Object> result =baseInterface.getObjectList(condition , new NewFriendModel());
						msg.obj = result;
						msg.what = 1;
						// An empty list turns the message into code 3 so handler shows the
						// no-result text.
						if(result.size()==0){
							msg.what = 3;
						}
					} catch (InstantiationException e) {
						msg.what = 2;
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						msg.what = 2;
						e.printStackTrace();
					}finally {
						// Sent from finally so handler receives a message and dismisses the dialog
						// even when getObjectList throws.
						handler.sendMessage(msg);
					}
				}

		}).start();

	}

	/**
	 * Reads the activity's list field directly, so calling notifyDataSetChanged after handler
	 * swaps that field is enough to show new results.
	 */
	class NearFriendAdapter extends BaseAdapter {

		private Context context;
		private SearchFriendActivity activity;

		public NearFriendAdapter(Context context) {
			this.context = context;
			// The context must be a SearchFriendActivity, or this cast throws ClassCastException.
			activity=(SearchFriendActivity)context;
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
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			NewFriendModel info=(NewFriendModel)list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.friend_list_item, null);
				holder = new ViewHolder();
				holder.userName = (TextView) convertView.findViewById(R.id.user_name);
				holder.userDesc = (TextView)convertView.findViewById(R.id.user_desc);
				holder.userSex = (ImageView)convertView.findViewById(R.id.user_sex);
				holder.userHead = (RoundAngleImageView)convertView.findViewById(R.id.user_pic);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.userName.setText(info.getUserName());
			holder.userDesc.setText(info.getUserSign());
			String sex=info.getUserSex();
			if("0".equals(sex)){
				holder.userSex.setBackgroundResource(R.drawable.female);
			}else{
				holder.userSex.setBackgroundResource(R.drawable.male);
			}
			ImageLoaderApp.getIns().display(info.getUserHead(), holder.userHead, R.drawable.create_head, 0);
			convertView.setOnClickListener(new View.OnClickListener() {
				// The entry is captured at bind time, so the click uses the friend shown in this
				// row when it was bound.
				final NewFriendModel infos = (NewFriendModel) list.get(position);
				@Override
				public void onClick(View view) {
					activity.getFriendUserDetail(infos.getUserId());
				}
			});
			return convertView;
		}

		/**
		 * Shared across getView calls; it is reassigned from the row's tag before each use.
		 */
		ViewHolder holder;

		class ViewHolder {
			TextView userName;
			TextView userDesc;
			ImageView userSex;
			ImageView userHead;
		}
	}
	/**
	 * Fetches one friend's profile on a worker thread. A reply whose rt is "2" is posted as
	 * expired (102), any other reply as success (100) carrying the FriendUser, and reflection
	 * failures as 101.
	 */
	public void getFriendUserDetail(final String friendId) {
		dg=showDialogLoad(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition=new HashMap<String, String>();
				condition.put("url", "http://203.0.113.1/cowboy/app_func.php");
				condition.put("param", "<opType>getFriendInfoById</opType>" +
						"<friendId>"+TextUtils.htmlEncode(friendId)+"</friendId>" +
						"<userId>"+userId+"</userId>");
				Message msg = Message.obtain();
				FriendUser user=new FriendUser();
				try {
					user= (FriendUser) baseInterface.getObjectInfo(condition,user);
					msg.obj=user;
					// "2".equals keeps a null rt on the success path instead of throwing.
					if("2".equals(user.getRt())){
						msg.what=102;
					}else{
						msg.what = 100;
					}
				} catch (InstantiationException e) {
					msg.what = 101;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 101;
					e.printStackTrace();
				}finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}


}
