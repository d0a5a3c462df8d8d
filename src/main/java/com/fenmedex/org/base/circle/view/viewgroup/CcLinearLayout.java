package com.fenmedex.org.base.circle.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The toolkit's row layout, as the layouts name it.
 */
public class CcLinearLayout extends LinearLayout {

    public CcLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
