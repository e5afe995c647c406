package storage;

import android.net.Uri;

import java.io.InputStream;

import app.context2.AppGlobals;

/** Opens a content or file uri through the app's content resolver. */
public final class UriResolver {

    private UriResolver() {
    }

    /** The stream of the uri, or null when it is null or can't be opened. */
    public static InputStream openInputStream(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return AppGlobals.getApplication().getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
