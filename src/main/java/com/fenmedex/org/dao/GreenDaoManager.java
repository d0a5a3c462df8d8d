package com.fenmedex.org.dao;

import com.fenmedex.org.base.activity.CirCleApplication;

import org.greenrobot.greendao.database.Database;

/**
 * The app's one greenDAO session on its SQLite file, opened with the application's context on
 * first use (CirCleApplication.onCreate calls getInstance early for that).
 */
public class GreenDaoManager {

    private static final String DB_NAME = "app_cache.db";

    private static GreenDaoManager mInstance;
    private final DaoSession mDaoSession;

    private GreenDaoManager() {
        Database db = new DaoMaster.DevOpenHelper(CirCleApplication.getIns(), DB_NAME)
                .getWritableDb();
        mDaoSession = new DaoMaster(db).newSession();
    }

    public static synchronized GreenDaoManager getInstance() {
        if (mInstance == null) {
            mInstance = new GreenDaoManager();
        }
        return mInstance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
