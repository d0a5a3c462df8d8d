/*
 * Supplies image tiles for a Gallery and draws the selected position larger than the rest. Items
 * are given as a list of RoleModel objects through update. The selected index is set directly, or
 * derived from the level string passed to the constructor.
 */
package com.fenmedex.org.pack;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.util.model.RoleModel;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	private int selectItem;
	private List<Object> list = new ArrayList<Object>();
	Context mContext;
	DisplayMetrics dm;
	/**
	 * These are static, so constructing any adapter overwrites the sizes used by every instance.
	 */
	static int w1;
	static int h1;
	private int level;

	public GalleryAdapter(Context mContext, int w1, int h1, String s) {
		this.mContext = mContext;
		GalleryAdapter.w1 = w1;
		GalleryAdapter.h1 = h1;

		// The string must be numeric, or Integer.valueOf throws NumberFormatException.
		this.level = Integer.valueOf(s);
	}

	public void update(List<Object> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(final int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	public void setSelectItem(final int selectItem) {
		// Skips the redraw when the index is unchanged.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;

			notifyDataSetChanged();
		}
	}

	public void setSelectItem() {
		// The level counts from 1 and positions from 0, so level 3 selects index 2.
		int t = level - 1;
		this.setSelectItem(t);
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		RoleModel model = (RoleModel) list.get(position);
		// A new ImageView is built for every call, and convertView is not reused.
		ImageView imageView = new ImageView(mContext);
		ImageLoaderApp.getIns().display(model.getUrl(), imageView, 0, 0);
		// With w1 = 720 and h1 = 1280, the selected tile is 120 x 256 and the others are 90 x 213.
		if (selectItem == position)
			imageView.setLayoutParams(new Gallery.LayoutParams(w1 / 6, h1 / 5));
		else
			imageView.setLayoutParams(new Gallery.LayoutParams(w1 / 8, h1 / 6));
		return imageView;
	}
}
