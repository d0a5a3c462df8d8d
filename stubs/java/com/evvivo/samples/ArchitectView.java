// Stand-in for the AR engine's camera view (a device and engine that can't be had here): a web view
// over which the AR screens draw; clearAppCache empties its page cache.
package com.evvivo.samples;

import android.content.Context;
import android.webkit.WebView;

public class ArchitectView extends WebView {

    public ArchitectView(Context context) {
        super(context);
    }

    /** Empties the page cache after the AR view is left. */
    public void clearAppCache() {
        clearCache(true);
    }
}
