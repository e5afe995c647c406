/*
 * Text helpers: a test for any CJK unified ideograph in the range U+4E00 to U+9FA5, and a
 * case-insensitive suffix test.
 */
package app.event;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class StringUtil {

    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean containsChinese(String text) {
        boolean found = false;
        try {
            if (!TextUtils.isEmpty(text)) {
                // find() succeeds on one such character anywhere in the text; null or empty input
                // returns false.
                found = CHINESE_PATTERN.matcher(text).find();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    public static boolean endsWithIgnoreCase(String text, String suffix) {
        if (text == null || suffix == null) return false;
        // This check keeps substring in range. Example: "photo.JPG" with ".jpg" takes the tail
        // ".JPG", which matches ignoring case, so the result is true.
        if (text.length() < suffix.length()) return false;
        String tail = text.substring(text.length() - suffix.length());
        return tail.equalsIgnoreCase(suffix);
    }

}
