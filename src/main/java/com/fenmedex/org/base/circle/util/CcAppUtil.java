package com.fenmedex.org.base.circle.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Facts about the running app and device.
 */
public class CcAppUtil {

    /** The screen's metrics; with a null context those of the device's screen. */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        return resources.getDisplayMetrics();
    }

    /** Sends the app to the background by showing the home screen. */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The running application, for work that has no screen at hand; null outside an app. */
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
