// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): a shared message.
package com.tencent.mm.sdk.openapi;

/**
 * A message to share: a web page with a title, a description and a thumbnail.
 */
public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
