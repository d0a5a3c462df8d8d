package com.fenmedex.org.swipe;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 记住列表里哪些行是打开的;Single 模式下同时只开一行
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

	public enum Mode {
		Single, Multiple
	}

	private Mode mode = Mode.Single;
	private final Set<Integer> mOpenPositions = new HashSet<Integer>();
	private final Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();
	private final BaseAdapter mAdapter;

	public SwipeItemMangerImpl(BaseAdapter adapter) {
		mAdapter = adapter;
	}

	/** 行的 View 显示到 position 时调用 */
	public void bind(View view, int position) {
		int resId = ((SwipeAdapterInterface) mAdapter).getSwipeLayoutResourceId(position);
		SwipeLayout layout = (SwipeLayout) view.findViewById(resId);
		PositionListener listener = (PositionListener) layout.getTag(resId);
		if (listener == null) {
			listener = new PositionListener();
			layout.addSwipeListener(listener);
			layout.setTag(resId, listener);
			mShownLayouts.add(layout);
		}
		listener.position = position;
		if (mOpenPositions.contains(position)) {
			layout.open(false, false);
		} else {
			layout.close(false, false);
		}
	}

	private class PositionListener extends SimpleSwipeListener {
		int position;

		@Override
		public void onOpen(SwipeLayout layout) {
			if (mode == Mode.Single) {
				closeAllExcept(layout);
				mOpenPositions.clear();
			}
			mOpenPositions.add(position);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mOpenPositions.remove(position);
		}
	}

	@Override
	public void openItem(int position) {
		if (mode == Mode.Single) {
			mOpenPositions.clear();
		}
		mOpenPositions.add(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void closeItem(int position) {
		mOpenPositions.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout s : new ArrayList<SwipeLayout>(mShownLayouts)) {
			if (s != layout && s.isOpen()) {
				s.close();
			}
		}
	}

	@Override
	public List<Integer> getOpenItems() {
		return new ArrayList<Integer>(mOpenPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> open = new ArrayList<SwipeLayout>();
		for (SwipeLayout s : mShownLayouts) {
			if (s.isOpen()) {
				open.add(s);
			}
		}
		return open;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mShownLayouts.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mOpenPositions.contains(position);
	}

	@Override
	public Mode getMode() {
		return mode;
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
		mOpenPositions.clear();
		mAdapter.notifyDataSetChanged();
	}
}
