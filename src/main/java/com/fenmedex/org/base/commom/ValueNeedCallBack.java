package com.fenmedex.org.base.commom;

/**
 * CacheValueManager's answer: load the value anew, or use the cached one.
 */
public interface ValueNeedCallBack {

    void needNew();

    void needCache();
}
