package com.fenmedex.org.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑行:第一个子 View 是底层(如删除按钮,放在右边),最后一个子 View 是表层;
 * 向左滑动表层超过底层宽度的一半松手即打开,露出底层。没有滑动的点按算作整行(上层 View)的点击。
 */
public class SwipeLayout extends FrameLayout {

	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	public interface DoubleClickListener {
		void onDoubleClick(SwipeLayout layout, boolean surface);
	}

	private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	private DoubleClickListener mDoubleClickListener;
	private GestureDetector mGestureDetector;
	private final int mTouchSlop;
	private float mDownX, mDownY, mStartOffset;
	private boolean mDragging;
	private boolean mOpen;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeListener l) {
		mSwipeListeners.add(l);
	}

	public void setOnDoubleClickListener(DoubleClickListener l) {
		mDoubleClickListener = l;
		if (mGestureDetector == null) {
			mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					if (mDoubleClickListener != null) {
						View surface = getSurfaceView();
						boolean onSurface = e.getX() >= surface.getLeft() + surface.getTranslationX()
								&& e.getX() < surface.getRight() + surface.getTranslationX();
						mDoubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
					}
					return true;
				}
			});
		}
	}

	private View getSurfaceView() {
		return getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildAt(0);
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void open(boolean smooth, boolean notify) {
		moveSurface(-getBottomView().getWidth(), smooth);
		mOpen = true;
		if (notify) {
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onOpen(this);
			}
		}
	}

	public void close() {
		close(true, true);
	}

	public void close(boolean smooth, boolean notify) {
		moveSurface(0, smooth);
		mOpen = false;
		if (notify) {
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onClose(this);
			}
		}
	}

	/** 关着时底层不可见,点不到 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getBottomView().setVisibility(View.INVISIBLE);
	}

	/** 底层靠右放;打开时尚未量出底层宽度的,量好后再移开表层 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View b = getBottomView();
		b.layout(right - left - b.getMeasuredWidth(), b.getTop(), right - left, b.getBottom());
		if (mOpen && !mDragging) {
			moveSurface(-getBottomView().getWidth(), false);
		}
	}

	private void moveSurface(float x, boolean smooth) {
		getBottomView().setVisibility(x == 0 ? View.INVISIBLE : View.VISIBLE);
		View surface = getSurfaceView();
		surface.animate().cancel();
		if (smooth) {
			surface.animate().translationX(x).setDuration(200);
		} else {
			surface.setTranslationX(x);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null) {
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getRawX();
			mDownY = ev.getRawY();
			mStartOffset = getSurfaceView().getTranslationX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			return startDragIfHorizontal(ev);
		}
		return false;
	}

	private boolean startDragIfHorizontal(MotionEvent ev) {
		float dx = ev.getRawX() - mDownX;
		if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - mDownY)) {
			mDragging = true;
			getBottomView().setVisibility(View.VISIBLE);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			boolean wasDragging = mDragging;
			if (startDragIfHorizontal(ev)) {
				if (!wasDragging) {
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				float x = Math.max(-getBottomView().getWidth(), Math.min(0, mStartOffset + ev.getRawX() - mDownX));
				getSurfaceView().setTranslationX(x);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				if (getSurfaceView().getTranslationX() < -getBottomView().getWidth() / 2f) {
					open(false, true);
				} else {
					close(false, true);
				}
				return true;
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && !hasOnClickListeners()) {
				clickRow();
				return true;
			}
			break;
		}
		super.onTouchEvent(ev);
		return true;
	}

	/** 没有滑动的点按是整行的点击:交给上层设了点击监听的 View */
	private void clickRow() {
		for (ViewParent p = getParent(); p instanceof View && !(p instanceof AdapterView); p = p.getParent()) {
			if (((View) p).hasOnClickListeners()) {
				((View) p).performClick();
				return;
			}
		}
	}
}
