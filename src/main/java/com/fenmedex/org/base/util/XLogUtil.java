package com.fenmedex.org.base.util;

import android.util.Log;

/**
 * Debug output: E to the Android log at error level, sys to standard output.
 */
public class XLogUtil {

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void sys(String msg) {
        System.out.println(msg);
    }
}
