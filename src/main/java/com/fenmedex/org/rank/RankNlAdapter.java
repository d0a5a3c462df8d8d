/*
 * Backs the energy ranking list with a linked list of AllRankingModel rows and binds each row
 * through a ViewHolder kept in the view's tag. Rows at positions 0 to 2 get a badge image, and the
 * row whose user id matches the adapter's userId is highlighted. Tapping another user's row
 * fetches that user's details on a background thread behind a loading dialog. The nested Handler
 * then closes the dialog and either opens FriendDetailActivity or shows a toast, chosen by the
 * message code.
 */
package com.fenmedex.org.rank;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.FriendDetailActivity;
import com.fenmedex.org.photo.pk.AllRankingModel;
import com.fenmedex.org.util.LoadDialog;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RankNlAdapter extends BaseAdapter{
	private LinkedList<AllRankingModel> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds the row being bound in getView; the click listener looks the row up again by position
	 * instead.
	 */
	private AllRankingModel info = null;
	private String userId;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	/**
	 * Holds the loading dialog of the latest detail request, and the handler cancels whichever
	 * dialog this field holds.
	 */
	private Dialog dg;
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public RankNlAdapter(Context context,String userId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = new LinkedList<AllRankingModel>();
		this.userId=userId;
	}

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
		// The id is just the position, so it changes whenever rows are inserted ahead of it.
		return index;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		info = list.get(i);
		ViewHolder viewHolder = null;
		// A recycled view already carries its ViewHolder in the tag, so the findViewById lookups
		// run once per inflated row.
		if (view == null) {

			view = inflater.inflate(R.layout.rank_nl_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.num = (TextView) view.findViewById(R.id.allranking_num);
			viewHolder.name = (TextView) view.findViewById(R.id.allranking_name);
			viewHolder.redu = (TextView) view.findViewById(R.id.myranking_ranking);
			viewHolder.userHead = (RoundAngleImageView) view.findViewById(R.id.user_head);
			viewHolder.img = (ImageView) view.findViewById(R.id.allranking_img);
			viewHolder.re1=(RelativeLayout) view.findViewById(R.id.allranking_re1);
			viewHolder.re=(RelativeLayout) view.findViewById(R.id.allranking_re);
			view.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) view.getTag();
		}

		if (info != null) {
			ImageLoaderApp.getIns().display(info.getUserHead(), viewHolder.userHead, 0, 0);
			viewHolder.num.setText(info.getNO());
			viewHolder.name.setText(info.getUserName());
			viewHolder.redu.setText(info.getScore());

			Integer.valueOf(info.getNO()).intValue();
			System.out.println("i:" + i);
			// Badges follow list position, not the NO field. For example, the fourth row, at
			// position 3, hides its badge and uses the grey number colour.
			if (i == 0) {
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.img.setBackgroundResource(R.drawable.no1);
			} else if (i == 1) {
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.img.setBackgroundResource(R.drawable.no2);
			} else if (i == 2) {
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.img.setBackgroundResource(R.drawable.no3);
			} else {

					// Views are recycled, so the lower rows clear state a top-three row may have
					// left: the re1 background, the white number colour and the visible badge.
					viewHolder.re1.setBackgroundResource(0);
					viewHolder.num.setTextColor(context.getResources().getColor(R.color.hui));
				
				viewHolder.img.setVisibility(View.GONE);
			}
			// The current user's row gets the highlight background. Every other row gets 0, which
			// clears a highlight left on a recycled view.
			if (userId.equals(info.getUserId())) {
				viewHolder.re.setBackgroundResource(R.drawable.photowall_choosecity_chooselist);
			} else {
				viewHolder.re.setBackgroundResource(0);
			}
		}
		final int position = i;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllRankingModel infos = list.get(position);
				// Tapping one's own row does nothing; any other row starts a detail lookup.
				if (!userId.equals(infos.getUserId())) {
					getFriendUserDetail(infos.getUserId());
				}
			}
		});

		return view;
	}

	public class ViewHolder {
		ImageView img;
		TextView num;
		TextView name;
		TextView redu;
		RoundAngleImageView userHead;
		RelativeLayout re;
		RelativeLayout re1;
	}

	private void getFriendUserDetail(final String friendId) {
		dg = new LoadDialog(context,R.style.quanquanDialogLoad);
		dg.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> condition = new HashMap<String,String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getFriendInfoById</opType>"
						+"<friendId>"+friendId+"</friendId>"
						+ "<userId>"+userId+ "</userId>");
				Message msg = Message.obtain();
				FriendUser friendUser = new FriendUser();
				try {
					friendUser = (FriendUser) baseInterface.getObjectInfo(condition,friendUser);
					// Codes: 101 means no data or a failed call, 102 means the server returned rt
					// 2, and 100 means the details are ready in msg.obj.
					if(friendUser == null ){
						msg.what = 101;
					}else{
						msg.obj = friendUser;
						if("2".equals(friendUser.getRt())){
							msg.what = 102;
						}else{
							msg.what = 100;
						}
					}
				} catch (InstantiationException e) {
					// The return still runs the finally block, so a failed call also posts 101 and
					// the dialog gets closed.
					msg.what = 101;
					e.printStackTrace();
					return ;
				} catch (IllegalAccessException e) {
					msg.what = 101;
					e.printStackTrace();
					return ;
				}finally{
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before the switch, so it closes for every reply code.
			dg.cancel();
			Intent intent;
			switch (msg.what) {
			case 101:// 获取用户信息失败
				Toast.makeText(context, "获取用户信息失败,请稍等", Toast.LENGTH_SHORT).show();
				break;
			case  100:
				intent = new Intent(context, FriendDetailActivity.class);
				intent.putExtra("friendUser", (FriendUser)msg.obj);
				context.startActivity(intent);
				break;
			case  102:
				Toast.makeText(context, "用户信息已过期", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * 从底部加数据
	 */
	public void addItemLast(List<Object> datas) {
		// Each element must be an AllRankingModel; any other type fails the cast.
		for (Object obj : datas) {
			list.add((AllRankingModel) obj);
		}
	}

	/**
	 * 清空后从顶部往上面加数据
	 */
	public void addItemTop(List<Object> datas) {
		if (list != null && list.size() > 0) {
			list.clear();
		}
		// addFirst reverses the input, so datas a, b, c leaves the list as c, b, a.
		for (Object info : datas) {
			list.addFirst((AllRankingModel) info);
		}
	}
}
