/*
 * Adapts ImageModel rows into picture cards, sizing each image from screen metrics read once in
 * the constructor. Tapping a card opens DetailActivity with the row's photoWallId and position.
 * setInfos lets a caller copy updated support and comment counts back into a row. updateView
 * replaces all rows and refreshes, while addItemLast and addItemTop change rows without notifying.
 */
package com.fenmedex.org.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.entity.ImageModel;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;

import java.util.LinkedList;
import java.util.List;

public class TestImgAdapter extends BaseAdapter {

	private LinkedList<ImageModel> mInfos;
	private Context mContext;
	int w1, h1;
	private DisplayMetrics dm;

	/**
	 * The context must be an Activity, since the window manager is reached through a cast; the
	 * metrics are read only here, so w1 and h1 keep the values from construction.
	 */
	public TestImgAdapter(Context context) {
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		w1 = dm.widthPixels;
		h1 = dm.heightPixels;
		mContext = context;
		mInfos = new LinkedList<ImageModel>();
	}

	public void updateView(List<Object> datas) {
		if (mInfos != null && mInfos.size() > 0) {
			mInfos.clear();
		}
		for (Object info : datas) {
			mInfos.add((ImageModel) info);
		}
		this.notifyDataSetChanged();
	}

	public LinkedList<ImageModel> getmInfos() {
		return mInfos;
	}

	public void setmInfos(LinkedList<ImageModel> mInfos) {
		this.mInfos = mInfos;
	}

	/**
	 * Changes only the two counts on the stored model, not the model itself; the caller must still
	 * notify for the new values to show.
	 */
	public void setInfos(int position, ImageModel info) {
		ImageModel infos = mInfos.get(position);
		infos.setSupportCount(info.getSupportCount());
		infos.setCommentCount(info.getCommentCount());
	}

	public int getCount() {
		return mInfos.size();
	}

	public Object getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private ImageModel info;
	/**
	 * A single holder field shared by all getView calls; each call reassigns it from the view's
	 * tag before using it.
	 */
	private ViewHolder holder = null;

	public View getView(final int position, View convertView, ViewGroup parent) {
		info = mInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infos_list, null);
			holder = new ViewHolder();
			holder.news_pic = (ScaleImageView) convertView
					.findViewById(R.id.news_pic);
			holder.btn_zan = (ImageView) convertView.findViewById(R.id.zan);
			holder.btn_pl = (ImageView) convertView.findViewById(R.id.pl);
			holder.num_zan = (TextView) convertView.findViewById(R.id.zanNum);
			holder.num_pl = (TextView) convertView.findViewById(R.id.plNum);

			holder.userHead = (ImageView) convertView
					.findViewById(R.id.user_head);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.date = (TextView) convertView.findViewById(R.id.date);

			convertView.setTag(holder);
		}

		holder = (ViewHolder) convertView.getTag();

		// Each picture gets half the screen width and a third of its height; on a 1080 by 1920
		// screen that is 540 by 640 pixels.
		holder.news_pic.setImageWidth(w1/2);
		holder.news_pic.setImageHeight(h1/3);

		ImageLoaderApp.getIns().display(info.getPhotoUrl(),
				holder.news_pic, 0, 0);
		holder.num_pl.setText(info.getCommentCount() + "");
		holder.num_zan.setText(info.getSupportCount() + "");
		holder.date.setText(info.getRegTime());
		holder.userName.setText(info.getUserName());
		ImageLoaderApp.getIns().display(info.getUserHead(),
				holder.userHead, 0, 0);

		holder.btn_zan.setBackgroundResource(R.drawable.smallsupport1);

		final String photoWallId = info.getPhotoWallId();
		final int positions = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.putExtra("photoWallId", photoWallId);
				in.putExtra("position", positions);

				in.setClass(mContext, DetailActivity.class);
				mContext.startActivity(in);
			}
		});

		return convertView;
	}

	// 添加数据到下方
	public void addItemLast(List<Object> datas) {
		for (Object obj : datas) {
			mInfos.add((ImageModel) obj);
		}
	}

	// 添加数据到上方
	public void addItemTop(List<Object> datas) {
		// Clears the existing rows first, then prepends each item, so data [a, b, c] ends up as
		// [c, b, a].
		if (mInfos != null && mInfos.size() > 0) {
			mInfos.clear();
		}

		for (Object info : datas) {
			mInfos.addFirst((ImageModel) info);
		}
	}

	class ViewHolder {
		ScaleImageView news_pic;
		ImageView btn_zan;
		ImageView btn_pl;
		TextView num_zan;
		TextView num_pl;

		ImageView userHead;
		TextView userName;
		TextView date;
	}
}
