// Stand-in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout), written from its callers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A row of text tabs, one of them selected (filled). A tap selects a tab and tells the listener.
 */
public class SegmentTabLayout extends LinearLayout {
    private static final int SELECTED_BG = Color.WHITE;
    private static final int SELECTED_TEXT = Color.parseColor("#E8453C");
    private static final int NORMAL_TEXT = Color.WHITE;

    private int currentTab = 0;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One tab per title; the first is selected. */
    public void setTabData(String[] titles) {
        removeAllViews();
        currentTab = 0;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean reselect = position == currentTab;
                    currentTab = position;
                    paint();
                    if (listener != null) {
                        if (reselect) {
                            listener.onTabReselect(position);
                        } else {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        paint();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setBackgroundColor(selected ? SELECTED_BG : Color.TRANSPARENT);
            tab.setTextColor(selected ? SELECTED_TEXT : NORMAL_TEXT);
        }
    }
}
