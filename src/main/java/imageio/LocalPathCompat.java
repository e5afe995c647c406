/*
 * Resolves a Uri to a file path. A file: uri gives its path directly. A content: uri is queried
 * through the application's content resolver for the MediaStore DATA column of its first row.
 */
package imageio;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.context2.AppGlobals;

/** The file path behind a file: or media content: uri; any other uri as its text. */
public final class LocalPathCompat {

    private LocalPathCompat() {
    }

    public static String getPath(Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = AppGlobals.getApplication().getContentResolver()
                    .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Reached when the scheme is neither file nor content, when the query finds no row or a
        // null path, or when the query throws.
        return uri.toString();
    }
}
