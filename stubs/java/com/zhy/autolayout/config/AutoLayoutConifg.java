// Stand-in for AutoLayout's AutoLayoutConifg (com.zhy.autolayout), written from its callers.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The design size that layout sizes are given in, and the screen size they are scaled to. The
 * design size is read from the manifest's meta-data "design_width" and "design_height"; without
 * them the design is the screen itself, so nothing is scaled.
 */
public class AutoLayoutConifg {
    private static final AutoLayoutConifg instance = new AutoLayoutConifg();
    private boolean useDeviceSize;
    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;

    public static AutoLayoutConifg getInstance() {
        return instance;
    }

    /** Screen size counts the whole display, system bars included. */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }

    public void init(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(context.getResources().getDisplayMetrics());
        if (useDeviceSize) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRealMetrics(metrics);
        }
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        designWidth = screenWidth;
        designHeight = screenHeight;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidth = meta.getInt("design_width", screenWidth);
                designHeight = meta.getInt("design_height", screenHeight);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the design is the screen
        }
    }

    private void initIfNeeded() {
        if (screenWidth == 0) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            screenWidth = designWidth = metrics.widthPixels;
            screenHeight = designHeight = metrics.heightPixels;
        }
    }

    public int getScreenWidth() {
        initIfNeeded();
        return screenWidth;
    }

    public int getScreenHeight() {
        initIfNeeded();
        return screenHeight;
    }

    public int getDesignWidth() {
        initIfNeeded();
        return designWidth;
    }

    public int getDesignHeight() {
        initIfNeeded();
        return designHeight;
    }
}
