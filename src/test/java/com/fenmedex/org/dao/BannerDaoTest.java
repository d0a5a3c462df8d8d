package com.fenmedex.org.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenmedex.org.base.model.Banner;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerDaoTest {

    private static BannerDao openDao() {
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "banner_test.db")
                .getWritableDb();
        return new DaoMaster(db).newSession().getBannerDao();
    }

    @Test
    public void keepsBannersInSqliteAndFindsThemByType() {
        BannerDao dao = openDao();
        Banner home = new Banner(null, null, "1", "12", "10", null, "http://img/1.jpg");
        home.setTitle("not stored");
        dao.insert(home);
        dao.insert(new Banner(null, null, "1", "13", "6", "http://web", "http://img/2.jpg"));
        dao.insert(new Banner(null, null, "6", "14", "11", null, "http://img/3.jpg"));
        assertNotNull(home.getBannerId());

        // a new session on the same file reads what the first one wrote
        List<Banner> type1 = openDao().queryBuilder()
                .where(BannerDao.Properties.BannerType.eq("1"))
                .orderAsc(BannerDao.Properties.BannerId).list();
        assertEquals(2, type1.size());
        assertEquals("12", type1.get(0).getLinkId());
        assertEquals("http://img/1.jpg", type1.get(0).getPic());
        assertNull(type1.get(0).getTitle());
        assertEquals("http://web", type1.get(1).getLinkUrl());

        dao.queryBuilder().where(BannerDao.Properties.BannerType.eq("1"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals(1, openDao().count());
    }
}
