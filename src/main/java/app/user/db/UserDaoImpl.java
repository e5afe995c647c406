/*
 * Maps UserEntity objects to rows of the USER_ENTITY table and back, offering insert, update,
 * delete by id and lookup by id on a Room database. The constructor builds three reusable SQL
 * statements once. Insert and update hand the entity to an adapter that binds its fifteen fields
 * by position, while delete binds only the key. Each write runs in its own transaction, which
 * commits only if the statement finishes without throwing. The read maps the first matching row
 * into a new UserEntity. One JSON converter serves both directions for the extra-map column.
 */
package app.user.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.json.JsonMapConverter;

import com.lorretix.baf.usercenter.data.model.UserEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

/**
 * Holds no per-call state besides the database handle and prepared statement wrappers, so every
 * method works only through the fields set in the constructor.
 */
public final class UserDaoImpl implements UserDao {
    /**
     * Shared by the insert adapter, the update adapter and getById, so the string written for
     * EXT_MAP and the map read back always pass through the same conversion.
     */
    private final JsonMapConverter converter = new JsonMapConverter();

    private final RoomDatabase database;

    /**
     * Executes the INSERT OR REPLACE statement, binding each entity through the bind method
     * defined in the constructor.
     */
    private final EntityInsertionAdapter<UserEntity> insertionAdapter;

