/*
 * Binds BackModel rows for the shop list. Each row shows a square preview, its price, and an icon
 * for its ownership code. Tapping a row opens BackDetailActivity with that model and the
 * "ShopBack" parent tag. addItemTop replaces the rows for a refresh, and addItemLast appends them
 * for load-more.
 */
package com.fenmedex.org.pack;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.photo.ScaleImageView;
import com.fenmedex.org.util.model.BackModel;

import java.util.LinkedList;
import java.util.List;

public class ShopBackAdapter extends BaseAdapter {

	private Context mContext;
	private BackModel info;
	private LinkedList<BackModel> mInfos;
	private int w1;
	private int h1;

	public ShopBackAdapter(Context context, int w, int h) {
		this.mContext = context;
		this.w1 = w;
		this.h1 = h;
		this.mInfos = new LinkedList<BackModel>();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * A single holder field is reused across calls and reset from the row tag each time.
	 */
	private ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		info = mInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.back_item, null);
			holder = new ViewHolder();
			holder.news_pic = (ScaleImageView) convertView
					.findViewById(R.id.news_pic);
			holder.buy = (ImageView) convertView.findViewById(R.id.buy);
			holder.coin = (TextView) convertView.findViewById(R.id.coin);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		// Both sides use w1/2, so the preview is a square half the screen width.
		holder.news_pic.setImageWidth(w1/2);
		holder.news_pic.setImageHeight(w1/2);
		ImageLoaderApp.getIns().display(info.getUrl(), holder.news_pic, 0, 0);
		holder.coin.setText(" " + info.getPrice());
		// 0 未拥有，可购买
		// 1 已拥有，可使用
		// 2 已使用
		if ("0".equals(info.getHas())) {
			holder.buy.setBackgroundResource(R.drawable.buy);
		} else if ("1".equals(info.getHas())) {
			holder.buy.setBackgroundResource(R.drawable.use);
		} else if ("2".equals(info.getHas())) {
			holder.buy.setBackgroundResource(R.drawable.used);
		}
		// The icon is disabled, so taps go to the row listener below.
		holder.buy.setEnabled(false);
		final int positions = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the list at click time, using the position captured for this binding.
				BackModel info2 = mInfos.get(positions);
				System.out.println("info :" + info2.getUrl());
				Intent gi = new Intent(mContext, BackDetailActivity.class);
				gi.putExtra("parent", "ShopBack");
				gi.putExtra("BackModel", info2);
				mContext.startActivity(gi);
			}
		});
		return convertView;
	}

	public void addItemLast(List<Object> datas) {
		for (Object obj : datas)
			mInfos.add((BackModel) obj);
	}

	/**
	 * Clears existing rows, then inserts each item at the head, which reverses the order: [A, B,
	 * C] is shown as C, B, A.
	 */
	public void addItemTop(List<Object> datas) {
		if (mInfos != null && mInfos.size() > 0) {
			mInfos.clear();
		}
		for (Object obj : datas) {
			mInfos.addFirst((BackModel) obj);
		}
	}

	class ViewHolder {
		TextView coin;
		ImageView buy;
		ScaleImageView news_pic;
	}
}
