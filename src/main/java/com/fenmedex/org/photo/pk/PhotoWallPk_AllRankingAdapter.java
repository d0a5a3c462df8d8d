/*
 * Keeps ranking entries in a LinkedList and draws each one as a list row, reusing row views
 * through a ViewHolder stored in the view's tag. updateList replaces the contents and redraws the
 * list, addItemLast appends without redrawing, and addItemTop clears the list and then prepends.
 * getView gives the first three positions medal badges, highlights the row whose user id equals
 * the stored userId, and opens DetailActivity with the row's photo wall id on click.
 * getFriendUserDetail shows a loading dialog, fetches a friend record on a worker thread and posts
 * a result code to handler, which closes the dialog and then opens FriendDetailActivity or shows a
 * toast.
 */
package com.fenmedex.org.photo.pk;

import android.annotation.SuppressLint;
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
import com.fenmedex.org.photo.DetailActivity;
import com.fenmedex.org.util.LoadDialog;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 排行榜adapter
 */
public class PhotoWallPk_AllRankingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Overwritten by every getView call, so it only holds the entry bound most recently; the click
	 * listener reads from list instead of this field.
	 */
	private AllRankingModel info = null;
	private Context context;
	private LinkedList<AllRankingModel> list;
	/**
	 * Compared against each entry's user id in getView through userId.equals, so it must be
	 * non-null whenever entries are shown; it is also sent in the friend lookup request.
	 */
	private String userId;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	/**
	 * Created and shown in getFriendUserDetail and cancelled by handler, so handler relies on that
	 * method having run first.
	 */
	private Dialog dg;
	
	public PhotoWallPk_AllRankingAdapter(Context context, String userId){
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = new LinkedList<AllRankingModel>();
		this.userId = userId;
	}
	/**
	 * datas must be non-null and hold only AllRankingModel objects, or the cast in addItemLast
	 * throws; an empty datas leaves the adapter empty but still refreshes the list.
	 */
	public void updateList(List<Object> datas) {
		list.clear();
		if(datas.size()>0){
			addItemLast(datas);
		}
		notifyDataSetChanged();
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
		// The id is just the index, so an id names a different entry after the list changes.
		return position;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		info=list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pk_allranking_list_item,null);
			viewHolder = new ViewHolder();
			viewHolder.num = (TextView) convertView.findViewById(R.id.allranking_num);
			viewHolder.name = (TextView) convertView.findViewById(R.id.allranking_name);
			viewHolder.redu = (TextView) convertView.findViewById(R.id.myranking_ranking);
			viewHolder.redu_name = (TextView) convertView.findViewById(R.id.redu);
			viewHolder.userHead = (RoundAngleImageView) convertView.findViewById(R.id.user_head);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.allranking_img);
			viewHolder.re1=(RelativeLayout) convertView.findViewById(R.id.allranking_re1);
			viewHolder.re=(RelativeLayout) convertView.findViewById(R.id.allranking_re);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(info!=null){
			ImageLoaderApp.getIns().display( info.getPhotoUrl(), viewHolder.userHead, 0, 0);
			viewHolder.num.setText(info.getNO());
			viewHolder.name.setText(info.getUserName());
			viewHolder.redu.setText(info.getScore());
			viewHolder.redu_name.setText(info.getTypeName());
			// Positions 0, 1 and 2 get white number text and the no1, no2 or no3 badge; for
			// example position 5 gets grey text, a hidden badge and no re1 background.
			if (position==0) {
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.img.setBackgroundResource(R.drawable.no1);
			}else if (position==1) {
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.img.setBackgroundResource(R.drawable.no2);
			}else if (position==2) {
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.img.setBackgroundResource(R.drawable.no3);
			}else {
				viewHolder.re1.setBackground(null);
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.hui));
				viewHolder.img.setVisibility(View.GONE);
			}
			System.out.println("position:"+position+",userId: "+userId+",info.getUserId() : "+info.getUserId());
			// The else branch resets the background to 0 so that a recycled view that once held
			// the user's own row does not stay highlighted.
			if(userId.equals(info.getUserId())){
				viewHolder.re.setBackgroundResource(R.drawable.photowall_choosecity_chooselist);
			}else{
				viewHolder.re.setBackgroundResource(0);
			}
		}
		// The listener looks the entry up again at click time, so it gets whatever sits at this
		// index when the user taps, not when the row was bound.
		final int position1 = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllRankingModel infos = list.get(position1);
				Intent in=new Intent();
				in.putExtra("photoWallId", infos.getPhotoWallId());
				in.setClass(context, DetailActivity.class);
				context.startActivity(in);
			}
		});
		return convertView;
	}
	public class ViewHolder {
		TextView num;
		TextView name;
		// 热度
		TextView redu;
		TextView redu_name;
		// 用户头像
		RoundAngleImageView userHead;
		
		ImageView img;
		
		RelativeLayout re1,re;
	}
	/**
	 * Result codes: 100 carries the FriendUser, 101 means a null result or a reflection failure,
	 * and 102 means rt equals "2", which the handler reports as expired user info. The finally
	 * block sends the message whatever happens in the try, so the dialog always gets cancelled; a
	 * runtime exception leaves what at 0, which the handler ignores apart from closing the dialog.
	 */
	private void getFriendUserDetail(final String friendId) {
		dg = new LoadDialog(context,R.style.quanquanDialogLoad);
		dg.show();
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php"); 
				condition.put("param", "<opType>getFriendInfoById</opType><friendId>"+friendId+"</friendId><userId>"+userId+"</userId>");
				
				Message msg = Message.obtain();
				FriendUser  user = new FriendUser();
				try {
					user = (FriendUser) baseInterface.getObjectInfo(condition, user);
					if(user == null){
						msg.what = 101;
					}else{
						msg.obj = user;
						if("2".equals(user.getRt())){
							
							msg.what = 102;
						}else{
							
							msg.what = 100;
						}
					}
				} catch (InstantiationException e) {
					msg.what = 101;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 101;
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the adapter, normally the UI thread, where starting activities and showing toasts is
	 * allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Cancelled before the switch so the dialog closes for every code, including unknown
			// ones.
			dg.cancel();
			switch (msg.what) {
			case 100:
				Intent intent = new Intent(context,FriendDetailActivity.class);
				intent.putExtra("friendUser", (FriendUser)msg.obj);
				context.startActivity(intent);
				break;
			case 101:
				Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
				break;
			case 102:
				Toast.makeText(context, "用户信息已过期", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Does not call notifyDataSetChanged; callers must do that themselves, as updateList does.
	 */
	public void addItemLast(List<Object> datas) {
		for (Object obj : datas) {
			list.add((AllRankingModel) obj);
		}
	}

	/**
	 * Because each item goes to the front, the order is reversed: passing a, b, c leaves the list
	 * as c, b, a.
	 */
	public void addItemTop(List<Object> datas) {
		if (list != null && list.size() > 0) {
			list.clear();
		}
		for (Object info : datas) {
			list.addFirst((AllRankingModel) info);
		}
	}

}
