/*
 * Room database with one table, VOICE_ENTITY, whose primary key is the integer column BABY_ID.
 * createOpenHelper supplies a RoomOpenHelper delegate at schema version 1 that creates, drops,
 * validates and opens the table. getVoiceDao() lazily builds a single VoiceEntityDao_Impl over
 * this database and returns it on every later call. VOICE_ENTITY is named in clearAllTables, the
 * invalidation tracker and every delegate step, so those must change together with the schema.
 */
package com.lorretix.speech.voiceprint.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import voicedao.VoiceDao;
import voicedao.VoiceEntityDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VoiceDb_Impl extends VoiceDb {

    /**
     * Volatile so a thread taking the unlocked path in getVoiceDao() never sees a partly
     * constructed DAO.
     */
    private volatile VoiceDao cachedDao;

    @Override // com.lorretix.speech.voiceprint.db.VoiceDb
    public VoiceDao getVoiceDao() {
        VoiceDao voiceDao;
        // Once set, the DAO is returned without locking; the repeated null check under the lock
        // keeps concurrent first callers from each creating one.
        if (this.cachedDao != null) {
            return this.cachedDao;
        }
        synchronized (this) {
            if (this.cachedDao == null) {
                this.cachedDao = new VoiceEntityDao_Impl(this);
            }
            voiceDao = this.cachedDao;
        }
        return voiceDao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Blocking disk work, so calls from the main thread are rejected before anything is
        // deleted.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `VOICE_ENTITY`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Executed in finally even after a failed delete; the full checkpoint flushes the
            // write-ahead log into the main file so VACUUM can reclaim its pages.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite does not allow VACUUM within a transaction, so it is skipped when an
            // enclosing transaction remains open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are registered; invalidation covers VOICE_ENTITY alone.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "VOICE_ENTITY");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 1 goes to the delegate; the first hash afterwards must match the row
        // createAllTables writes into room_master_table, otherwise the open fails as a schema
        // mismatch.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `VOICE_ENTITY` (`BABY_ID` INTEGER NOT NULL, `FEATURE_ID` TEXT NOT NULL, `GROUP_ID` TEXT NOT NULL, `UID` TEXT, PRIMARY KEY(`BABY_ID`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Fixed row id 42 stores the identity hash; OR REPLACE overwrites it rather than
                // adding a second row.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c2af153bbfc211aa63034251c12a994')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `VOICE_ENTITY`");
                // Registered callbacks hear of the destructive migration only after the table is
                // gone; a null list is treated as no callbacks.
                if (VoiceDb_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < VoiceDb_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) VoiceDb_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (VoiceDb_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < VoiceDb_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) VoiceDb_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Assigning mDatabase first lets the invalidation tracker and the onOpen callbacks
                // that follow use the open connection.
                VoiceDb_Impl.this.mDatabase = supportSQLiteDatabase;
                VoiceDb_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (VoiceDb_Impl.this.mCallbacks != null) {
                    for (int i = 0; i < VoiceDb_Impl.this.mCallbacks.size(); i++) {
                        ((RoomDatabase.Callback) VoiceDb_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops FTS sync triggers ahead of a migration; no FTS table is declared here.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(4);
                // BABY_ID is an INTEGER primary key at position 1; FEATURE_ID and GROUP_ID are NOT
                // NULL text, and only UID may be null.
                hashMap.put("BABY_ID", new TableInfo.Column("BABY_ID", "INTEGER", true, 1, null, 1));
                hashMap.put("FEATURE_ID", new TableInfo.Column("FEATURE_ID", "TEXT", true, 0, null, 1));
                hashMap.put("GROUP_ID", new TableInfo.Column("GROUP_ID", "TEXT", true, 0, null, 1));
                hashMap.put("UID", new TableInfo.Column("UID", "TEXT", false, 0, null, 1));
                // Foreign keys and indices are expected to be absent, so an existing table with
                // either does not compare equal and fails validation.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("VOICE_ENTITY", hashMap, hashSet, hashSet2);
                TableInfo existingInfo = TableInfo.read(supportSQLiteDatabase, "VOICE_ENTITY");
                if (tableInfo.equals(existingInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The failure text carries both the expected and the found table descriptions.
                return new RoomOpenHelper.ValidationResult(false, "VOICE_ENTITY(com.lorretix.speech.voiceprint.db.VoiceEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + existingInfo);
            }
        }, "3c2af153bbfc211aa63034251c12a994", "79bb9051d55892d00ee7d93f552e44df");
        // The helper factory from the configuration creates the actual open helper, given its
        // context, database name and RoomOpenHelper as callback.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        // Returns an empty list; no auto-migrations exist and the incoming map is not read.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    protected Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Records, under the VoiceDao interface class, the converters VoiceEntityDao_Impl reports
        // it needs.
        hashMap.put(VoiceDao.class, VoiceEntityDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
