package com.fenmedex.org.base.circle.view.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmedex.org.R;

/**
 * Wraps a scrolling view T with a header above and a footer below it. Pulling the content down at
 * its start (or up at its end) past the header's height and letting go refreshes: the header (or
 * footer) stays shown and the listener is called, until onRefreshComplete. Which ends can be
 * pulled is the Mode, set in code or with the layout attribute ptrMode (default: the start).
 * Views declared inside it in a layout go into the wrapped view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this != PULL_FROM_END;
        }

        boolean canPullEnd() {
            return this != PULL_FROM_START;
        }
    }

    /** Called for a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called for a refresh, told apart by the end pulled. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int loadingHeight;
    private final int touchSlop;
    private final boolean built;
    private Mode mode;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private float initialY;
    private boolean beingDragged;
    private boolean pullingStart;
    private boolean refreshing;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, 0)];
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.circle_ptr_height);
        header = new LoadingLayout(context, R.string.circle_ptr_pull_start,
                R.string.circle_ptr_release_start, R.string.circle_ptr_refreshing_start);
        footer = new LoadingLayout(context, R.string.circle_ptr_pull_end,
                R.string.circle_ptr_release_end, R.string.circle_ptr_refreshing_end);
        refreshableView = createRefreshableView(context);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // header and footer sit just outside the view's bounds until a pull scrolls them in
        setPadding(0, -loadingHeight, 0, -loadingHeight);
        built = true;
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the content shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content shows its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** The labels of the header (includeStart) and/or the footer (includeEnd). */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart,
                                                final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                for (LoadingLayout layout : layouts()) {
                    layout.pullLabel = label;
                    layout.update();
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (LoadingLayout layout : layouts()) {
                    layout.refreshingLabel = label;
                    layout.update();
                }
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (LoadingLayout layout : layouts()) {
                    layout.releaseLabel = label;
                    layout.update();
                }
            }

            private LoadingLayout[] layouts() {
                if (includeStart && includeEnd) {
                    return new LoadingLayout[]{header, footer};
                }
                return includeStart ? new LoadingLayout[]{header}
                        : includeEnd ? new LoadingLayout[]{footer} : new LoadingLayout[0];
            }
        };
    }

    /** Ends a refresh: the header or footer slides away and a pull may start again. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setState(LoadingLayout.PULL);
        footer.setState(LoadingLayout.PULL);
        smoothScrollTo(0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && refreshableView instanceof ViewGroup
                && !(refreshableView instanceof AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(ev.getY());
                }
                if (beingDragged) {
                    int distance = (int) (Math.max(0, pullingStart
                            ? ev.getY() - initialY : initialY - ev.getY()) / FRICTION);
                    scrollTo(0, pullingStart ? -distance : distance);
                    (pullingStart ? header : footer).setState(distance >= loadingHeight
                            ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (Math.abs(getScrollY()) >= loadingHeight) {
                        startRefreshing();
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    private void startDragIfPulled(float y) {
        if (refreshing) {
            return;
        }
        float dy = y - initialY;
        if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullingStart = true;
        } else if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullingStart = false;
        }
    }

    private void startRefreshing() {
        refreshing = true;
        (pullingStart ? header : footer).setState(LoadingLayout.REFRESHING);
        smoothScrollTo(pullingStart ? -loadingHeight : loadingHeight);
        if (onRefreshListener2 != null) {
            if (pullingStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /** For list-like content: its first row shows in full, or it has no rows. */
    protected static boolean isFirstItemVisible(AbsListView view) {
        ListAdapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = view.getChildAt(0);
        return view.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= view.getPaddingTop());
    }

    /** For list-like content: its last row shows in full, or it has no rows. */
    protected static boolean isLastItemVisible(AbsListView view) {
        ListAdapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return view.getLastVisiblePosition() >= adapter.getCount() - 1
                && (last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom());
    }

    /** A header or footer: a spinner while refreshing and the label of its state. */
    private static class LoadingLayout extends LinearLayout {
        static final int PULL = 0;
        static final int RELEASE = 1;
        static final int REFRESHING = 2;

        final TextView text;
        final ProgressBar progress;
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;
        int state = PULL;

        LoadingLayout(Context context, int pull, int release, int refreshing) {
            super(context);
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progress);
            text = new TextView(context);
            text.setPadding(context.getResources().getDimensionPixelSize(
                    R.dimen.circle_ptr_text_padding), 0, 0, 0);
            addView(text);
            pullLabel = context.getString(pull);
            releaseLabel = context.getString(release);
            refreshingLabel = context.getString(refreshing);
            update();
        }

        void setState(int state) {
            this.state = state;
            update();
        }

        void update() {
            text.setText(state == REFRESHING ? refreshingLabel
                    : state == RELEASE ? releaseLabel : pullLabel);
            progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        }
    }
}
