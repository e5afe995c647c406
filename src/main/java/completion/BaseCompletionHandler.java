/*
 * Adapts the Qiniu upload completion callback into three outcome hooks (failure, cancel and
 * success) that subclasses implement. Subclasses decide which outcome applies inside complete and
 * report it through the final notify methods. Those methods either call the hook directly on the
 * calling thread or post it to the main thread through ThreadUtil, depending on
 * isCallbackOnMainThread.
 */
package completion;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import app.util2.ThreadUtil;

public abstract class BaseCompletionHandler implements com.qiniu.android.storage.UpCompletionHandler {

    /**
     * Defaults to false, so hooks run on whatever thread called notify. Override it to return true
     * to make every notify method post its hook to the main thread instead.
     */
    public boolean isCallbackOnMainThread() {
        return false;
    }

    public abstract void onFailure(final String key, final ResponseInfo info, final String msg);

    public abstract void onCancelled();

    /**
     * fileId and url carry values the subclass pulled out of the server JSON, while response is
     * passed through whole.
     */
    public abstract void onSuccess(final String key, final ResponseInfo info, final JSONObject response, long fileId, final String url);

    /**
     * Arguments are final so the posted Runnable can still read them after this method has
     * returned.
     */
    public final void notifyFailure(final String key, final ResponseInfo info, final String msg) {
        if (isCallbackOnMainThread()) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onFailure(key, info, msg);
                }
            });
        } else {
            onFailure(key, info, msg);
        }
    }

    public final void notifySuccess(final String key, final ResponseInfo info, final JSONObject response, final long fileId, final String url) {
        if (isCallbackOnMainThread()) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onSuccess(key, info, response, fileId, url);
                }
            });
        } else {
            onSuccess(key, info, response, fileId, url);
        }
    }

    public final void notifyCancelled() {
        if (isCallbackOnMainThread()) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onCancelled();
                }
            });
        } else {
            onCancelled();
        }
    }
}
