package app.analytics;

import com.solderio.analytics.helper.AnalyticsHelper;

/** What the app tells the analytics about itself, and the interceptor that stamps it on each event. */
public final class AnalyticsOptions {
    private AnalyticsOptions() {
    }

    public interface AnalyticsOptionsProvider {
        String getBabyId();

        String getDateString();

        String getAppVersion();

        String getDeviceId();

        String getVersionCode();

        String getAppID();

        String getChannel();

        AnalyticsHelper.OaidCallback getOaidCallback();
    }

    /** Fills the app's fields (channel, version, device, baby) into events that lack them. */
    public static TrackInterceptor createInterceptor(final AnalyticsOptionsProvider provider) {
        return (builder, data, forceSave) -> {
            if (data.ch == null) data.ch = provider.getChannel();
            if (data.pv == null) data.pv = provider.getAppVersion();
            if (data.spv == null) data.spv = provider.getVersionCode();
            if (data.du_id == null) data.du_id = provider.getDeviceId();
            if (data.bb == null) data.bb = provider.getBabyId();
            if (data.bs == null) data.bs = provider.getDateString();
        };
    }
}
