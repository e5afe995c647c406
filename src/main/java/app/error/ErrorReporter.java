package app.error;

import android.util.Log;

/** Reports an unexpected object or state to the log. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Object what) {
        Log.w("ErrorReporter", String.valueOf(what));
    }
}
