package app.analytics;

import com.lorretix.business.bridge.tracker.TrackerData;

import app.tracking.BizTracker;

/** Sees every event before it is saved or sent and may fill in its data. */
public interface TrackInterceptor {
    void intercept(BizTracker.TrackBuilder builder, TrackerData data, boolean forceSave);
}
