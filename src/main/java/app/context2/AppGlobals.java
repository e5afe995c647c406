/*
 * Holds the process-wide Application and a list of error listeners. init stores the Application
 * and registers a non-null listener, and getApplication falls back to AppInfo when init has not
 * run. dispatchError sends one ErrorReporter report for each registered listener, so with no
 * listeners nothing is reported.
 */
package app.context2;

import android.app.Application;

import app.error.ErrorReporter;
import app.runtime.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用级全局变量管理
 *
 */
public abstract class AppGlobals {

	private static final List<ErrorListener> listeners = new ArrayList<ErrorListener >();
	private static Application application;

	public interface ErrorListener {
	}

	public static Application getApplication() {
		if (application == null) {
			application = AppInfo.getApplication();
		}
		return application;
	}

	public static void init(Application application, AppGlobals.ErrorListener errorListener) {
		AppGlobals.application = application;
		if (errorListener != null) {
			listeners.add(errorListener);
		}
	}

	public static void dispatchError(Object sender, Throwable thr) {
		Iterator<ErrorListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next();
			// The listener itself is not consulted; the message is the sender's string, a colon
			// and the throwable's string, reported once per listener.
			ErrorReporter.report(sender + ": " + thr);
		}
	}
}
