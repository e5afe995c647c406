/*
 * Sends analytics events to the server, either one at a time as they happen or in batches read
 * back from EventDataStore. Events that cannot be sent are written to the store.
 * uploadStoredEvents drains the store when enough events have piled up or when forced. Both paths
 * report their outcome to one shared RateLimiter, but only the batch path asks it for permission.
 */
package app.analytics.control;

import android.content.Context;

import app.analytics.config.SpConfigStore;
import app.analytics.util.PatternMatcher;
import app.eventupload.EventDataStore;
import app.eventupload.NetEventRepository;
import app.result.ApiResult;

import com.solderio.analytics.helper.AnalyticsLogger;
import com.solderio.analytics.helper.ContextProvider;
import com.solderio.analytics.helper.RateLimiter;
import com.solderio.analytics.model.EventData;
import com.lorretix.baf.util.net.BAFNetStateUtil;

import java.util.Collections;
import java.util.List;

/**
 * 事件控制者
 */
public abstract class EventController {

    /**
     * Guards the query-and-mark step so two batch uploads cannot interleave their reads and state
     * updates; the network call itself runs outside it.
     */
    private static final Object lock = new Object();
    private static final RateLimiter limiter = new RateLimiter(10_000, 6);

    private static void recordFailure() {
        limiter.onFailure();
    }

    private static void recordSuccess() {
        limiter.onSuccess();
    }

    /**
     * Sends a single event at once without consulting the limiter; on failure, or when
     * BAFNetStateUtil.p returns false, the event is saved for a later batch upload.
     */
    public static void upload(EventData eventData) {
        Context context = ContextProvider.getContext();
        if (!PatternMatcher.isAnalyticsEnabled(context)) {
            return;
        }
        if (!BAFNetStateUtil.p(context)) {
            // 没联网
            EventDataStore.saveEvent(context, eventData);
            return;
        }
        List<EventData> list = Collections.singletonList(eventData);
        ApiResult<Void> apiResult = NetEventRepository.getInstance().uploadEvents(list);
        if (apiResult.hasError()) {
            AnalyticsLogger.error("EventController", apiResult.getErrorMessage());
            recordFailure();
            EventDataStore.saveEvent(context, eventData);
        } else {
            recordSuccess();
        }
    }

    /**
     * force skips only the minimum-count check: with fetchSize 20 and 5 stored events, false
     * returns early while true uploads all 5; an empty store returns in both cases.
     */
    public static void uploadStoredEvents(boolean force) {
        if (!limiter.isAllowed()) {
            return;
        }
        Context context = ContextProvider.getContext();
        if (!PatternMatcher.isAnalyticsEnabled(context)) {
            return;
        }
        if (!BAFNetStateUtil.p(context)) {
            // 没联网
            return;
        }

        int fetchSize = SpConfigStore.getInstance().getFetchSize(context);
        int maxUploadSize = SpConfigStore.getInstance().getMaxUploadSize(context);
        List<EventData> localLogs;

        synchronized (lock) {
            // Reads at most maxUploadSize events; the last argument is false here, where
            // SecureEventController passes true.
            localLogs = EventDataStore.queryEvents(context, maxUploadSize, false);

            if (localLogs == null || localLogs.isEmpty()) {
                // 表是空的
                AnalyticsLogger.debug("event table is empty*********************");
                return;
            }
            if (localLogs.size() < fetchSize && !force) {
                // 本地数量达不到，且不是强制上传
                AnalyticsLogger.debug("event table data count is little*********************:" + localLogs.size());
                return;
            }

            // Records state 800 on the batch and persists it before the lock is released and the
            // upload starts.
            for (int j = 0; j < localLogs.size(); j++) {
                localLogs.get(j).setState(800);
            }
            EventDataStore.updateEvents(context, localLogs);
        }
        ApiResult<Void> apiResult = NetEventRepository.getInstance().uploadEvents(localLogs);
        if (apiResult.hasError()) {
            AnalyticsLogger.error("EventController", apiResult.getErrorMessage());
            recordFailure();
            // On failure the same batch is rewritten with state 801 rather than dropped.
            for (EventData localLog : localLogs) {
                localLog.setState(801);
            }
            EventDataStore.updateEvents(context, localLogs);
        } else {
            recordSuccess();
            EventDataStore.saveEvents(context, localLogs);
        }
    }
}
