/*
 * List adapter over sorted city models that draws each city name and shows a letter header only on
 * the first row of each letter group. It also implements SectionIndexer so the side letter bar can
 * map a letter to the first matching row.
 */
package com.fenmedex.org.base.util.city;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.commom.CommomUtil;

import java.util.List;

public class SortAdapter extends CcBaseAdapter<CityPubModel> implements SectionIndexer {

	public SortAdapter(Context mContext, CommomUtil commomUtil, List<CityPubModel> mDatas) {
		super(mContext, R.layout.item_text_defaut, commomUtil);
		this.mDatas.addAll(mDatas);
	}

	@Override
	public void convert(CcViewHolder helper, final CityPubModel item) {
		// Example with keys A, A, B: row 2 has section 'B' and getPositionForSection('B') returns
		// 2, so its header shows; row 1 maps back to 0, so its header is hidden.
		int section = getSectionForPosition(helper.getPosition());
		if (helper.getPosition() == getPositionForSection(section)) {
			helper.setViewVisible(R.id.default_text_title, View.VISIBLE);
			helper.setText(R.id.default_text_title, item.getFirstName());
		} else {
			helper.setViewVisible(R.id.default_text_title, View.GONE);
		}
		helper.setText(R.id.default_text, item.getCityName());
	}

	public int getSectionForPosition(int position) {
		CityPubModel mContent = mDatas.get(position);
		return mContent.getFirstName().charAt(0);
	}

	/**
	 * Linear scan that returns the first row whose upper-cased key starts with the section
	 * character, or -1 if none does.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			CityPubModel mContent = mDatas.get(i);
			String sortStr = mContent.getFirstName();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
