/*
 * Holds app-wide static state for picking several images. initChoose sets the cap and clears the
 * pending list. addChoose merges pending paths into the committed list if the total fits within
 * MAX. cancelChoose discards the pending paths.
 */
package com.fenmedex.org.imageutil.utils;

import java.util.ArrayList;
import java.util.List;

public class ImageMoreValue {
    public static int MAX = 9;
    public static List<String> selectPath = new ArrayList<String>();
    public static List<String> selectPathNew = new ArrayList<String>();

    public static void refresh() {
        selectPath.clear();
        selectPathNew.clear();
        MAX = 9;
    }

    public static void initChoose(int maxPhoto) {
        MAX = maxPhoto;
        selectPathNew.clear();
    }

    public static boolean addChoose() {
        boolean isChoose = false;
        // With MAX 9 and seven committed, two pending gives 9 < 10 and merges; three pending gives
        // 10 and nothing is merged.
        if (selectPathNew.size() > 0 && (selectPath.size() + selectPathNew.size()) < MAX + 1) {
            selectPath.addAll(selectPathNew);
            isChoose = true;
        }
        return isChoose;
    }

    public static void cancelChoose() {
        selectPathNew.clear();
    }
}
