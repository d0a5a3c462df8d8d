// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): makes the app's WeChat handle.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes IWXAPI handles. The stand-in's WeChat is always there: it registers any app id and takes
 * each share request of a registered app.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return id != null;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (registeredAppId == null || req == null || req.message == null) {
                    return false;
                }
                return true;
            }
        };
    }
}
