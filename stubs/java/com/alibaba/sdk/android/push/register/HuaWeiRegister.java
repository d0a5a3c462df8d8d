// Stand-in for the Alibaba Cloud push SDK's Huawei channel registration: does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Registers the Huawei push channel; the stand-in has no such channel, so it does nothing.
 */
public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
