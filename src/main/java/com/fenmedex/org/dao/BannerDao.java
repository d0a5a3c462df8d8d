/*
 * greenDAO mapper between Banner objects and the BANNER table: a Long key stored in "_id" plus six
 * nullable text columns. Properties fixes each field's ordinal, which is also its column position
 * in the CREATE TABLE statement and its cursor offset in readEntity, and is one less than its bind
 * index in bindValues, so all of these must change together. After an insert, the SQLite row id is
 * written back into the entity as its bannerId.
 */
package com.fenmedex.org.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenmedex.org.base.model.Banner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BANNER".
 */
public class BannerDao extends AbstractDao<Banner, Long> {

    public static final String TABLENAME = "BANNER";

    /**
     * Properties of entity Banner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name; only BannerId is the primary key, and it maps to "_id" rather than to its field
         * name.
         */
        public final static Property BannerId = new Property(0, Long.class, "bannerId", true, "_id");
        public final static Property BannerSearchType = new Property(1, String.class, "bannerSearchType", false, "bannerSearchType");
        public final static Property BannerType = new Property(2, String.class, "bannerType", false, "bannerType");
        public final static Property LinkId = new Property(3, String.class, "linkId", false, "linkId");
        public final static Property LinkType = new Property(4, String.class, "linkType", false, "linkType");
        public final static Property LinkUrl = new Property(5, String.class, "linkUrl", false, "linkUrl");
        public final static Property Pic = new Property(6, String.class, "pic", false, "pic");
    }


    public BannerDao(DaoConfig config) {
        super(config);
    }
    
    public BannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BANNER", so
        // running it against an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bannerId
                "\"bannerSearchType\" TEXT," + // 1: bannerSearchType
                "\"bannerType\" TEXT," + // 2: bannerType
                "\"linkId\" TEXT," + // 3: linkId
                "\"linkType\" TEXT," + // 4: linkType
                "\"linkUrl\" TEXT," + // 5: linkUrl
                "\"pic\" TEXT);"); // 6: pic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Banner entity) {
        // Clearing first matters because a compiled statement is reused between entities: a null
        // field is simply not bound, and without the clear it would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        Long bannerId = entity.getBannerId();
        if (bannerId != null) {
            // Bind indexes are 1-based, so the ordinal-0 key binds at 1 and pic, ordinal 6, binds
            // at 7.
            stmt.bindLong(1, bannerId);
        }
 
        String bannerSearchType = entity.getBannerSearchType();
        if (bannerSearchType != null) {
            stmt.bindString(2, bannerSearchType);
        }
 
        String bannerType = entity.getBannerType();
        if (bannerType != null) {
            stmt.bindString(3, bannerType);
        }
 
        String linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindString(4, linkId);
        }
 
        String linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindString(5, linkType);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(6, linkUrl);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(7, pic);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload above, for the framework SQLiteStatement
     * type; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Banner entity) {
        stmt.clearBindings();
 
        Long bannerId = entity.getBannerId();
        if (bannerId != null) {
            stmt.bindLong(1, bannerId);
        }
 
        String bannerSearchType = entity.getBannerSearchType();
        if (bannerSearchType != null) {
            stmt.bindString(2, bannerSearchType);
        }
 
        String bannerType = entity.getBannerType();
        if (bannerType != null) {
            stmt.bindString(3, bannerType);
        }
 
        String linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindString(4, linkId);
        }
 
        String linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindString(5, linkType);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(6, linkUrl);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(7, pic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code can read
        // rows whose columns do not begin at 0; a NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Banner readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getLong on a NULL column yields 0; the check keeps
        // absent values null. The constructor argument order must match the Property ordinals.
        Banner entity = new Banner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bannerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bannerSearchType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bannerType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // linkId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // linkType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // linkUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // pic
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor form
        // above.
        entity.setBannerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBannerSearchType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBannerType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLinkId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLinkType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Banner entity, long rowId) {
        // Because "_id" is declared INTEGER PRIMARY KEY, SQLite uses it as the row id, so the
        // rowId returned by the insert is the new key.
        entity.setBannerId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Banner entity) {
        if(entity != null) {
            return entity.getBannerId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Banner entity) {
        // A null bannerId means the row has no key yet; on insert the unbound "_id" is NULL and
        // SQLite assigns one.
        return entity.getBannerId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write changed fields back to the row matched by key.
        return true;
    }
    
}
