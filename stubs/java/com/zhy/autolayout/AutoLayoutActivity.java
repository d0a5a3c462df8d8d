// Stand-in for AutoLayout's AutoLayoutActivity (com.zhy.autolayout), written from its callers.
package com.zhy.autolayout;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

/**
 * An activity whose layouts' LinearLayouts are AutoLinearLayouts, so their children are scaled
 * from design pixels to the screen.
 */
public class AutoLayoutActivity extends FragmentActivity {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if ("LinearLayout".equals(name)) {
            return new AutoLinearLayout(context, attrs);
        }
        return super.onCreateView(name, context, attrs);
    }
}
