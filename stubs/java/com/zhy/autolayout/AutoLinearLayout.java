// Stand-in for AutoLayout's AutoLinearLayout (com.zhy.autolayout), written from its callers.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children's sizes are given in design pixels; with no design size in the
 * manifest they stay as they are (see AutoUtils).
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
