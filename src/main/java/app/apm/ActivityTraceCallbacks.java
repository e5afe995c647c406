/*
 * Reports activity lifecycle events to the ActivityAgent tracer, keyed by the activity's local
 * class name. Created, started and resumed events each send a true call followed by a false call
 * for the matching method name. Resume also sends a lone true call for onWindowFocusChanged.
 * Paused, stopped, save-state and destroyed events send nothing.
 */
package app.apm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

/**
 * Package-private constructor, so instances are created only inside app.apm; ApmInitializer
 * registers one per init call.
 */
public final class ActivityTraceCallbacks implements Application.ActivityLifecycleCallbacks {

    ActivityTraceCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityAgent.onTrace(activity.getLocalClassName(), "onCreate", true);
        ActivityAgent.onTrace(activity.getLocalClassName(), "onCreate", false);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityAgent.onTrace(activity.getLocalClassName(), "onStart", true);
        ActivityAgent.onTrace(activity.getLocalClassName(), "onStart", false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The onWindowFocusChanged trace opened after this pair gets no false call anywhere in
        // this class.
        ActivityAgent.onTrace(activity.getLocalClassName(), "onResume", true);
        ActivityAgent.onTrace(activity.getLocalClassName(), "onResume", false);
        ActivityAgent.onTrace(activity.getLocalClassName(), "onWindowFocusChanged", true);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
