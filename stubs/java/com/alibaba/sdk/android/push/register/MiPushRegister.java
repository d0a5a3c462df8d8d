// Stand-in for the Alibaba Cloud push SDK's Xiaomi channel registration: does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Registers the Xiaomi push channel; the stand-in has no such channel, so it does nothing.
 */
public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
