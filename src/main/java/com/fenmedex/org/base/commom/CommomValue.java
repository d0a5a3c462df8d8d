package com.fenmedex.org.base.commom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists kept in memory for the app's run, one per key, so a screen can show the list it loaded
 * last without asking the server again.
 */
public class CommomValue {

    private static CommomValue instance;

    private final Map<String, CacheValue> cacheValues = new HashMap<>();

    public static synchronized CommomValue getInstance() {
        if (instance == null) {
            instance = new CommomValue();
        }
        return instance;
    }

    /** The entry of key, made empty on first use. */
    public synchronized CacheValue getCacheValue(String key) {
        CacheValue cacheValue = cacheValues.get(key);
        if (cacheValue == null) {
            cacheValue = new CacheValue();
            cacheValues.put(key, cacheValue);
        }
        return cacheValue;
    }

    /**
     * One cached list and when it was stored (0 = never).
     */
    public static class CacheValue {

        private List list = new ArrayList();
        private long saveTime;

        public List getList() {
            return list;
        }

        /** Stores a copy of list, so later changes to the caller's list don't reach the cache. */
        public void setListObj(List list) {
            this.list = list == null ? new ArrayList() : new ArrayList(list);
            saveTime = System.currentTimeMillis();
        }

        long getSaveTime() {
            return saveTime;
        }
    }
}
