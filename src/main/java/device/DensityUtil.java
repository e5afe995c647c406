/*
 * Unit and size helpers. They read the display metrics of the given context's resources, or of the
 * system resources when the context is null.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen sizes; a null context falls back to the system resources.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dpToPx(Context context, Number dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp.floatValue() * metrics(context).density);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / metrics(context).density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The status bar dimen is looked up by name in the platform package. An id of 0 means it
        // was not found, and then 0 is returned.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height of the activity's window content, or the screen height when no activity is behind the context. */
    public static int getActivityHeight(Context context) {
        // Unwraps wrapper contexts until it reaches an Activity or a context that is not a
        // wrapper. A null context skips the loop and gets the system screen height.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            int h = ((Activity) context).getWindow().getDecorView().getHeight();
            // A decor view that has not been laid out yet has height 0, so the screen height is
            // used instead.
            if (h > 0) {
                return h;
            }
        }
        return getScreenHeight(context);
    }
}
