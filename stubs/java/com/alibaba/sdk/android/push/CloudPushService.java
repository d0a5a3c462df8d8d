// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push): push registration.
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Registers the device for pushed messages and names it with a device id.
 */
public interface CloudPushService {

    /** Registers; the callback is told on the main thread. */
    void register(Context context, CommonCallback callback);

    /** The device id, known once registered. */
    String getDeviceId();
}
