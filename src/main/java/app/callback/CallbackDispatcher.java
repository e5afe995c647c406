/*
 * Delivers request errors, results and progress to listeners, choosing the thread from the
 * listener's isActive flag. When the flag is true, the call is posted to the main thread through
 * BafNetwork.Helper.postToMain and runs later. Otherwise the callback runs at once on the caller's
 * thread. A null listener or callback is ignored.
 */
package app.callback;

import app.network.BafNetwork;
import app.http.base.ProgressCallback;
import net.rentarex.RequestListener;

public abstract class CallbackDispatcher {

    /**
     * Despite the general name, the string is always delivered through onError and never through
     * onResult.
     */
    public static void dispatchStringCallback(final int request, final String string,
                                               final RequestListener listener) {
        if (listener == null) {
            return;
        }
        if (listener.isActive()) {
            BafNetwork.Helper.postToMain(new Runnable() {
                public void run() {
                    listener.onError(request, string);
                }
            });
            return;
        }
        listener.onError(request, string);
    }

    public static void dispatchProgressCallback(final double progress, final ProgressCallback callback) {
        if (callback == null) {
            return;
        }
        if (callback.isActive()) {
            BafNetwork.Helper.postToMain(new Runnable() {
                public void run() {
                    callback.onProgress(progress);
                }
            });
            return;
        }
        callback.onProgress(progress);
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them for the deferred call.
     */
    public static void dispatchObjectCallback(final int message, final Object object,
                                               final RequestListener listener) {
        if (listener == null) {
            return;
        }
        if (listener.isActive()) {
            BafNetwork.Helper.postToMain(new Runnable() {
                public void run() {
                    listener.onResult(message, object);
                }
            });
            return;
        }
        listener.onResult(message, object);
    }
}
