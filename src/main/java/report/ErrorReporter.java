package report;

import android.util.Log;

/**
 * Reports an unexpected state seen by the code: logged with its stack so it can be found.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Object error) {
        if (error instanceof Throwable) {
            Log.e("ErrorReporter", "reported", (Throwable) error);
        } else {
            Log.e("ErrorReporter", String.valueOf(error), new Throwable());
        }
    }
}
