// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the share request.
package com.tencent.mm.sdk.openapi;

/**
 * Sharing a message to WeChat.
 */
public class SendMessageToWX {

    /** A share request: the message, where it goes (scene) and an id (transaction). */
    public static class Req {

        /** Share to a chat. */
        public static final int WXSceneSession = 0;
        /** Share to the moments timeline. */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
