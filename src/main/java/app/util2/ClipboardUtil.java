/*
 * Puts plain text on the system clipboard, optionally with a label, and swallows any failure after
 * printing it.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public abstract class ClipboardUtil {

    public static void copyText(Context ctx, String text) {
        // Uses an empty label.
        copyTextWithLabel(ctx, "", text);
    }

    public static void copyTextWithLabel(Context ctx, String title, String text) {
        // Any exception here, such as a null context or a missing clipboard service, is printed
        // and ignored, so callers get no failure signal.
        try {
            ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(title, text);
            cmb.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
