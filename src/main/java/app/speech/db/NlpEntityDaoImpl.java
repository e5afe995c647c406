/*
 * Implements NlpEntityDao over a Room database with fixed SQL on the NLP_ENTITY table. The
 * constructor builds the compiled statements once: an insertion adapter and two reusable delete
 * statements. Each write runs inside its own transaction. getAll maps every cursor row back to an
 * NlpEntity in the column order SID, RC, TEXT, UUID, TIME.
 */
package app.speech.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorretix.speech.nlp.db.NlpEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NlpEntityDaoImpl implements NlpEntityDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<NlpEntity> __insertionAdapterOfNlpEntity;

    /**
     * SharedSQLiteStatement hands out one compiled statement at a time through acquire and takes
     * it back through release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteBySid;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public NlpEntityDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNlpEntity = new EntityInsertionAdapter<NlpEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes an insert whose key collides with an existing row replace that
                // row instead of failing.
                return "INSERT OR REPLACE INTO `NLP_ENTITY` (`SID`,`RC`,`TEXT`,`UUID`,`TIME`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, NlpEntity value) {
                // Parameter order must match the column list above: SID, RC, TEXT, UUID, TIME.
                // SID, RC and TIME are bound without null checks, and only TEXT and UUID may be
                // stored as NULL.
                stmt.bindString(1, value.getSid());
                stmt.bindLong(2, value.getRc());
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
                if (value.getUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUuid());
                }
                stmt.bindLong(5, value.getTime());
            }
        };
        this.__preparedStmtOfDeleteBySid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM NLP_ENTITY WHERE SID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM NLP_ENTITY";
                return _query;
            }
        };
    }

    @Override
    public void insert(NlpEntity entity) {
        // Room throws IllegalStateException here if a suspending transaction is active on this
        // thread.
        __db.assertNotSuspendingTransaction();
        // The transaction makes the insert all-or-nothing. Without setTransactionSuccessful,
        // endTransaction rolls it back, which is what happens when insert throws.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNlpEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBySid(String sid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySid.acquire();
        int _argIndex = 1;
        // The sid is bound before the transaction starts. The outer finally releases the shared
        // statement so it returns for reuse even if the delete throws.
        _stmt.bindString(_argIndex, sid);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteBySid.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // Removes every row. The count of deleted rows is not returned to the caller.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<NlpEntity> getAll() {
        final String _sql = "SELECT * FROM NLP_ENTITY";
        // The query takes zero bind arguments. The query object comes from a pool and is given
        // back by release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "SID");
            final int _cursorIndexOfRc = CursorUtil.getColumnIndexOrThrow(_cursor, "RC");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME");
            // The list is presized to the row count. An empty table yields an empty list, not
            // null.
            final List<NlpEntity> _result = new ArrayList<NlpEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NlpEntity _item;
                final String _tmpSid;
                _tmpSid = _cursor.getString(_cursorIndexOfSid);
                final int _tmpRc;
                _tmpRc = _cursor.getInt(_cursorIndexOfRc);
                final String _tmpText;
                // SQL NULL in TEXT or UUID becomes a Java null, while RC is read as int and TIME
                // as long.
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item = new NlpEntity(_tmpSid,_tmpRc,_tmpText,_tmpUuid,_tmpTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the shared immutable empty list, so adding to it throws.
     */
    public static List<NlpEntity> emptyEntities() {
        return Collections.emptyList();
    }

    /**
     * An empty list means this DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
