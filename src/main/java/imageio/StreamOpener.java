/*
 * Opens an input stream for a path string. On scoped-storage Android versions it resolves URI
 * strings through UriResolver; plain paths are opened with FileInputStream. The caller owns the
 * returned stream and must close it.
 */
package imageio;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import file.uri.FileUris;
import kotlin.text.StringsKt;
import storage.UriResolver;

public final class StreamOpener {
    @NotNull
    public static final StreamOpener INSTANCE = new StreamOpener();

    private StreamOpener() {
    }

    @Nullable
    public static final InputStream openStream(@Nullable String path) throws FileNotFoundException {
        InputStream stream;
        // Null or blank input gives null rather than an exception.
        if (path == null || StringsKt.isBlank(path)) {
            return null;
        } else if (AndroidVersion.isScopedStorage() && FileUris.isUriPath(path)) {
            Uri uri = FileUris.toUri(path);
            stream = openUriStream(uri);
            return stream;
        } else {
            // A nonexistent file throws FileNotFoundException here, and it reaches the caller.
            return new FileInputStream(path);
        }
    }

    @Nullable
    public static final InputStream openUriStream(@Nullable Uri uri){
        return UriResolver.openInputStream(uri);
    }
}
