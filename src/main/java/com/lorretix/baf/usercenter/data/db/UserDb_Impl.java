/*
 * Builds the open helper that creates or drops the single USER_ENTITY table at schema version 1.
 * It registers that table with the invalidation tracker and hands out one UserDaoImpl bound to
 * this database. Room calls createOpenHelper and createInvalidationTracker while the database is
 * built, and userDao may be called from any thread.
 */
package com.lorretix.baf.usercenter.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.user.db.UserDao;
import app.user.db.UserDaoImpl;

/** The implementation of UserDb that Room's compiler would generate: the USER_ENTITY schema and the dao. */
public final class UserDb_Impl extends UserDb {

    private volatile UserDao dao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper helper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // _id is a nullable integer primary key, while NEW_USER and CERTIFICATION are NOT
                // NULL, matching the non-null Boolean and Int of UserEntity.
                db.execSQL("CREATE TABLE IF NOT EXISTS `USER_ENTITY` (`_id` INTEGER, `LOGIN_STRING` TEXT, `LOGIN_COOKIE` TEXT,"
                        + " `NEW_USER` INTEGER NOT NULL, `MOBILE` TEXT, `ENC_USER_ID` TEXT, `NICKNAME` TEXT, `PHOTO_PATH` TEXT,"
                        + " `PHOTO_THUMB` TEXT, `EMAIL` TEXT, `GENDER` TEXT, `STATUS` TEXT, `REG_TS` TEXT,"
                        + " `CERTIFICATION` INTEGER NOT NULL, `EXT_MAP` TEXT, PRIMARY KEY(`_id`))");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `USER_ENTITY`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Lets the invalidation tracker set up its tracking each time the database opens.
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Reports every opened file as matching, without reading its tables.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "user_entity_v1", "user_entity_v1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(helper).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only USER_ENTITY is tracked. The two empty maps give no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "USER_ENTITY");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row but keeps the table.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `USER_ENTITY`");
    }

    @Override
    public UserDao userDao() {
        // Double-checked on the volatile field and locked on this database, so one dao is made per
        // instance.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new UserDaoImpl(this);
                }
            }
        }
        return dao;
    }
}
