/*
 * Implements the calendar DAO over a Room database by running fixed SQL against the
 * CALENDAR_ENTITY table, which holds an int _id, a long calendar_event_id and a nullable text
 * work_request_id. The constructor builds reusable statement holders once. Each method borrows a
 * pooled query or shared statement, binds its arguments, runs it and hands it back in a finally
 * block, so the object is returned even on failure. Reads map each cursor row to a CalendarEntity
 * by column name, and writes run inside a transaction that commits only if the statement
 * completes. Every method first asserts that the caller is not inside a suspending transaction.
 */
package app.remind.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorretix.apps.mika.page.remind.db.CalendarEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CalendarDaoImpl implements CalendarDao {
    // Database that every query, shared statement and transaction in this class runs against; it
    // is also handed to each holder built in the constructor.
    private final RoomDatabase __db;

    // Insert holder behind insert; its INSERT OR REPLACE query makes inserting an upsert rather
    // than a failing call on conflict.
    private final EntityInsertionAdapter<CalendarEntity> __insertionAdapterOfCalendarEntity;

    private final EntityDeletionOrUpdateAdapter<CalendarEntity> __updateAdapterOfCalendarEntity;

    // Compiled DELETE reused by deleteAll; each acquire must be paired with a release so the next
    // call can take it again.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    // Only attaches the statement holders to the given database; none of their SQL runs until a
    // DAO method uses them.
    public CalendarDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCalendarEntity = new EntityInsertionAdapter<CalendarEntity>(__db) {
            @Override
            protected void bind(SupportSQLiteStatement statement, CalendarEntity value) {
                // Bind positions are 1-based and follow the column list in createQuery: 1 is _id,
                // 2 is calendar_event_id and 3 is work_request_id.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getCalendarEventId());
                // A null workRequestId is written as SQL NULL, so CalendarEntity(5, 42, null)
                // binds 5, 42 and NULL.
                if (value.getWorkRequestId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getWorkRequestId());
                }
            }

            @Override
            protected String createQuery() {
                // If the new row conflicts with a stored one on a unique key, OR REPLACE removes
                // the old row and inserts this one instead of raising a constraint error.
                return "INSERT OR REPLACE INTO `CALENDAR_ENTITY` (`_id`,`calendar_event_id`,`work_request_id`) VALUES (?,?,?)";
            }
        };
        this.__updateAdapterOfCalendarEntity = new EntityDeletionOrUpdateAdapter<CalendarEntity>(__db) {
            @Override
            protected void bind(SupportSQLiteStatement statement, CalendarEntity value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getCalendarEventId());
                if (value.getWorkRequestId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getWorkRequestId());
                }
                statement.bindLong(4, value.getId());
            }

            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `CALENDAR_ENTITY` SET `_id` = ?,`calendar_event_id` = ?,`work_request_id` = ? WHERE `_id` = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM CALENDAR_ENTITY";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM CALENDAR_ENTITY WHERE _id = ?";
                return _query;
            }
        };
    }

    // No type converters are needed because every column maps directly to int, long or String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Returns every stored row, in whatever order SQLite yields since there is no ORDER BY; an
    // empty table gives an empty list, never null.
    @Override
    public List<CalendarEntity> getAll() {
        final String _sql = "SELECT * FROM CALENDAR_ENTITY";
        // Borrows a pooled query object with zero argument slots; it is released in the finally
        // block together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks for the cursor without copying it, and null supplies no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, because SELECT * does
            // not fix them; a missing column throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfCalendarEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendar_event_id");
            final int _cursorIndexOfWorkRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_request_id");
            // Presized to the row count and left empty when the table has no rows.
            final List<CalendarEntity> _result = new ArrayList<CalendarEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CalendarEntity _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final long _tmpCalendarEventId;
                _tmpCalendarEventId = _cursor.getLong(_cursorIndexOfCalendarEventId);
                final String _tmpWorkRequestId;
                // A stored NULL becomes a null field, the reverse of how the insert adapter writes
                // a null as NULL.
                if (_cursor.isNull(_cursorIndexOfWorkRequestId)) {
                    _tmpWorkRequestId = null;
                } else {
                    _tmpWorkRequestId = _cursor.getString(_cursorIndexOfWorkRequestId);
                }
                _item = new CalendarEntity(_tmpId,_tmpCalendarEventId,_tmpWorkRequestId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query must happen even when mapping throws, or
            // the pooled query object is never returned.
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one row by _id and returns null when none matches; if several matched, only the
    // first would be read.
    @Override
    public CalendarEntity getById(int id) {
        final String _sql = "SELECT * FROM CALENDAR_ENTITY WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfCalendarEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendar_event_id");
            final int _cursorIndexOfWorkRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_request_id");
            final CalendarEntity _result;
            // moveToFirst is false on an empty result, which is what selects the null return.
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final long _tmpCalendarEventId;
                _tmpCalendarEventId = _cursor.getLong(_cursorIndexOfCalendarEventId);
                final String _tmpWorkRequestId;
                if (_cursor.isNull(_cursorIndexOfWorkRequestId)) {
                    _tmpWorkRequestId = null;
                } else {
                    _tmpWorkRequestId = _cursor.getString(_cursorIndexOfWorkRequestId);
                }
                _result = new CalendarEntity(_tmpId,_tmpCalendarEventId,_tmpWorkRequestId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(CalendarEntity calendarEntity) {
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction: setTransactionSuccessful is reached only if the
        // insert does not throw, so endTransaction commits on success and rolls back otherwise.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCalendarEntity.insert(calendarEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled DELETE; the outer finally hands it back even if the
        // transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // Removes every row; on an empty table it affects zero rows and still commits.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
