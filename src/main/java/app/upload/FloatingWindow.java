/*
 * Keeps one process-wide floating panel with two views, each attached through its own window
 * manager, and uses an isShowing flag to decide whether log messages are delivered. log hands each
 * message to appendLog on the main thread, posting through a main-looper handler when called from
 * another thread. The click listener switches the panel between two sets of layout flags and swaps
 * which of the fix and un-fix buttons is visible. The close button tears both views down through
 * dismiss. isCreated lets callers check for the instance without creating it.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

import java.util.concurrent.atomic.AtomicBoolean;

public class FloatingWindow {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile FloatingWindow instance;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager viewManager;

    private RecyclerBaseView floatingView;
    private View view;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * called log.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private AtomicBoolean isShowing = new AtomicBoolean(false);

    public static FloatingWindow getInstance() {
        if (instance == null) {
            synchronized (FloatingWindow.class) {
                if (instance == null) {
                    instance = new FloatingWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike getInstance, this never creates the window, so the upload failure path can log only
     * when a window already exists.
     */
    public static boolean isCreated() {
        return instance != null;
    }

    private void dismiss() {
        // Cleared first, so log calls racing with teardown stop forwarding messages even if a
        // removeView below throws.
        isShowing.set(false);
        try {
            if (windowManager != null) {
                windowManager.removeView(floatingView);
                // Nulling the manager makes later fix and un-fix clicks skip their layout update,
                // because both branches check windowManager first.
                windowManager = null;
            }

            if (viewManager != null) {
                viewManager.removeView(view);
                viewManager = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void appendLog(String log) {

    }

    public void log(final String message) {
        if (isShowing.get()) {
            // Off the main thread the message is posted to the handler; on it the message is
            // appended directly, so appendLog runs on the UI thread either way.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appendLog(message);
                    }
                });
            } else {
                appendLog(message);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.upload_floating_window_clear == v.getId()) {
                // the clear button has no action
            } else if (R.id.upload_floating_window_close == v.getId()) {
                dismiss();
            } else if (R.id.upload_floating_window_fix == v.getId()) {
                if (windowManager != null) {
                    view.findViewById(R.id.upload_floating_window_fix).setVisibility(View.GONE);
                    view.findViewById(R.id.upload_floating_window_un_fix).setVisibility(View.VISIBLE);
                    // Only the flag word changes; updateViewLayout reapplies the same params to
                    // the recycler view after hiding the fix button and showing the un-fix button.
                    layoutParams.flags = 0x538;
                    windowManager.updateViewLayout(floatingView, layoutParams);
                }
            } else if (R.id.upload_floating_window_un_fix == v.getId()) {
                if (windowManager != null) {
                    view.findViewById(R.id.upload_floating_window_un_fix).setVisibility(View.GONE);
                    view.findViewById(R.id.upload_floating_window_fix).setVisibility(View.VISIBLE);
                    // Mirrors the fix branch: it restores the other flag set and the original
                    // button visibility.
                    layoutParams.flags = 0x528;
                    windowManager.updateViewLayout(floatingView, layoutParams);
                }
            }
        }
    };

    private static abstract class FloatingWindowAdapter extends RecyclerBaseAdapter {
        protected FloatingWindowAdapter() {
            super(null);
        }
    }
}
