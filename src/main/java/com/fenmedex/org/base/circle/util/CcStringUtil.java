package com.fenmedex.org.base.circle.util;

import com.fenmedex.org.base.circle.app.CcViewInject;

/**
 * Checks and conversions of the text values the server and the screens pass around.
 */
public class CcStringUtil {

    /** True for text with something other than blanks in it. */
    public static boolean checkNotEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** Like checkNotEmpty, and shows msg to the user when the text is empty. */
    public static boolean checkNotEmpty(String str, String msg) {
        boolean notEmpty = checkNotEmpty(str);
        if (!notEmpty) {
            CcViewInject.toast(msg);
        }
        return notEmpty;
    }

    /** True when the server's result code rt is code; a missing rt is no code. */
    public static boolean checkRt(String rt, String code) {
        return rt != null && rt.trim().equals(code);
    }

    /** Null-safe equality: two nulls are the same. */
    public static boolean isSame(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /** True for text made of digits only, such as a ticket's bar code (a plate has letters). */
    public static boolean isNumber(String str) {
        return str != null && str.matches("\\d+");
    }

    public static int toInt(Object obj) {
        return toInt(obj, 0);
    }

    /** The whole number obj holds, or defaultValue when it holds none. */
    public static int toInt(Object obj, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The number str holds, or 0 when it holds none. */
    public static double toDouble(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
