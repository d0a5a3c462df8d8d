// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): does nothing.
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Usage analytics. The stand-in collects and sends nothing.
 */
public class TCAgent {

    /** Whether the SDK logs what it does. */
    public static boolean LOG_ON = false;

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
