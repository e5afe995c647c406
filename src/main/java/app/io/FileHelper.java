package app.io;

import java.io.Closeable;

public abstract class FileHelper {

    /** Closes the stream or reader if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
