package com.fenmedex.org.base.circle.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenmedex.org.R;

/**
 * Colours the status bar, or lets a screen's own title or view run under it.
 */
public class StatusBarCompat {

    /** How compatByView makes room for the status bar. */
    public enum StatusViewType {
        /** The view's own top margin grows by the status bar's height. */
        MarginSelf
    }

    /** The status bar icons to use over the screen's own view. */
    public enum StatusTheme {
        /** Dark icons, for a light view under the status bar. */
        Theme2
    }

    /** The status bar takes the title colour. */
    public static void compat(Activity activity) {
        compatByColorId(activity, R.color.circle_title_bg);
    }

    public static void compatByColorId(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));
    }

    /**
     * The screen runs under a transparent status bar and the title view gets the status bar's
     * height as extra top padding, so its content stays below the bar.
     */
    public static void compatTitleNoFitsSystemWindows(Activity activity, View titleView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        drawUnderStatusBar(activity, 0);
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            titleView.setLayoutParams(params);
        }
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + height,
                titleView.getPaddingRight(), titleView.getPaddingBottom());
    }

    /**
     * The screen runs under a status bar of color (0: transparent) and the view makes room for
     * the bar as viewType says.
     */
    public static void compatByView(Activity activity, View view, int color, StatusTheme theme,
                                    StatusViewType viewType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        drawUnderStatusBar(activity, color);
        if (theme == StatusTheme.Theme2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (viewType == StatusViewType.MarginSelf
                && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    private static void drawUnderStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
