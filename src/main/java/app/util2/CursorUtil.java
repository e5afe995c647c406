/*
 * Reads a column by name from a Cursor's current row, returning a default value when the column
 * does not exist.
 */
package app.util2;

import android.database.Cursor;

public abstract class CursorUtil {

    public static String getString(Cursor cursor, String key) {
        // getColumnIndex gives -1 for an unknown column, which yields "" here, 0 for ints and 0L
        // for longs.
        int index = cursor.getColumnIndex(key);
        return index >= 0 ? cursor.getString(index) : "";
    }

    public static int getInt(Cursor cursor, String key) {
        int index = cursor.getColumnIndex(key);
        return index >= 0 ? cursor.getInt(index) : 0;
    }

    public static long getLong(Cursor cursor, String key) {
        int index = cursor.getColumnIndex(key);
        return index >= 0 ? cursor.getLong(index) : 0L;
    }
}
