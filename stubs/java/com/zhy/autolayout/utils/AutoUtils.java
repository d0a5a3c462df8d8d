// Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout), written from its callers.
package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Scales sizes given in design pixels to the screen. The manifest gives no design size, so the
 * design is the screen itself (see AutoLayoutConifg) and every size stays as it is.
 */
public class AutoUtils {

    public static int getPercentWidthSize(int designSize) {
        return designSize;
    }

    public static int getPercentHeightSize(int designSize) {
        return designSize;
    }

    public static void autoSize(View view) {
    }

    public static void auto(View view) {
    }
}
