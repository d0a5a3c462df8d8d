// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the app's handle to WeChat.
package com.tencent.mm.sdk.openapi;

/**
 * The app's handle to WeChat, made by WXAPIFactory.
 */
public interface IWXAPI {

    boolean isWXAppInstalled();

    /** Registers the app under appId; true when done. */
    boolean registerApp(String appId);

    /** Hands a share request to WeChat; true when it was taken. */
    boolean sendReq(SendMessageToWX.Req req);
}
