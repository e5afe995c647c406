/*
 * Pulls upload settings from the server once per process and stores the positive ones in
 * SpConfigStore, where EventController and SecureEventController later read fetch size and max
 * upload size. A static flag makes the fetch one-shot. Calls made while analytics is disabled, or
 * while BAFNetStateUtil.p returns false, leave the flag unset, so a later call can still try.
 */
package app.analytics.control;

import android.content.Context;

import app.analytics.config.SpConfigStore;
import app.analytics.config.UpdateConfigRepository;
import app.analytics.util.PatternMatcher;
import app.result.ApiResult;

import com.solderio.analytics.helper.AnalyticsLogger;
import com.solderio.analytics.helper.ContextProvider;
import com.solderio.analytics.model.UpdateConfigResponse;
import com.lorretix.baf.util.net.BAFNetStateUtil;

/**
 * 更新配置控制者
 */
public abstract class ConfigUpdater {

    /**
     * Set before the request goes out, so a failed or empty response still stops every later fetch
     * in this process.
     */
    private static boolean configApplied;

    public static void fetchConfig() {
        if (configApplied) {
            return;
        }
        Context context = ContextProvider.getContext();
        if (!PatternMatcher.isAnalyticsEnabled(context)) {
            return;
        }
        if (!BAFNetStateUtil.p(context)) {
            return;
        }
        configApplied = true;
        ApiResult<UpdateConfigResponse.Body> apiResult = UpdateConfigRepository.getInstance().fetchUpdateConfig();
        if (apiResult.hasError()) {
            AnalyticsLogger.warn("EventConfigController", apiResult.getErrorMessage());
            return;
        }
        UpdateConfigResponse.Body parseResult = apiResult.data;
        if (parseResult == null) {
            return;
        }
        // Zero or negative values are skipped, keeping whatever was stored before; the same rule
        // applies to fetch_times and max_upload_size below.
        int fetchSize = parseResult.fetch_size;
        AnalyticsLogger.debug("fetch_size:" + fetchSize);
        if (fetchSize > 0) {
            SpConfigStore.getInstance().setFetchSize(fetchSize, context);
        }
        int fetchTime = parseResult.fetch_times;
        AnalyticsLogger.debug("fetch_times:" + fetchTime);
        if (fetchTime > 0) {
            SpConfigStore.getInstance().setFetchTime(fetchTime, context);
        }
        int maxUploadSize = parseResult.max_upload_size;
        AnalyticsLogger.debug("max_upload_size:" + maxUploadSize);
        if (maxUploadSize > 0) {
            SpConfigStore.getInstance().setMaxUploadSize(maxUploadSize, context);
        }
    }
}
