package com.fenmedex.org.pla_listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 新的在下、旧的在上的列表(会话):下拉取更早的记录,state_load 为 0 时已没有更早的
 */
public class XListViewOne_desc extends XListView {

	public XListViewOne_desc(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean refreshAllowed() {
		return super.refreshAllowed() && state_load == 1;
	}
}
