package com.fenmedex.org.dao;

import com.fenmedex.org.base.model.Banner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The app's greenDAO session (made by DaoMaster.newSession): holds one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final BannerDao bannerDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerDaoConfig.initIdentityScope(type);
        bannerDao = new BannerDao(bannerDaoConfig, this);
        registerDao(Banner.class, bannerDao);
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }
}
