package com.fenmedex.org.base.circle.app;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fenmedex.org.base.circle.util.CcAppUtil;

/**
 * Short messages for the user, shown on the newest open screen (or the application when none is
 * open).
 */
public class CcViewInject {
    private static CcViewInject instance;

    public static CcViewInject create() {
        if (instance == null) {
            instance = new CcViewInject();
        }
        return instance;
    }

    public static void toast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void longToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        Activity top = CcActivityStack.create().topActivity();
        Context context = top != null ? top : CcAppUtil.getAppContext();
        if (context != null) {
            Toast.makeText(context, msg, duration).show();
        }
    }
}
