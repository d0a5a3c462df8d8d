// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): a shared web page.
package com.tencent.mm.sdk.openapi;

/**
 * The web page a shared message points to.
 */
public class WXWebpageObject {

    public String webpageUrl;
}
