package imageio;

import android.os.Build;

/** Platform levels the file code branches on. */
public final class AndroidVersion {

    private AndroidVersion() {
    }

    /** Android 10 and later: shared files are reached through content URIs. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Android 7 and later: files are handed to other apps through a FileProvider. */
    public static boolean supportsFileProvider() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isHighVersion() {
        return isScopedStorage();
    }
}
