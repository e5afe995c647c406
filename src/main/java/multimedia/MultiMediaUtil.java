/*
 * Starts the video library with the debug flag and the application. It then registers an error
 * callback that writes the URL, media type and both error codes of each media error to the debug
 * log under one tag. All of its members are static, and the private constructor keeps this single
 * instance the only one.
 */
package multimedia;

import android.app.Application;

import app.event.LogUtil2;

import com.lorretix.videoplayer.MediaErrorCallbackHolder;
import com.lorretix.videoplayer.VideoUtils;

import kotlin.Unit;

public final class MultiMediaUtil {
    /** BAFMultiMediaUtil */
    private static final String TAG = "BAFMultiMediaUtil";
    public static final MultiMediaUtil INSTANCE = new MultiMediaUtil();

    private MultiMediaUtil() {
    }

    public static final void init(Application application, boolean isDebug) {
        VideoUtils.init(isDebug, application);
        // The codes arrive as objects, are cast to Integer and are unboxed, so a null code would
        // throw NullPointerException.
        MediaErrorCallbackHolder.setErrorCallback((url, what, extra, mediaType) -> logMultiError((String) url, (Integer) what, (Integer) extra, (String) mediaType));
    }

    private static final Unit logMultiError(String url, int what, int extra, String mediaType) {
        LogUtil2.logDebug(TAG, "onMultiErrorCallBak mediaType=[" + mediaType + "];what=[" + what + "];extra=[" + extra + "];url=[" + url + "];");
        return Unit.INSTANCE;
    }

}
