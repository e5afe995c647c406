package com.solderio.analytics.helper;

import android.content.Context;

/** The device-id hooks the analytics SDK asks the app for (OAID and its relatives). */
public final class AnalyticsHelper {
    private AnalyticsHelper() {
    }

    public interface OaidCallback {
        void init(Context context);

        OaidInfo getOAID();
    }

    public static class OaidInfo {
        public String oaid;
        public String aaid;
        public String vaid;
    }
}
