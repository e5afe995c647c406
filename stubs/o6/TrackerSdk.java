// Stand-in for the in-house analytics SDK's entry point (not available): keeps the app's options and
// records every event it is given (saved or sent) in memory and in logcat; nothing leaves the device.
package o6;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.AnalyticsOptions;

public final class TrackerSdk {
    private static final List<JSONObject> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static AnalyticsOptions.AnalyticsOptionsProvider options;
    private static boolean debug;

    private TrackerSdk() {
    }

    public static void init(Application application, AnalyticsOptions.AnalyticsOptionsProvider provider) {
        options = provider;
        if (provider != null && provider.getOaidCallback() != null) {
            provider.getOaidCallback().init(application);
        }
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static AnalyticsOptions.AnalyticsOptionsProvider getOptions() {
        return options;
    }

    /** The events recorded so far, oldest first. */
    public static List<JSONObject> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static Event newEvent() {
        return new Event();
    }

    public static final class Event {
        private JSONObject data = new JSONObject();
        private boolean eventDebug;

        public Event data(JSONObject json) {
            data = json;
            return this;
        }

        public Event async(boolean async) {
            return this;
        }

        public Event debug(boolean value) {
            eventDebug = value;
            return this;
        }

        public void save() {
            record("save");
        }

        public void saveNow() {
            record("saveNow");
        }

        public void send() {
            record("send");
        }

        public void sendNow() {
            record("sendNow");
        }

        private void record(String how) {
            EVENTS.add(data);
            if (debug || eventDebug) {
                Log.d("TrackerSdk", how + " " + data);
            }
        }
    }
}
