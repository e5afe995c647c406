package app.util2;

import java.io.Closeable;

/** Closes each stream, ignoring nulls and close failures. */
public final class ShellCloser {

    private ShellCloser() {
    }

    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
