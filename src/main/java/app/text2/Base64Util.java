package app.text2;

import android.util.Base64;

/**
 * Base64 text of bytes on one line (no line breaks, so it fits a cookie or a form field), and back.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
