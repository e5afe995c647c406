/*
 * Fetches the latest tracking configuration from the server with a blocking POST and wraps the
 * outcome in an ApiResult that carries either the parsed body as data or an Err. The request JSON
 * has the shape {"head":{"version","appid"},"body":{"source_type":"android"}} and is posted to the
 * tracker parameter URL from the SDK's URL config. The reply is parsed into UpdateConfigResponse
 * and judged by the return code in its head. Because call.execute() blocks the calling thread
 * until the server answers, callers must not invoke this where blocking is not allowed.
 */
package app.analytics.config;

import com.solderio.analytics.helper.HttpClientHolder;
import com.solderio.analytics.helper.HttpConstants;
import com.solderio.analytics.helper.JsonHelper;
import com.solderio.analytics.helper.LogHelper;
import com.solderio.analytics.model.Err;
import com.solderio.analytics.model.UpdateConfigResponse;

import app.analytics.AnalyticsSdk;
import app.result.ApiResult;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 事件配置更新管理者。
 */
public class UpdateConfigRepository {
    private static final UpdateConfigRepository INSTANCE = new UpdateConfigRepository();

    public static UpdateConfigRepository getInstance() {
        return INSTANCE;
    }

    private UpdateConfigRepository() {
    }

    /**
     * 获取最新配置信息。
     */
    public ApiResult fetchUpdateConfig() {
        // Each return path below sets either result.data or result.error, including the path taken
        // when any step throws.
        ApiResult result = new ApiResult();
        try {
            // Called before getClient() so that the shared client exists when the call is built.
            HttpClientHolder.init();
            JSONObject jsonObject = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("source_type", "android");
            JSONObject head = new JSONObject();
            head.put("version", "2.1.8");
            String appId = AnalyticsSdk.getExtendInfoProvider().getAppID();
            // A missing app id is sent as an empty string, so the "appid" key is always present in
            // the head.
            head.put("appid", appId == null ? "" : appId);
            jsonObject.put("head", head);
            jsonObject.put("body", body);

            String strEntity = jsonObject.toString();

            LogHelper.debug(strEntity);

            String url = AnalyticsSdk.getUrlConfig().get_tracker_param_url();
            LogHelper.debug("update config url:" + url);

            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(HttpConstants.JSON, strEntity))
                    .build();
            Call call = HttpClientHolder.getClient().newCall(request);
            Response response = call.execute();

            ResponseBody responseBody = response.body();

            // A non-2xx status returns the HTTP reason phrase as the error. The finally block
            // closes the response so it is released even on this early return.
            if (!response.isSuccessful()) {
                try {
                    result.error = new Err(response.message());
                    return result;
                } finally {
                    response.close();
                }
            }

            // A missing body is passed on as the literal text null instead of throwing here.
            String rtnJson = responseBody != null ? responseBody.string() : "null";
            LogHelper.debug("update config response body:" + rtnJson);

            UpdateConfigResponse updateConfigResponse = (UpdateConfigResponse) JsonHelper.fromJson(rtnJson, UpdateConfigResponse.class);

            if (updateConfigResponse != null && updateConfigResponse.head != null) {
                // Only a rtnCode of 0 counts as success, and only then is the body handed back as
                // data. Any other code becomes the error text; for example, a code of 1 gives
                // "update config response rtnCode is:1".
                if (updateConfigResponse.head.rtnCode == 0) {
                    result.data = updateConfigResponse.body;
                    return result;
                }

                result.error = new Err("update config response rtnCode is:" + updateConfigResponse.head.rtnCode);
                return result;
            }

            result.error = new Err("update config response model is null.");
            return result;

        } catch (Throwable e) {
            LogHelper.error("NetEventConfigRepo", e);
            result.error = new Err(e.getMessage());
            return result;
        }
    }
}
