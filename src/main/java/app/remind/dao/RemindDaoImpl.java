/*
 * Implements the reminder DAO over a Room database with fixed SQL on the REMIND_ENTITY table,
 * whose thirteen columns map one-to-one to the RemindEntity constructor arguments. The constructor
 * builds the statement holders once. Each method borrows a pooled query or shared statement, binds
 * its arguments, runs it and gives it back in a finally block. Reads resolve column positions by
 * name and turn each row into a RemindEntity, mapping SQL NULL to null for the seven text columns.
 * Inserts and deletes each run inside their own transaction, which commits only if the statement
 * completes without throwing.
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

import com.lorretix.apps.mika.page.remind.db.RemindEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RemindDaoImpl implements RemindDao {
    // Database that every query, shared statement and transaction below runs against; it is also
    // passed to each holder built in the constructor.
    private final RoomDatabase __db;

    // Insert holder shared by insert and insertAll; its OR REPLACE query turns a conflicting
    // insert into a replacement.
    private final EntityInsertionAdapter<RemindEntity> __insertionAdapterOfRemindEntity;

    private final EntityDeletionOrUpdateAdapter<RemindEntity> __updateAdapterOfRemindEntity;

    // Shared compiled statement behind deleteAll; acquire and release must be paired so the next
    // call can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Shared compiled statement behind deleteById, with one _id parameter that each call rebinds.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    // Only attaches the statement holders to the given database; none of their SQL runs until a
    // DAO method uses them.
    public RemindDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRemindEntity = new EntityInsertionAdapter<RemindEntity>(__db) {
            @Override
            protected void bind(SupportSQLiteStatement statement, RemindEntity value) {
                // The thirteen 1-based bind positions follow the column list in createQuery, from
                // 1 for _id through 13 for create_ts; adding a column means changing this list,
                // the query and both read paths together.
                statement.bindLong(1, value.getId());
                // Numeric fields are bound directly with bindLong, so rows written here never hold
                // NULL in those columns.
                statement.bindLong(2, value.getReminderType());
                // Each nullable text field is checked first and written as SQL NULL when absent,
                // so a reminder with null content stores NULL in position 3.
                if (value.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getContent());
                }
                // start_ts and end_ts take positions 4 and 5, matching their place in the INSERT
                // column list.
                statement.bindLong(4, value.getStartTs());
                statement.bindLong(5, value.getEndTs());
                if (value.getActionCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getActionCode());
                }
                if (value.getActionDesc() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getActionDesc());
                }
                // Longitude and latitude are kept as text, not numbers, and stored exactly as the
                // entity supplies them.
                if (value.getLocationLongitude() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getLocationLongitude());
                }
                if (value.getLocationLatitude() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getLocationLatitude());
                }
                if (value.getLocationDesc() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getLocationDesc());
                }
                // reminder_status is written as given; getByActionCode later returns only rows
                // where it equals 1.
                statement.bindLong(11, value.getReminderStatus());
                if (value.getShowText() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getShowText());
                }
                // Position 13 must stay in step with the thirteenth column named in the INSERT.
                statement.bindLong(13, value.getCreateTs());
            }

            @Override
            protected String createQuery() {
                // On a uniqueness conflict with a stored row, OR REPLACE deletes the old row and
                // inserts this one, so insert and insertAll act as upserts rather than throwing.
                return "INSERT OR REPLACE INTO `REMIND_ENTITY` (`_id`,`reminder_type`,`content`,`start_ts`,`end_ts`,`action_code`,`action_desc`,`location_longitude`,`location_latitude`,`location_desc`,`reminder_status`,`show_text`,`create_ts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__updateAdapterOfRemindEntity = new EntityDeletionOrUpdateAdapter<RemindEntity>(__db) {
            @Override
            protected void bind(SupportSQLiteStatement statement, RemindEntity value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getReminderType());
                if (value.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getContent());
                }
                statement.bindLong(4, value.getStartTs());
                statement.bindLong(5, value.getEndTs());
                if (value.getActionCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getActionCode());
                }
                if (value.getActionDesc() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getActionDesc());
                }
                if (value.getLocationLongitude() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getLocationLongitude());
                }
                if (value.getLocationLatitude() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getLocationLatitude());
                }
                if (value.getLocationDesc() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getLocationDesc());
                }
                statement.bindLong(11, value.getReminderStatus());
                if (value.getShowText() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getShowText());
                }
                statement.bindLong(13, value.getCreateTs());
                statement.bindLong(14, value.getId());
            }

            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `REMIND_ENTITY` SET `_id` = ?,`reminder_type` = ?,`content` = ?,`start_ts` = ?,`end_ts` = ?,`action_code` = ?,`action_desc` = ?,`location_longitude` = ?,`location_latitude` = ?,`location_desc` = ?,`reminder_status` = ?,`show_text` = ?,`create_ts` = ? WHERE `_id` = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unfiltered DELETE clears the whole table.
                final String _query = "DELETE FROM REMIND_ENTITY";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single parameter is the _id to remove; deleteById binds it before each
                // execution.
                final String _query = "DELETE FROM REMIND_ENTITY WHERE _id = ?";
                return _query;
            }
        };
    }

    // No type converters are needed: every column is read and written as int, long or String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // The whole list is written in one transaction. If any element's insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the earlier ones too, so
    // with five entities a failure on the third leaves none of them stored.
    @Override
    public void insertAll(List<RemindEntity> remindEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter runs its prepared INSERT OR REPLACE once per element in iteration order;
            // an empty list commits a transaction that changes nothing.
            __insertionAdapterOfRemindEntity.insert(remindEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Fetches one reminder by _id and returns null when no row matches; if more than one matched,
    // only the first would be read.
    @Override
    public RemindEntity getById(int id) {
        final String _sql = "SELECT * FROM REMIND_ENTITY WHERE _id = ?";
        // Pooled query with one argument slot; it is released in the finally block with the
        // cursor, so the pool entry is returned even if mapping fails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Position 1 fills the single ? in the WHERE clause.
        _statement.bindLong(_argIndex, id);
        // Fails fast if the calling thread is inside a suspending transaction, before any cursor
        // is opened.
        __db.assertNotSuspendingTransaction();
        // false requests the cursor without copying it, and null supplies no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // All thirteen column positions are resolved by name before reading, since SELECT *
            // does not fix their order; a missing column throws here rather than yielding
            // misplaced data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_type");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfStartTs = CursorUtil.getColumnIndexOrThrow(_cursor, "start_ts");
            final int _cursorIndexOfEndTs = CursorUtil.getColumnIndexOrThrow(_cursor, "end_ts");
            final int _cursorIndexOfActionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "action_code");
            final int _cursorIndexOfActionDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "action_desc");
            final int _cursorIndexOfLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "location_longitude");
            final int _cursorIndexOfLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "location_latitude");
            final int _cursorIndexOfLocationDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "location_desc");
            final int _cursorIndexOfReminderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_status");
            final int _cursorIndexOfShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "show_text");
            final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
            final RemindEntity _result;
            // An empty cursor makes moveToFirst false, which selects the null result.
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                // Integer columns, including start_ts, end_ts and create_ts, are read with getInt
                // to match the int constructor parameters.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpReminderType;
                _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
                final String _tmpContent;
                // Each text column is tested with isNull so a stored NULL comes back as a null
                // field, the reverse of the NULL binding in the insert adapter.
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final int _tmpStartTs;
                _tmpStartTs = _cursor.getInt(_cursorIndexOfStartTs);
                final int _tmpEndTs;
                _tmpEndTs = _cursor.getInt(_cursorIndexOfEndTs);
                final String _tmpActionCode;
                if (_cursor.isNull(_cursorIndexOfActionCode)) {
                    _tmpActionCode = null;
                } else {
                    _tmpActionCode = _cursor.getString(_cursorIndexOfActionCode);
                }
                final String _tmpActionDesc;
                if (_cursor.isNull(_cursorIndexOfActionDesc)) {
                    _tmpActionDesc = null;
                } else {
                    _tmpActionDesc = _cursor.getString(_cursorIndexOfActionDesc);
                }
                final String _tmpLocationLongitude;
                if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
                    _tmpLocationLongitude = null;
                } else {
                    _tmpLocationLongitude = _cursor.getString(_cursorIndexOfLocationLongitude);
                }
                final String _tmpLocationLatitude;
                if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
                    _tmpLocationLatitude = null;
                } else {
                    _tmpLocationLatitude = _cursor.getString(_cursorIndexOfLocationLatitude);
                }
                final String _tmpLocationDesc;
                if (_cursor.isNull(_cursorIndexOfLocationDesc)) {
                    _tmpLocationDesc = null;
                } else {
                    _tmpLocationDesc = _cursor.getString(_cursorIndexOfLocationDesc);
                }
                final int _tmpReminderStatus;
                _tmpReminderStatus = _cursor.getInt(_cursorIndexOfReminderStatus);
                final String _tmpShowText;
                if (_cursor.isNull(_cursorIndexOfShowText)) {
                    _tmpShowText = null;
                } else {
                    _tmpShowText = _cursor.getString(_cursorIndexOfShowText);
                }
                final int _tmpCreateTs;
                _tmpCreateTs = _cursor.getInt(_cursorIndexOfCreateTs);
                // Arguments follow the constructor's order, which matches the column order in the
                // insert query.
                _result = new RemindEntity(_tmpId,_tmpReminderType,_tmpContent,_tmpStartTs,_tmpEndTs,_tmpActionCode,_tmpActionDesc,_tmpLocationLongitude,_tmpLocationLatitude,_tmpLocationDesc,_tmpReminderStatus,_tmpShowText,_tmpCreateTs);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and pooled query are freed on every path, including the null result and
            // exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every reminder whose action_code equals the argument and whose reminder_status is 1;
    // rows with the same code but another status are skipped. For example, three rows with code X
    // and statuses 1, 0 and 1 give a list of two.
    @Override
    public List<RemindEntity> getByActionCode(String actionCode) {
        final String _sql = "SELECT * FROM REMIND_ENTITY WHERE action_code = ? AND reminder_status = 1";
        // One argument slot, filled with the action code below; reminder_status = 1 is fixed in
        // the SQL and is not a parameter.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Matching is exact string equality, so under SQLite's default collation codes that differ
        // only in case do not match.
        _statement.bindString(_argIndex, actionCode);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfReminderType = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_type");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfStartTs = CursorUtil.getColumnIndexOrThrow(_cursor, "start_ts");
            final int _cursorIndexOfEndTs = CursorUtil.getColumnIndexOrThrow(_cursor, "end_ts");
            final int _cursorIndexOfActionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "action_code");
            final int _cursorIndexOfActionDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "action_desc");
            final int _cursorIndexOfLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "location_longitude");
            final int _cursorIndexOfLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "location_latitude");
            final int _cursorIndexOfLocationDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "location_desc");
            final int _cursorIndexOfReminderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_status");
            final int _cursorIndexOfShowText = CursorUtil.getColumnIndexOrThrow(_cursor, "show_text");
            final int _cursorIndexOfCreateTs = CursorUtil.getColumnIndexOrThrow(_cursor, "create_ts");
            // Presized to the row count; when nothing matches, the method returns this empty list,
            // never null.
            final List<RemindEntity> _result = new ArrayList<RemindEntity>(_cursor.getCount());
            // moveToNext starts from before the first row, so every matching row is visited
            // exactly once.
            while (_cursor.moveToNext()) {
                final RemindEntity _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpReminderType;
                _tmpReminderType = _cursor.getInt(_cursorIndexOfReminderType);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final int _tmpStartTs;
                _tmpStartTs = _cursor.getInt(_cursorIndexOfStartTs);
                final int _tmpEndTs;
                _tmpEndTs = _cursor.getInt(_cursorIndexOfEndTs);
                final String _tmpActionCode;
                if (_cursor.isNull(_cursorIndexOfActionCode)) {
                    _tmpActionCode = null;
                } else {
                    _tmpActionCode = _cursor.getString(_cursorIndexOfActionCode);
                }
                final String _tmpActionDesc;
                if (_cursor.isNull(_cursorIndexOfActionDesc)) {
                    _tmpActionDesc = null;
                } else {
                    _tmpActionDesc = _cursor.getString(_cursorIndexOfActionDesc);
                }
                final String _tmpLocationLongitude;
                if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
                    _tmpLocationLongitude = null;
                } else {
                    _tmpLocationLongitude = _cursor.getString(_cursorIndexOfLocationLongitude);
                }
                final String _tmpLocationLatitude;
                if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
                    _tmpLocationLatitude = null;
                } else {
                    _tmpLocationLatitude = _cursor.getString(_cursorIndexOfLocationLatitude);
                }
                final String _tmpLocationDesc;
                if (_cursor.isNull(_cursorIndexOfLocationDesc)) {
                    _tmpLocationDesc = null;
                } else {
                    _tmpLocationDesc = _cursor.getString(_cursorIndexOfLocationDesc);
                }
                final int _tmpReminderStatus;
                // reminder_status is still read back, and for every row returned here it is 1
                // because of the filter.
                _tmpReminderStatus = _cursor.getInt(_cursorIndexOfReminderStatus);
                final String _tmpShowText;
                if (_cursor.isNull(_cursorIndexOfShowText)) {
                    _tmpShowText = null;
                } else {
                    _tmpShowText = _cursor.getString(_cursorIndexOfShowText);
                }
                final int _tmpCreateTs;
                _tmpCreateTs = _cursor.getInt(_cursorIndexOfCreateTs);
                // Built with the same constructor argument order as getById, so both read paths
                // produce identical entities for the same row.
                _item = new RemindEntity(_tmpId,_tmpReminderType,_tmpContent,_tmpStartTs,_tmpEndTs,_tmpActionCode,_tmpActionDesc,_tmpLocationLongitude,_tmpLocationLatitude,_tmpLocationDesc,_tmpReminderStatus,_tmpShowText,_tmpCreateTs);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally returns the pooled query even when a row fails to map.
            _cursor.close();
            _statement.release();
        }
    }

    // Deletes the row with the given _id, running the shared compiled statement in its own
    // transaction.
    @Override
    public void deleteById(int id) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled DELETE with its WHERE _id = ? clause; the outer finally
        // gives it back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction opens; an id with no row simply deletes nothing
        // and raises no error.
        _stmt.bindLong(_argIndex, id);
        try {
            // The nested try blocks keep two cleanups apart: the inner one ends the transaction,
            // rolling back unless setTransactionSuccessful was reached, and the outer one releases
            // the statement.
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    // Same acquire, transaction and release pattern as deleteById, with no argument to bind.
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // Removes every reminder row; on an empty table it affects zero rows and still
                // commits.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // A single entity gets its own transaction, so it is either fully written or, when the insert
    // throws, rolled back by endTransaction without setTransactionSuccessful.
    @Override
    public void insert(RemindEntity remindEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Uses the same OR REPLACE adapter as insertAll, so an entity that conflicts with a
            // stored row on a unique key replaces that row.
            __insertionAdapterOfRemindEntity.insert(remindEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