    /**
     * Used only for updates here; its statement ends with a WHERE on _id, so it changes at most
     * the row whose key matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<UserEntity> deletionOrUpdateAdapter;

    /**
     * Wraps a single delete statement that can be acquired and released, so repeated deletes can
     * reuse one compiled statement instead of recompiling the SQL.
     */
    private final SharedSQLiteStatement deleteStatement;

    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserEntity>(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE means a row that clashes on a unique key, such as an existing _id, is
                // removed and replaced by the new values rather than causing an error.
                return "INSERT OR REPLACE INTO `USER_ENTITY` (`_id`,`LOGIN_STRING`,`LOGIN_COOKIE`,`NEW_USER`,`MOBILE`,`ENC_USER_ID`,`NICKNAME`,`PHOTO_PATH`,`PHOTO_THUMB`,`EMAIL`,`GENDER`,`STATUS`,`REG_TS`,`CERTIFICATION`,`EXT_MAP`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, UserEntity entity) {
                // Placeholders are numbered from 1 in the column order of the INSERT above, so
                // moving a column in the SQL requires renumbering every bind call after it.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getLogin_string() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLogin_string());
                }
                if (entity.getLogin_cookie() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLogin_cookie());
                }
                // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1
                // and false becomes 0.
                final int _tmp = entity.getNew_user() ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (entity.getMobile() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMobile());
                }
                if (entity.getEnc_user_id() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getEnc_user_id());
                }
                if (entity.getNickname() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getNickname());
                }
                if (entity.getPhoto_path() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getPhoto_path());
                }
                if (entity.getPhoto_thumb() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPhoto_thumb());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getEmail());
                }
                if (entity.getGender() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getGender());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getStatus());
                }
                if (entity.getReg_ts() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getReg_ts());
                }
                // Certification is bound directly with no null check, so this column always
                // receives a number.
                statement.bindLong(14, entity.getCertification());
                // Serializes the extra map to one text value; if the converter returns null the
                // column gets SQL NULL instead of a string.
                final String _tmp_1 = converter.mapToJson(entity.getExtMap());
                if (_tmp_1 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_1);
                }
            }
        };
        this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<UserEntity>(database) {
            @Override
            protected String createQuery() {
                // Sixteen placeholders: fifteen for the SET list and one for the WHERE key, so an
                // entity with id 42 binds 42 at both position 1 and position 16 and the row keeps
                // its key. OR ABORT makes a constraint violation fail this statement.
                return "UPDATE OR ABORT `USER_ENTITY` SET `_id` = ?,`LOGIN_STRING` = ?,`LOGIN_COOKIE` = ?,`NEW_USER` = ?,`MOBILE` = ?,`ENC_USER_ID` = ?,`NICKNAME` = ?,`PHOTO_PATH` = ?,`PHOTO_THUMB` = ?,`EMAIL` = ?,`GENDER` = ?,`STATUS` = ?,`REG_TS` = ?,`CERTIFICATION` = ?,`EXT_MAP` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, UserEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getLogin_string() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLogin_string());
                }
                if (entity.getLogin_cookie() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLogin_cookie());
                }
                // Same 1/0 encoding as the insert path, so rows written by either statement read
                // back identically.
                final int _tmp = entity.getNew_user() ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (entity.getMobile() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMobile());
                }
                if (entity.getEnc_user_id() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getEnc_user_id());
                }
                if (entity.getNickname() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getNickname());
                }
                if (entity.getPhoto_path() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getPhoto_path());
                }
                if (entity.getPhoto_thumb() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPhoto_thumb());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getEmail());
                }
                if (entity.getGender() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getGender());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getStatus());
                }
                if (entity.getReg_ts() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getReg_ts());
                }
                statement.bindLong(14, entity.getCertification());
                final String _tmp_1 = converter.mapToJson(entity.getExtMap());
                if (_tmp_1 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_1);
                }
                // Binds the WHERE key from the same id as position 1; a null id binds NULL here,
                // and since NULL never equals anything in SQL, no row is updated.
                if (entity.getId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getId());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The single placeholder is filled with the user id in deleteById before each
                // execution.
                String _query = "DELETE FROM USER_ENTITY WHERE _id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(UserEntity user) {
        // Room rejects this blocking call when it is made inside a coroutine-based suspending
        // transaction, where it could stall that transaction's thread.
        database.assertNotSuspendingTransaction();
        // The transaction groups the statement so that a failure inside insert leaves the table
        // unchanged.
        database.beginTransaction();
        try {
            insertionAdapter.insert(user);
            // Marking success before endTransaction is what makes the end commit; if insert
            // throws, this line is skipped and the changes roll back.
            database.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, so a transaction is never left open after this
            // method returns or throws.
            database.endTransaction();
        }
    }

    @Override
    public void update(UserEntity user) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the entity with the sixteen-placeholder statement and runs the update.
            // No row count is returned to the caller.
            deletionOrUpdateAdapter.handle(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteById(int userId) {
        database.assertNotSuspendingTransaction();
        // Acquire hands out the shared compiled statement; it must be given back with release,
        // which the outer finally below guarantees.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        // The id is bound before any transaction starts, so binding never happens inside an open
        // transaction.
        _stmt.bindLong(_argIndex, userId);
        try {
            database.beginTransaction();
            try {
                // Deletes only the row whose _id equals userId; an id with no matching row deletes
                // nothing and raises no error.
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // Release sits in the outer finally so the shared statement is returned even when the
            // transaction or the delete throws.
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public UserEntity getById(int userId) {
        final String _sql = "SELECT * FROM USER_ENTITY WHERE _id = ?";
        // Takes a query object from Room's pool sized for one argument; it must be returned by
        // release, done in the finally at the end of this method.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        database.assertNotSuspendingTransaction();
        // The false argument asks for no cancellation support and the null means no cancellation
        // signal is passed, so the query runs to completion.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are looked up by name once, so the order of columns in SELECT * does not
            // matter; a missing column throws instead of silently reading the wrong one.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfLoginString = CursorUtil.getColumnIndexOrThrow(_cursor, "LOGIN_STRING");
            final int _cursorIndexOfLoginCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "LOGIN_COOKIE");
            final int _cursorIndexOfNewUser = CursorUtil.getColumnIndexOrThrow(_cursor, "NEW_USER");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "MOBILE");
            final int _cursorIndexOfEncUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ENC_USER_ID");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "NICKNAME");
            final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PHOTO_PATH");
            final int _cursorIndexOfPhotoThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "PHOTO_THUMB");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
            final int _cursorIndexOfRegTs = CursorUtil.getColumnIndexOrThrow(_cursor, "REG_TS");
            final int _cursorIndexOfCertification = CursorUtil.getColumnIndexOrThrow(_cursor, "CERTIFICATION");
            final int _cursorIndexOfExtMap = CursorUtil.getColumnIndexOrThrow(_cursor, "EXT_MAP");
            final UserEntity _result;
            // Only the first row is read; if the cursor is empty, the else branch yields null.
            if (_cursor.moveToFirst()) {
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    // Id is kept as a nullable Integer so a NULL key stays null instead of
                    // becoming 0.
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpLogin_string;
                if (_cursor.isNull(_cursorIndexOfLoginString)) {
                    _tmpLogin_string = null;
                } else {
                    _tmpLogin_string = _cursor.getString(_cursorIndexOfLoginString);
                }
                final String _tmpLogin_cookie;
                if (_cursor.isNull(_cursorIndexOfLoginCookie)) {
                    _tmpLogin_cookie = null;
                } else {
                    _tmpLogin_cookie = _cursor.getString(_cursorIndexOfLoginCookie);
                }
                final boolean _tmpNew_user;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNewUser);
                // Any nonzero stored value reads as true, so 1 gives true, 0 gives false, and a
                // stray 2 would also give true.
                _tmpNew_user = _tmp != 0;
                final String _tmpMobile;
                if (_cursor.isNull(_cursorIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                }
                final String _tmpEnc_user_id;
                if (_cursor.isNull(_cursorIndexOfEncUserId)) {
                    _tmpEnc_user_id = null;
                } else {
                    _tmpEnc_user_id = _cursor.getString(_cursorIndexOfEncUserId);
                }
                final String _tmpNickname;
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _tmpNickname = null;
                } else {
                    _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                }
                final String _tmpPhoto_path;
                if (_cursor.isNull(_cursorIndexOfPhotoPath)) {
                    _tmpPhoto_path = null;
                } else {
                    _tmpPhoto_path = _cursor.getString(_cursorIndexOfPhotoPath);
                }
                final String _tmpPhoto_thumb;
                if (_cursor.isNull(_cursorIndexOfPhotoThumb)) {
                    _tmpPhoto_thumb = null;
                } else {
                    _tmpPhoto_thumb = _cursor.getString(_cursorIndexOfPhotoThumb);
                }
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getString(_cursorIndexOfGender);
                }
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                final String _tmpReg_ts;
                if (_cursor.isNull(_cursorIndexOfRegTs)) {
                    _tmpReg_ts = null;
                } else {
                    _tmpReg_ts = _cursor.getString(_cursorIndexOfRegTs);
                }
                final int _tmpCertification;
                // Read without an isNull check, so a NULL in this column would come back from the
                // cursor as 0.
                _tmpCertification = _cursor.getInt(_cursorIndexOfCertification);
                final ConcurrentMap<String, String> _tmpExtMap;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfExtMap)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfExtMap);
                }
                // The converter is called even when the column is NULL, so what a missing EXT_MAP
                // becomes is decided by jsonToMap.
                _tmpExtMap = converter.jsonToMap(_tmp_1);
                // Arguments follow the constructor's parameter order, which matches the column
                // order used by the insert and update statements.
                _result = new UserEntity(_tmpId,_tmpLogin_string,_tmpLogin_cookie,_tmpNew_user,_tmpMobile,_tmpEnc_user_id,_tmpNickname,_tmpPhoto_path,_tmpPhoto_thumb,_tmpEmail,_tmpGender,_tmpStatus,_tmpReg_ts,_tmpCertification,_tmpExtMap);
            } else {
                // Returning null rather than throwing is how callers learn that no user has this
                // id.
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query returns both resources even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Collections.emptyList returns an immutable list, so callers that try to add to the result
     * get an UnsupportedOperationException.
     */
    public static List<UserEntity> emptyUsers(){
        return Collections.emptyList();
    }
}
