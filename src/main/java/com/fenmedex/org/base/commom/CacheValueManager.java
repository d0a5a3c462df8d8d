package com.fenmedex.org.base.commom;

/**
 * Decides whether a cached list (CommomValue) can be shown or must be loaded again.
 */
public class CacheValueManager {

    /** How long a stored list stays good: 5 minutes. */
    private static final long VALID_TIME = 5 * 60 * 1000;

    /**
     * needCache when the list of key was stored less than VALID_TIME ago, needNew when it was
     * never stored or is older.
     */
    public static void checkNeedValue(String key, ValueNeedCallBack callBack) {
        long saveTime = CommomValue.getInstance().getCacheValue(key).getSaveTime();
        if (saveTime > 0 && System.currentTimeMillis() - saveTime < VALID_TIME) {
            callBack.needCache();
        } else {
            callBack.needNew();
        }
    }
}
