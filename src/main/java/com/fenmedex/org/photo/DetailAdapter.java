/*
 * Adapts a list of CommentModel rows into comment views and starts two actions from a row. Tapping
 * a user's head image runs getFriendUserDetail, which fetches that user's profile on a worker
 * thread and posts a 100, 101 or 102 message to the Handler given to the constructor. When
 * canClick is set, a long press on deletable comment text opens a confirm dialog. Its OK button
 * calls delComment on the hosting DetailActivity. Callers fill rows through addItemLast or
 * addItemTop and must then call notifyDataSetChanged themselves, since neither method does so.
 */
package com.fenmedex.org.photo;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.util.emoji.FaceConversionUtil;
import com.fenmedex.org.util.model.friend.FriendUser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DetailAdapter extends BaseAdapter {

	private LinkedList<CommentModel> mInfos;
	private Context mContext;
	private String userId;
	/**
	 * Public and read on each getView, so changing it affects only rows bound afterwards; when
	 * false, getView attaches no long-press listener.
	 */
	public boolean canClick = true;
	private DetailActivity activity;
	private Handler handler;
	private BaseInterface baseInterface = new BaseInterfaceImpl();

	public DetailAdapter(Context context, String userId, boolean canClick,
			Handler handler) {
		mContext = context;
		mInfos = new LinkedList<CommentModel>();
		this.userId = userId;
		this.canClick = canClick;
		this.handler = handler;
	}

	public int getCount() {
		return mInfos.size();
	}

	public Object getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses convertView when one is given and reads its ViewHolder from the tag set at inflation,
	 * so the findViewById lookups run once per inflated view rather than on every bind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentModel comment = mInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.activity_detail_item, null);
			ViewHolder holder = new ViewHolder();
			holder.commentId = (TextView) convertView
					.findViewById(R.id.chat_commentId);
			holder.userHead = (ImageView) convertView
					.findViewById(R.id.chat_userHeadImage);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.commentData = (TextView) convertView
					.findViewById(R.id.chat_comment_date);
			holder.userName = (TextView) convertView
					.findViewById(R.id.chat_userName);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		holder.commentId.setText(comment.getCommentId());

		// Turns the raw comment text into a SpannableString through FaceConversionUtil, so emoji
		// codes in the content show as images rather than text.
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, comment.getContent());

		holder.contentView.setText(spannableString);
		holder.commentData.setText(comment.getRegTime());
		holder.userName.setText(comment.getUserName());
		ImageLoaderApp.getIns()
				.display(comment.getUserHead(), holder.userHead, 0, 0);

		// This local shadows the userId field: the listener must pass the commenter's id, while
		// getFriendUserDetail compares it against the field, which was set from the constructor.
		final String userId = comment.getUserId();
		holder.userHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getFriendUserDetail(userId);
			}
		});

		if (canClick) {
			holder.contentView
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							// Only comments whose isDelete is not "0" offer the dialog; a null
							// value also passes this check.
							if (!"0".equals(comment.getIsDelete())){
								final AlertDialog dlg = new AlertDialog.Builder(
										mContext).create();
								dlg.show();
								Window window = dlg.getWindow();
								window.setContentView(R.layout.show_dialog);
								TextView dialog_msg = (TextView) window
										.findViewById(R.id.dialog_msg);
								dialog_msg.setText("确定要删除这条评论嘛?");
								Button dialog_ok = (Button) window
										.findViewById(R.id.dialog_ok);
								Button dialog_cancle = (Button) window
										.findViewById(R.id.dialog_cancle);
								dialog_ok.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dlg.cancel();
										// The cast requires the adapter to be built with a
										// DetailActivity context; any other context throws
										// ClassCastException here.
										activity = (DetailActivity) mContext;
										activity.delComment(comment.getCommentId());
									}
								});
								dialog_cancle.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dlg.cancel();
									}
								});
							}
							// Returning false leaves the long click unconsumed, as the
							// View.OnLongClickListener contract defines.
							return false;
						}
					});
		}

		return convertView;
	}

	// 添加数据到下方
	public void addItemLast(List<Object> datas) {
		for (Object obj : datas) {
			mInfos.add((CommentModel) obj);
		}
	}

	// 添加数据到上方
	public void addItemTop(List<Object> datas) {
		// Each item goes to the front in turn, so the batch lands reversed: with rows [x] and data
		// [a, b], the list becomes [b, a, x].
		for (Object info : datas) {
			mInfos.addFirst((CommentModel) info);
		}
	}

	class ViewHolder {
		TextView commentId;
		ImageView userHead;
		TextView contentView;
		TextView commentData;
		TextView userName;

		ImageView zan;
		TextView zan_num;
		TextView timeView;
	}

	/**
	 * Escapes markup characters with TextUtils.htmlEncode so a value cannot open or close tags in
	 * the request param; null stays null, and string concatenation then inserts the text "null".
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	public void getFriendUserDetail(final String friendId) {
		// friendId must be non-null because it is the receiver of equals; when it matches the
		// constructor's userId, nothing happens.
		if (!friendId.equals(this.userId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> condition = new HashMap<String, String>();
					condition.put("url",
							"http://203.0.113.10/app/app_func.php");
					condition.put("param", "<opType>getFriendInfoById</opType>"
							+ "<friendId>" + xmlText(friendId) + "</friendId>"
							+ "<userId>" + xmlText(userId) + "</userId>");
					// obtain takes a Message from the shared pool. The finally block posts it
					// whether the lookup succeeds, returns null or throws one of the caught
					// exceptions.
					Message msg = null;
					msg = Message.obtain();

					FriendUser user = new FriendUser();
					try {
						user = (FriendUser) baseInterface.getObjectInfo(condition, user);
						if (user == null) {
							msg.what = 101;
						} else {
							msg.obj = user;
							// An rt of "2" gives code 102 instead of 100; the user object stays
							// attached as obj in both cases.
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
}
