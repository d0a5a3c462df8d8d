// Stand-in for AutoLayout's AutoLinearLayout (com.zhy.autolayout), written from its callers.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * A LinearLayout whose children's sizes, padding and margins are scaled from design pixels to
 * the screen as they are added (see AutoUtils).
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        AutoUtils.auto(child);
    }
}
