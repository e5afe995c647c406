/*
 * Provides the reminder database. createOpenHelper builds the SQLite helper whose delegate
 * creates, drops, opens and validates the two tables. The DAO getters each hand out one DAO
 * instance, made on first use. On open the delegate stores the database and sets up invalidation
 * tracking before any registered callbacks run. Schema validation compares each table with its
 * expected columns and fails at the first table that differs, with a message naming that table.
 */
package com.lorretix.apps.mika.page.remind.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.remind.dao.CalendarDao;
import app.remind.dao.CalendarDaoImpl;
import app.remind.dao.RemindDao;
import app.remind.dao.RemindDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database over REMIND_ENTITY and CALENDAR_ENTITY at schema version 1, in the form Room's
 * generator gives (the tree has no annotation processor). The CREATE statements, the column
 * checks and the hash must be kept in step with the two entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RemindDb_Impl extends RemindDb {

    // Assigned only inside remindDao() and then read without a lock. volatile makes the assigned
    // instance visible to other threads.
    private volatile RemindDao remindDao;

    private volatile CalendarDao calendarDao;

    @Override
    public RemindDao remindDao() {
        // Double-checked locking: the unlocked read covers the usual case, and the second check
        // inside the lock stops two threads from each building a DAO.
        if (remindDao != null) {
            return remindDao;
        }
        synchronized (this) {
            if (remindDao == null) {
                remindDao = new RemindDaoImpl(this);
            }
            return remindDao;
        }
    }

    @Override
    public CalendarDao calendarDao() {
        // Uses the same double-checked scheme as remindDao and locks on the same monitor.
        if (calendarDao != null) {
            return calendarDao;
        }
        synchronized (this) {
            if (calendarDao == null) {
                calendarDao = new CalendarDaoImpl(this);
            }
            return calendarDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Must run off the main thread. Both deletes share one transaction, so either both tables
        // are emptied or neither is.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `REMIND_ENTITY`");
            db.execSQL("DELETE FROM `CALENDAR_ENTITY`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the changes into the main
            // file. VACUUM runs only outside a transaction, because SQLite rejects it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both table names are observed. The two empty maps mean there are no shadow tables and no
        // views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "REMIND_ENTITY", "CALENDAR_ENTITY");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 given to the delegate is the schema version, which the helper compares with the
        // version stored in the database file.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `REMIND_ENTITY` (`_id` INTEGER NOT NULL, `reminder_type` INTEGER NOT NULL, `content` TEXT, `start_ts` INTEGER NOT NULL, `end_ts` INTEGER NOT NULL, `action_code` TEXT, `action_desc` TEXT, `location_longitude` TEXT, `location_latitude` TEXT, `location_desc` TEXT, `reminder_status` INTEGER NOT NULL, `show_text` TEXT, `create_ts` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `CALENDAR_ENTITY` (`_id` INTEGER NOT NULL, `calendar_event_id` INTEGER NOT NULL, `work_request_id` TEXT, PRIMARY KEY(`_id`))");
                // room_master_table keeps the identity hash in its single row, whose id is 42. The
                // same hash is passed to the helper below and checked on open, which catches a
                // schema that changed without a version bump.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1e4a0f6c3d2e7a8b9c0d1e2f3a4b5c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `REMIND_ENTITY`");
                db.execSQL("DROP TABLE IF EXISTS `CALENDAR_ENTITY`");
                // Registered callbacks are told of the destructive migration after both tables are
                // dropped.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker set up before the user
                // callbacks run, so the tracker is ready for any query those callbacks make.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Room's FTS sync triggers are dropped before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The expected columns mirror the CREATE statement above: name, type, not-null
                // flag and primary-key position, which is 1 for _id and 0 for every other column.
                // Changing one side without the other makes validation fail on open.
                HashMap<String, TableInfo.Column> remindColumns = new HashMap<>(13);
                remindColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("reminder_type", new TableInfo.Column("reminder_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("start_ts", new TableInfo.Column("start_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("end_ts", new TableInfo.Column("end_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("action_code", new TableInfo.Column("action_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("action_desc", new TableInfo.Column("action_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("location_longitude", new TableInfo.Column("location_longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("location_latitude", new TableInfo.Column("location_latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("location_desc", new TableInfo.Column("location_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("reminder_status", new TableInfo.Column("reminder_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("show_text", new TableInfo.Column("show_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                remindColumns.put("create_ts", new TableInfo.Column("create_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo remindInfo = new TableInfo("REMIND_ENTITY", remindColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read takes the real schema from the open database. Any difference in
                // columns, foreign keys or indexes fails validation, and the message holds both
                // descriptions.
                TableInfo remindExisting = TableInfo.read(db, "REMIND_ENTITY");
                if (!remindInfo.equals(remindExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "REMIND_ENTITY(com.lorretix.apps.mika.page.remind.db.RemindEntity).\n Expected:\n" + remindInfo + "\n Found:\n" + remindExisting);
                }
                HashMap<String, TableInfo.Column> calendarColumns = new HashMap<>(3);
                calendarColumns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                calendarColumns.put("calendar_event_id", new TableInfo.Column("calendar_event_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                calendarColumns.put("work_request_id", new TableInfo.Column("work_request_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo calendarInfo = new TableInfo("CALENDAR_ENTITY", calendarColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo calendarExisting = TableInfo.read(db, "CALENDAR_ENTITY");
                if (!calendarInfo.equals(calendarExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "CALENDAR_ENTITY(com.lorretix.apps.mika.page.remind.db.CalendarEntity).\n Expected:\n" + calendarInfo + "\n Found:\n" + calendarExisting);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5b1e4a0f6c3d2e7a8b9c0d1e2f3a4b5c", "a3f1c2d4e5b6978812ab34cd56ef7890");
        // The two strings passed to the helper above are the identity hash, which matches the one
        // in room_master_table, and the legacy hash. The helper is then built by the configured
        // factory with the context and database name.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build());
    }

    @Override
    public List getAutoMigrations(Map map) {
        // No auto-migrations and no auto-migration specs are declared.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        // Maps each DAO class to the type converters that its implementation reports it needs.
        HashMap map = new HashMap();
        map.put(RemindDao.class, RemindDaoImpl.getRequiredConverters());
        map.put(CalendarDao.class, CalendarDaoImpl.getRequiredConverters());
        return map;
    }
}
