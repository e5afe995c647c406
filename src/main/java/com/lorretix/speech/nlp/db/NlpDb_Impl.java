/*
 * Room database with one table, NLP_ENTITY, keyed by the text column SID. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens that schema at version 1. dao()
 * lazily builds a single NlpEntityDaoImpl bound to this database and reuses it afterwards. The
 * table name is spelled out in clearAllTables, createInvalidationTracker and each delegate step,
 * so a schema change must be made in all of them together.
 */
package com.lorretix.speech.nlp.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.speech.db.NlpEntityDao;
import app.speech.db.NlpEntityDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NlpDb_Impl extends NlpDb {

    /**
     * Volatile so the unlocked read in dao() only sees a DAO that another thread has fully
     * constructed.
     */
    private volatile NlpEntityDao cachedDao;

    @Override // com.lorretix.speech.nlp.db.NlpDb
    public NlpEntityDao dao() {
        NlpEntityDao nlpEntityDao;
        // Fast path with no lock once the DAO exists; the second null check inside the lock stops
        // two racing threads from each creating one.
        if (this.cachedDao != null) {
            return this.cachedDao;
        }
        synchronized (this) {
            if (this.cachedDao == null) {
                this.cachedDao = new NlpEntityDaoImpl(this);
            }
            nlpEntityDao = this.cachedDao;
        }
        return nlpEntityDao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Rejects calls from the main thread, since the delete, checkpoint and VACUUM below block
        // on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `NLP_ENTITY`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so it happens even if the delete failed; the full WAL checkpoint
            // moves logged pages into the main file before VACUUM compacts it.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps, so observers are notified only for changes to
        // NLP_ENTITY itself.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "NLP_ENTITY");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate declares schema version 1. The first hash string after it must equal the
        // one createAllTables stores in room_master_table, or opening reports a schema mismatch.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `NLP_ENTITY` (`SID` TEXT NOT NULL, `RC` INTEGER NOT NULL, `TEXT` TEXT, `UUID` TEXT, `TIME` INTEGER NOT NULL, PRIMARY KEY(`SID`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash; INSERT OR REPLACE keeps a single row even if
                // table creation runs again.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd1ed050a9d3c3ce8ed3e9534e63985b7')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `NLP_ENTITY`");
                // After the drop, each registered callback is told of the destructive migration; a
                // null list means none were registered.
                if (NlpDb_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < NlpDb_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) NlpDb_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (NlpDb_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < NlpDb_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) NlpDb_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set before the invalidation tracker is initialised and before user
                // callbacks run, so both see the opened database.
                NlpDb_Impl.this.mDatabase = supportSQLiteDatabase;
                NlpDb_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (NlpDb_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < NlpDb_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) NlpDb_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes FTS sync triggers before migrating, although this schema declares no FTS
                // table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(5);
                // Arguments are name, declared type, NOT NULL, primary-key position and default;
                // SID alone has position 1, and only TEXT and UUID may be null.
                hashMap.put("SID", new TableInfo.Column("SID", "TEXT", true, 1, null, 1));
                hashMap.put("RC", new TableInfo.Column("RC", "INTEGER", true, 0, null, 1));
                hashMap.put("TEXT", new TableInfo.Column("TEXT", "TEXT", false, 0, null, 1));
                hashMap.put("UUID", new TableInfo.Column("UUID", "TEXT", false, 0, null, 1));
                hashMap.put("TIME", new TableInfo.Column("TIME", "INTEGER", true, 0, null, 1));
                // Empty foreign-key and index sets, so an existing table carrying any foreign key
                // or index no longer equals the expected info and fails validation.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("NLP_ENTITY", hashMap, hashSet, hashSet2);
                TableInfo existingInfo = TableInfo.read(supportSQLiteDatabase, "NLP_ENTITY");
                if (tableInfo.equals(existingInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // Prints both table descriptions so the differing columns can be read directly
                // from the failure.
                return new RoomOpenHelper.ValidationResult(false, "NLP_ENTITY(com.lorretix.speech.nlp.db.NlpEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingInfo);
            }
        }, "d1ed050a9d3c3ce8ed3e9534e63985b7", "d4f70f2be9e1b905bf75ff28ad416c98");
        // The configured factory builds the real helper from the context and database name, with
        // RoomOpenHelper as its lifecycle callback.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        // No auto-migrations are declared; the spec map argument is not used.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    protected Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Keys the converters NlpEntityDaoImpl reports as required by the DAO interface class.
        hashMap.put(NlpEntityDao.class, NlpEntityDaoImpl.getRequiredConverters());
        return hashMap;
    }
}
