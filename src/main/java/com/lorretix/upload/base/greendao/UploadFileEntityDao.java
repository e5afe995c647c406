/*
 * Maps UploadFileEntity objects to rows of one SQLite table through greenDAO, keyed by a string
 * primary key. Properties gives the 15 columns their ordinals. The column order in createTable,
 * the 1-based bind indexes in bindValues and the 0-based cursor offsets in readEntity must all
 * follow those ordinals. bindValues writes an entity into an insert or update statement, and
 * readEntity builds or refills an entity from a cursor row. getKey, hasKey and
 * updateKeyAfterInsert make greenDAO take the key from the entity itself rather than from the
 * SQLite rowid.
 */
package com.lorretix.upload.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import upload.file.UploadFileEntity;

public class UploadFileEntityDao extends AbstractDao<UploadFileEntity, String>
{

    /**
     * The same name is repeated as a literal in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "biz_upload_file_entity_table";

    /**
     * Properties of entity UploadFileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name;
         * FilePrimaryKey is the only property flagged as the key.
         */
        public final static Property FilePrimaryKey = new Property(0, String.class, "filePrimaryKey", true, "FILE_PRIMARY_KEY");
        public final static Property FileOriginPath = new Property(1, String.class, "fileOriginPath", false, "FILE_ORIGIN_PATH");
        public final static Property BusinessType = new Property(2, String.class, "businessType", false, "BUSINESS_TYPE");
        public final static Property FileType = new Property(3, String.class, "fileType", false, "FILE_TYPE");
        /**
         * Primitive long fields such as this one and FileCoverQNId map to INTEGER NOT NULL
         * columns, since they can never hold null.
         */
        public final static Property FileQNId = new Property(4, long.class, "fileQNId", false, "FILE_QNID");
        public final static Property FileUrl = new Property(5, String.class, "fileUrl", false, "FILE_URL");
        public final static Property FileCoverQNId = new Property(6, long.class, "fileCoverQNId", false, "FILE_COVER_QNID");
        public final static Property FileCoverUrl = new Property(7, String.class, "fileCoverUrl", false, "FILE_COVER_URL");
        /**
         * The boolean is stored as INTEGER 1 or 0, written in bindValues and decoded in readEntity
         * as a nonzero test.
         */
        public final static Property FileIsOrigin = new Property(8, boolean.class, "fileIsOrigin", false, "FILE_IS_ORIGIN");
        public final static Property FileWidth = new Property(9, int.class, "fileWidth", false, "FILE_WIDTH");
        public final static Property FileHeight = new Property(10, int.class, "fileHeight", false, "FILE_HEIGHT");
        public final static Property FileStartTime = new Property(11, long.class, "fileStartTime", false, "FILE_START_TIME");
        public final static Property FileEndTime = new Property(12, long.class, "fileEndTime", false, "FILE_END_TIME");
        public final static Property UserId = new Property(13, String.class, "userId", false, "USER_ID");
        public final static Property LoginString = new Property(14, String.class, "loginString", false, "LOGIN_STRING");

     };

    public UploadFileEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left alone; with false, creating
        // it a second time makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL, and TEXT columns accept NULL except the
        // key, which is TEXT PRIMARY KEY NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"biz_upload_file_entity_table\" (" +
                "\"FILE_PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: filePrimaryKey
                "\"FILE_ORIGIN_PATH\" TEXT," + // 1: fileOriginPath
                "\"BUSINESS_TYPE\" TEXT," + // 2: businessType
                "\"FILE_TYPE\" TEXT," + // 3: fileType
                "\"FILE_QNID\" INTEGER NOT NULL ," + // 4: fileQNId
                "\"FILE_URL\" TEXT," + // 5: fileUrl
                "\"FILE_COVER_QNID\" INTEGER NOT NULL ," + // 6: fileCoverQNId
                "\"FILE_COVER_URL\" TEXT," + // 7: fileCoverUrl
                "\"FILE_IS_ORIGIN\" INTEGER NOT NULL ," + // 8: fileIsOrigin
                "\"FILE_WIDTH\" INTEGER NOT NULL ," + // 9: fileWidth
                "\"FILE_HEIGHT\" INTEGER NOT NULL ," + // 10: fileHeight
                "\"FILE_START_TIME\" INTEGER NOT NULL ," + // 11: fileStartTime
                "\"FILE_END_TIME\" INTEGER NOT NULL ," + // 12: fileEndTime
                "\"USER_ID\" TEXT," + // 13: userId
                "\"LOGIN_STRING\" TEXT);"); // 14: loginString
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"biz_upload_file_entity_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadFileEntity entity) {
        // A null string is skipped rather than bound, so clearing first makes that parameter NULL
        // instead of the previous entity's value on a reused statement.
        stmt.clearBindings();

        String filePrimaryKey = entity.getKey();
        if (filePrimaryKey != null) {
            // SQLite parameters are 1-based, so each bind index is the property ordinal plus one;
            // FileOriginPath, ordinal 1, binds at index 2.
            stmt.bindString(1, filePrimaryKey);
        }
 
        String fileOriginPath = entity.getOriginPath();
        if (fileOriginPath != null) {
            stmt.bindString(2, fileOriginPath);
        }
 
        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(3, businessType);
        }
 
        String fileType = entity.getMediaType();
        if (fileType != null) {
            stmt.bindString(4, fileType);
        }
        // Primitive fields are bound without a null check, so they always carry a value.
        stmt.bindLong(5, entity.getQnId());
 
        String fileUrl = entity.getUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
        stmt.bindLong(7, entity.getCoverQnId());
 
        String fileCoverUrl = entity.getCoverUrl();
        if (fileCoverUrl != null) {
            stmt.bindString(8, fileCoverUrl);
        }
        // true is written as 1L and false as 0L, matching the nonzero test in readEntity.
        stmt.bindLong(9, entity.isOrigin() ? 1L: 0L);
        // int width and height are widened to long for bindLong; the value is unchanged.
        stmt.bindLong(10, entity.getWidth());
        stmt.bindLong(11, entity.getHeight());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
 
        String loginString = entity.getLoginString();
        if (loginString != null) {
            stmt.bindString(15, loginString);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadFileEntity entity) {
        // Same binding through greenDAO's DatabaseStatement wrapper; both overloads must list
        // identical indexes or the two statement paths would write different rows.
        stmt.clearBindings();

        String filePrimaryKey = entity.getKey();
        if (filePrimaryKey != null) {
            stmt.bindString(1, filePrimaryKey);
        }
 
        String fileOriginPath = entity.getOriginPath();
        if (fileOriginPath != null) {
            stmt.bindString(2, fileOriginPath);
        }
 
        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(3, businessType);
        }
 
        String fileType = entity.getMediaType();
        if (fileType != null) {
            stmt.bindString(4, fileType);
        }
        stmt.bindLong(5, entity.getQnId());
 
        String fileUrl = entity.getUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
        stmt.bindLong(7, entity.getCoverQnId());
 
        String fileCoverUrl = entity.getCoverUrl();
        if (fileCoverUrl != null) {
            stmt.bindString(8, fileCoverUrl);
        }
        stmt.bindLong(9, entity.isOrigin() ? 1L: 0L);
        stmt.bindLong(10, entity.getWidth());
        stmt.bindLong(11, entity.getHeight());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
 
        String loginString = entity.getLoginString();
        if (loginString != null) {
            stmt.bindString(15, loginString);
        }
    }

    /** Reads the row at offset into the given entity (the same columns as readEntity). */
    @Override
    public void readEntity(Cursor cursor, UploadFileEntity entity, int offset) {
        // Builds a temporary entity from the row and copies all 15 fields across, so a new column
        // has to be added both to the constructor call and to this copy list.
        UploadFileEntity row = readEntity(cursor, offset);
        entity.setKey(row.getKey());
        entity.setOriginPath(row.getOriginPath());
        entity.setBusinessType(row.getBusinessType());
        entity.setMediaType(row.getMediaType());
        entity.setQnId(row.getQnId());
        entity.setUrl(row.getUrl());
        entity.setCoverQnId(row.getCoverQnId());
        entity.setCoverUrl(row.getCoverUrl());
        entity.setOrigin(row.isOrigin());
        entity.setWidth(row.getWidth());
        entity.setHeight(row.getHeight());
        entity.setStartTime(row.getStartTime());
        entity.setEndTime(row.getEndTime());
        entity.setUserId(row.getUserId());
        entity.setLoginString(row.getLoginString());
    }

    @Override
    protected final String updateKeyAfterInsert(UploadFileEntity entity, long rowId) {
        // The key is the entity's own string, so the SQLite rowid is ignored and the entity is not
        // changed after insert.
        return entity.getKey();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this table's block, at offset plus 0; SQL NULL comes
        // back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public UploadFileEntity readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so column n is read at offset
        // plus n; TEXT columns check isNull to give null, and fileIsOrigin is read as a short,
        // where any nonzero value means true.
        UploadFileEntity entity = new UploadFileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // filePrimaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileOriginPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // businessType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileType
            cursor.getLong(offset + 4), // fileQNId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileUrl
            cursor.getLong(offset + 6), // fileCoverQNId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileCoverUrl
            cursor.getShort(offset + 8) != 0, // fileIsOrigin
            cursor.getInt(offset + 9), // fileWidth
            cursor.getInt(offset + 10), // fileHeight
            cursor.getLong(offset + 11), // fileStartTime
            cursor.getLong(offset + 12), // fileEndTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // loginString
        );
        // The constructor arguments follow Properties order, so reordering the columns means
        // changing this call as well.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public String getKey(UploadFileEntity entity) {
        // A null entity yields a null key here rather than an exception.
        if (entity != null) {
            return entity.getKey();
        }
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UploadFileEntity entity) {
        // An entity with a null key reports false; bindValues would leave parameter 1 as NULL,
        // which the NOT NULL primary key rejects.
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows, matched by the string key.
        return true;
    }

}
