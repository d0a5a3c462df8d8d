package com.fenmedex.org.pla_listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 单列的下拉刷新列表
 */
public class XListViewOne extends XListView {

	public XListViewOne(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
