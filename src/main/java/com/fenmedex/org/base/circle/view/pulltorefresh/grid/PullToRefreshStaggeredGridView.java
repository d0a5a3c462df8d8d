package com.fenmedex.org.base.circle.view.pulltorefresh.grid;

import android.content.Context;
import android.util.AttributeSet;

import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;

/**
 * A StaggeredGridView that refreshes when pulled past its first or last row.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context) {
        return new StaggeredGridView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible(getRefreshableView());
    }
}
