// Stand-in for AutoLayout's AutoLayoutConifg (com.zhy.autolayout), written from its callers.
package com.zhy.autolayout.config;

import android.content.Context;

/**
 * The design size that layout sizes are given in. The manifest gives none (no meta-data
 * "design_width" or "design_height"), so the design is the screen itself and nothing is scaled.
 */
public class AutoLayoutConifg {
    private static final AutoLayoutConifg instance = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return instance;
    }

    /** Screen size counts the whole display, system bars included. */
    public AutoLayoutConifg useDeviceSize() {
        return this;
    }

    public void init(Context context) {
    }
}
