/*
 * Stores and reads voiceprint rows in the VOICE_ENTITY table of the Room database given to the
 * constructor. Inserts go through an insertion adapter that binds all four columns to an INSERT OR
 * REPLACE, deletes go through one shared prepared statement keyed by BABY_ID, and getAll maps
 * every row to a VoiceEntity. The adapter and the delete statement are built once in the
 * constructor and reused on each call. Each write runs in its own transaction, and each method
 * first asserts that it is not inside a suspending transaction.
 */
package voicedao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorretix.speech.voiceprint.db.VoiceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VoiceEntityDao_Impl implements VoiceDao {
    private final RoomDatabase __db;

    /**
     * Compiles its insert once and binds one entity per call through bind below.
     */
    private final EntityInsertionAdapter<VoiceEntity> __insertionAdapterOfVoiceEntity;

    /**
     * Hands out one compiled delete statement; each acquire must be matched by a release, as
     * deleteById does in its outer finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public VoiceEntityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVoiceEntity = new EntityInsertionAdapter<VoiceEntity>(__db) {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that clashes with an existing row on a unique key
                // replaces that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `VOICE_ENTITY` (`BABY_ID`,`FEATURE_ID`,`GROUP_ID`,`UID`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, VoiceEntity value) {
                // Placeholders are 1-based and follow the column order of the query: BABY_ID,
                // FEATURE_ID, GROUP_ID, UID.
                stmt.bindLong(1, value.getBabyId());
                stmt.bindString(2, value.getFeatureId());
                stmt.bindString(3, value.getGroupId());
                // UID is the only column bound with a null check; a null UID is written as SQL
                // NULL, and getAll reads it back as null.
                if (value.getUid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUid());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM VOICE_ENTITY WHERE BABY_ID = ?";
            }
        };
    }

    @Override
    public void insert(VoiceEntity entity) {
        __db.assertNotSuspendingTransaction();
        // The transaction is marked successful only after the insert returns, so an exception from
        // the adapter rolls the write back in endTransaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfVoiceEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(int babyId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, babyId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Releasing in the outer finally gives the shared statement back even when the delete
            // throws, so later calls can acquire it again.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public List<VoiceEntity> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VOICE_ENTITY", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // here instead of reading the wrong field.
            final int _cursorIndexOfBabyId = CursorUtil.getColumnIndexOrThrow(_cursor, "BABY_ID");
            final int _cursorIndexOfFeatureId = CursorUtil.getColumnIndexOrThrow(_cursor, "FEATURE_ID");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_ID");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "UID");
            // An empty table gives an empty list, never null.
            final List<VoiceEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new VoiceEntity(
                        _cursor.getInt(_cursorIndexOfBabyId),
                        _cursor.getString(_cursorIndexOfFeatureId),
                        _cursor.getString(_cursorIndexOfGroupId),
                        _cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid)));
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when building an entity throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list: the mapping above reads and writes only ints and strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
