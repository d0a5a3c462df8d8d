// Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout), written from its callers.
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.config.AutoLayoutConifg;

/**
 * Scales sizes given in design pixels to the screen: widths by screen width / design width,
 * heights by screen height / design height (see AutoLayoutConifg).
 */
public class AutoUtils {

    public static int getPercentWidthSize(int designSize) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) ((long) designSize * config.getScreenWidth() / config.getDesignWidth());
    }

    public static int getPercentHeightSize(int designSize) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) ((long) designSize * config.getScreenHeight() / config.getDesignHeight());
    }

    /** Scales the view's fixed width and height (not match_parent or wrap_content). */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.width > 0) {
            params.width = getPercentWidthSize(params.width);
        }
        if (params.height > 0) {
            params.height = getPercentHeightSize(params.height);
        }
        view.setLayoutParams(params);
    }

    /** Scales the view's size, padding and margins. */
    public static void auto(View view) {
        autoSize(view);
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()),
                getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()),
                getPercentHeightSize(view.getPaddingBottom()));
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = getPercentWidthSize(params.leftMargin);
            params.topMargin = getPercentHeightSize(params.topMargin);
            params.rightMargin = getPercentWidthSize(params.rightMargin);
            params.bottomMargin = getPercentHeightSize(params.bottomMargin);
        }
    }
}
