/*
 * Both show overloads lead to showToast with the short duration and no gravity. showToast builds
 * the toast inside a runnable. It runs the runnable at once when called on the main thread, and
 * from any other thread it posts the runnable to the main looper.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's one toast helper: text or a string resource, shown on the main thread; a null
 * context or empty text shows nothing.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence text, int duration, int gravity) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The toast uses the application context rather than a page's own context. The context
        // passed in is the fallback when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> {
            Toast toast = Toast.makeText(app, text, duration);
            // NO_GRAVITY keeps the system's default position; any other value places the toast
            // there with no offset.
            if (gravity != Gravity.NO_GRAVITY) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
