/*
 * Keeps static state for picking one image as two strings: a pending path and a committed path.
 * addChoose copies the pending path into the committed one and then clears it. getSelectSize
 * reports 1 or 0 from the pending path alone.
 */
package com.fenmedex.org.imageutil.utils;

import com.fenmedex.org.base.circle.util.CcStringUtil;

public class ImageSingleValue {
    public static int MAX = 1;

    public static int getSelectSize() {
        return CcStringUtil.checkNotEmpty(selectPathNew) ? 1 : 0;
    }

    public static String selectPath = "";
    public static String selectPathNew = "";

    public static void refresh() {
        // Resets only the cap; both path strings keep their values.
        MAX = 1;
    }

    public static void initChoose() {
        selectPathNew = "";
    }

    public static boolean addChoose() {
        boolean isChoose = false;
        if (CcStringUtil.checkNotEmpty(selectPathNew) || (!selectPath.equals(selectPathNew))) {
            selectPath = selectPathNew;
            selectPathNew = "";
            isChoose = true;
        }
        return isChoose;
    }

    public static void cancelChoose() {
        selectPathNew = "";
    }
}
