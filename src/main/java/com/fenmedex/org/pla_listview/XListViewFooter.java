package com.fenmedex.org.pla_listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmedex.org.R;

/**
 * 列表底部"加载更多":普通、松开加载、加载中三种状态
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private int mState = STATE_NORMAL;
	private LinearLayout mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		mContentView = new LinearLayout(context);
		mContentView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mContentView.setPadding(pad, pad, pad, pad);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(View.GONE);
		mHintView = new TextView(context);
		mContentView.addView(mProgressBar, new LayoutParams(pad * 2, pad * 2));
		mContentView.addView(mHintView);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		mState = state;
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHintView.setText(state == STATE_READY ? R.string.old_xlistview_footer_ready
				: state == STATE_LOADING ? R.string.old_xlistview_loading : R.string.old_xlistview_footer_normal);
	}

	public int getState() {
		return mState;
	}

	/** 隐藏时收起内容,列表里不留空白 */
	@Override
	public void setVisibility(int visibility) {
		mContentView.setVisibility(visibility);
		super.setVisibility(visibility);
	}
}
