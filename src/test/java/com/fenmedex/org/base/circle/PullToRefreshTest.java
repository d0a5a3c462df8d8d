package com.fenmedex.org.base.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshScrollView;
import com.fenmedex.org.base.circle.view.pulltorefresh.grid.StaggeredGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private Activity activity;
    private PullToRefreshListView view;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity, null);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
    }

    /** A finger goes down at y=400 and moves to y=400+dy in steps, then lifts. */
    private void pull(int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    100, 400 + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP,
                100, 400 + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLongPullDownRefreshesOnceUntilComplete() {
        pull(40);
        assertEquals("a short pull does nothing", 0, calls.size());
        pull(300);
        assertEquals("[down]", calls.toString());
        pull(300);
        assertEquals("no second refresh while one runs", 1, calls.size());
        view.onRefreshComplete();
        ShadowLooper.idleMainLooper();
        pull(300);
        assertEquals("[down, down]", calls.toString());
    }

    @Test
    public void theModeDecidesWhichEndsRefresh() {
        pull(-300);
        assertEquals("only the start by default", 0, calls.size());
        view.setMode(PullToRefreshBase.Mode.BOTH);
        pull(-300);
        assertEquals("[up]", calls.toString());
        view.onRefreshComplete();
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull(300);
        assertEquals(1, calls.size());

        final int[] single = {0};
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                single[0]++;
            }
        });
        pull(300);
        assertEquals(1, single[0]);
    }

    @Test
    public void aScrollViewsLayoutChildGoesIntoTheScrollView() {
        PullToRefreshScrollView scroll = new PullToRefreshScrollView(activity, null);
        TextView child = new TextView(activity);
        scroll.addView(child, new LinearLayout.LayoutParams(-1, -2));
        assertSame(scroll.getRefreshableView(), child.getParent());
    }

    @Test
    public void theGridShowsTwoItemsPerRow() {
        StaggeredGridView grid = new StaggeredGridView(activity);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add("item" + i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, items);
        grid.setAdapter(adapter);
        assertEquals(3, grid.getAdapter().getCount());
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(2, null, grid);
        assertEquals("item4", ((TextView) row.getChildAt(0)).getText().toString());
        assertTrue(row.getChildAt(1) instanceof Space);
        items.add("item5");
        adapter.notifyDataSetChanged();
        row = (ViewGroup) grid.getAdapter().getView(2, row, grid);
        assertEquals("item5", ((TextView) row.getChildAt(1)).getText().toString());
    }
}
