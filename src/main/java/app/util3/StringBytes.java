/*
 * Converts strings to UTF-8 bytes. Loading the class also creates a Handler on the main looper.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;

public abstract class StringBytes {
    static {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null for a null or empty string. If UTF-8 is reported as unsupported, the platform
     * default charset is used instead.
     */
    public static byte[] toUtf8Bytes(String str) {
        byte[] bArr = null;
        try {
            if (str != null) {
                if (str.length() > 0) {
                    bArr = str.getBytes("UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            bArr = str.getBytes();
        }
        return bArr;
    }
}
