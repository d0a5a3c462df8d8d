package com.fenmedex.org.pla_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenmedex.org.R;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的列表。下拉头是第一个 header(位置 0)。
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

	/** 1:还可以加载;0:已全部加载,不再请求 */
	public int state_load = 1;

	private IXListViewListener mListViewListener;
	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private XListViewFooter mFooterView;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private final int mThreshold;
	private float mLastY = -1;
	private float mPullUp = 0;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setPullLoadEnable(false);
		setHeaderState(XListViewFooter.STATE_NORMAL);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public XListViewFooter getmFooterView() {
		return mFooterView;
	}

	public void visibleFoot(int visibility) {
		mFooterView.setVisibility(visibility);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderState(XListViewFooter.STATE_NORMAL);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	/** 下拉松开后是否可以刷新 */
	protected boolean refreshAllowed() {
		return mEnablePullRefresh;
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && state_load == 1 && mListViewListener != null) {
			mPullLoading = true;
			mFooterView.setState(XListViewFooter.STATE_LOADING);
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		mHeaderView.getLayoutParams().height = Math.max(height, 0);
		mHeaderView.requestLayout();
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderState(int state) {
		mHeaderHint.setText(state == XListViewFooter.STATE_READY ? R.string.old_xlistview_header_ready
				: state == XListViewFooter.STATE_LOADING ? R.string.old_xlistview_loading : R.string.old_xlistview_header_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (!mPullRefreshing && refreshAllowed() && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
				setHeaderState(getHeaderHeight() > mThreshold ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
				return true;
			}
			if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mPullUp -= deltaY;
				mFooterView.setState(mPullUp > mThreshold ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > mThreshold && refreshAllowed()) {
				mPullRefreshing = true;
				setHeaderState(XListViewFooter.STATE_LOADING);
				setHeaderHeight(mThreshold);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			if (mFooterView.getState() == XListViewFooter.STATE_READY) {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
