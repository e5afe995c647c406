/*
 * Uploads a batch of stored events as one JSON POST to the tracker URL and reports the outcome in
 * an ApiResult whose error stays unset on success. Each event's track_data string is parsed into a
 * JSONObject and collected under body.ja, and a head object carries the app version name and app
 * id. The call runs synchronously on the shared OkHttp client, so it blocks the calling thread
 * until the server answers or the call fails. A 411 reply switches the shared No-Gzip header value
 * to 1 for later uploads.
 */
package app.eventupload;

import com.solderio.analytics.helper.BabyVideoStateListener;
import com.solderio.analytics.helper.BabyVideoUpdateListener;
import com.solderio.analytics.helper.AudioFocusHelper;
import com.solderio.analytics.helper.ListResponse;
import com.solderio.analytics.helper.PlayerLogger;
import com.solderio.analytics.model.Err;
import com.solderio.analytics.model.EventData;
import com.solderio.analytics.model.UploadBatchResponse;

import app.result.ApiResult;
import app.runtime.AppInfo;
import app.tracker.TrackerConfig;

import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络上传事件仓库
 */
public class NetEventRepository {
    private NetEventRepository(){}
    private static final NetEventRepository INSTANCE = new NetEventRepository();
    public static NetEventRepository getInstance(){
        return INSTANCE;
    }
    /**
     * Shared by every upload from this class. It starts at 0, becomes 1 after a 411 reply, and no
     * shown code sets it back.
     */
    private static String noGzipHeader = "0";
    /**
     * An event whose track_data fails to parse is logged and skipped, so the array can be shorter
     * than the list: three events with one bad string give two objects.
     */
    private JSONArray toTrackJsonArray(List<EventData> events){
        JSONArray ja = new JSONArray();
        for(int i=0; i<events.size(); i++){
            try {
                EventData event = events.get(i);
                String data = event.getTrack_data();
                JSONObject jo = new JSONObject(data);
                ja.put(jo);
            }catch(Throwable e){
                AudioFocusHelper.logError("NetEventRepo", e);
            }
        }
        return ja;
    }
    public ApiResult uploadEvents(List<EventData> eventDataList){
        ApiResult result = new ApiResult();
        // When PlayerLogger.isEmpty accepts the list, the result goes back with no error set, the
        // same as a successful upload.
        if(PlayerLogger.isEmpty(eventDataList)) {
            return result;
        }
        JSONArray ja = toTrackJsonArray(eventDataList);
        try {
            JSONObject json = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("ja", ja);
            JSONObject head = new JSONObject();
            head.put("version", AppInfo.getVersionName(BabyVideoStateListener.getContext()));
            String appid = TrackerConfig.getAppConfig().getAppID();
            // A null app id is sent as an empty string so the head always carries an appid key.
            head.put("appid", appid == null ? "" : appid);
            json.put("body", body);
            json.put("head", head);
            String postJson = json.toString();
            AudioFocusHelper.logInfo("NetEventRepo", "postJson:" + postJson);
            String url = TrackerConfig.getUrlConfig().get_tracker_url();
            Request request = new Request.Builder().url(url)
                            .post(RequestBody.create(ListResponse.MEDIA_TYPE_JSON, postJson))
                            .header("No-Gzip", noGzipHeader)
                            .build();
            // 修改 No-Gzip
            Response response = BabyVideoStateListener.getHttpClient().newCall(request).execute();
            // A failed status sets no error here; the body is still read and judged by rtnCode
            // below. The 411 switch only affects the header of the next request, not this one.
            if(!response.isSuccessful()){
                if(response.code() == 411){
                    noGzipHeader = "1";
                }
            }
            ResponseBody body1 = response.body();
            // Only this path closes the response explicitly; on the others, body1.string() reads
            // the body to the end and closes it.
            if(body1 == null){
                result.error = new Err("response body is null.");
                response.close();
                return result;
            }
            String bodyString = body1.string();
            AudioFocusHelper.logInfo("NetEventRepo", "upload  events response body:"+bodyString);
            final UploadBatchResponse model = (UploadBatchResponse)BabyVideoUpdateListener.fromJson(bodyString, UploadBatchResponse.class);
            if(model == null || model.head == null){
                result.error = new Err("upload  events response Model is null.");
                return result;
            }
            // Both 0 and 5555 count as success here, while the secure repository accepts only 0.
            if(model.head.rtnCode != 0 && model.head.rtnCode != 5555){
                result.error = new Err("upload  events server error.");
                return result;
            }
        } catch (Throwable e) {
            result.error = new Err(e.getMessage());
            AudioFocusHelper.logError("NetEventRepo", e);
            return result;
        }
        return result;
    }
}
