// Stand-in for the Alibaba Cloud push SDK (push.noonesdk): push registration.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * The push service. The stand-in registers every device: its id is made once per install and
 * kept in the preferences file "push_stand_in"; no messages are ever pushed.
 */
public class PushServiceFactory {

    private static String deviceId;

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return new CloudPushService() {
            @Override
            public void register(Context context, final CommonCallback callback) {
                SharedPreferences prefs = context.getSharedPreferences("push_stand_in",
                        Context.MODE_PRIVATE);
                String id = prefs.getString("deviceId", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("deviceId", id).apply();
                }
                deviceId = id;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess("success");
                    }
                });
            }

            @Override
            public String getDeviceId() {
                return deviceId;
            }
        };
    }
}
