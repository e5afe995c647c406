/*
 * Uploads events like NetEventRepository, but to the secure tracker URL and with ts and sign
 * headers. The full request JSON is built first and then signed from its top-level keys plus a
 * millisecond timestamp. The same timestamp string goes in the ts header, so the receiver can
 * rebuild the signature. Only rtnCode 0 counts as success. The request blocks on the shared OkHttp
 * client, and this class keeps its own No-Gzip value, which a 411 reply switches to 1.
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
import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import app.result.ApiResult;
import app.runtime.AppInfo;
import app.tracker.TrackerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 安全通道网络事件仓库
 */
public class SecureNetEventRepository {
    private SecureNetEventRepository() {}
    private static final SecureNetEventRepository INSTANCE = new SecureNetEventRepository();

    public static SecureNetEventRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Separate from NetEventRepository's field, so a 411 on one channel does not change the header
     * the other sends.
     */
    private static String noGzipHeader = "0";

    /**
     * 签名规则：
     * 1. 按 key 升序排列参数
     * 2. 拼接格式：key1=val1&key2=val2&...&timestamp(时间戳)&secretKey(安全密钥)
     * 3. MD5 加密后转小写
     */
    private String signPayload(JSONObject payloadJson, String tsStr) {
        // For the upload JSON the keys sort to body then head. The raw string is then body=<body
        // JSON>&head=<head JSON>&<ts>&, followed by the key, where each value is the nested
        // object's compact toString.
        try {
            Iterator<String> keysIter = payloadJson.keys();
            List<String> keys = new ArrayList<>(payloadJson.length());
            while (keysIter.hasNext()) {
                keys.add(keysIter.next());
            }
            // String.compareTo orders by UTF-16 code unit, so uppercase sorts before lowercase
            // ("Z" before "a"). Anyone checking the signature has to sort the same way.
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s1.compareTo(s2);
                }
            });

            StringBuilder stringA = new StringBuilder();
            for (String key : keys) {
                Object val = payloadJson.opt(key);
                // Keys come from the object itself, so opt finds a value for each. A
                // JSONObject.NULL value is not Java null and is written as the text null.
                if (val == null) continue;
                stringA.append(key).append("=").append(val.toString()).append("&");
            }
            // The timestamp goes in with no key name, and the trailing & separates it from the key
            // added next.
            stringA.append(tsStr).append("&");
            // 日志中不输出密钥
            AudioFocusHelper.logDebug("SecureNetEventRepo", "sign raw:" + stringA);
            stringA.append("YOUR_SIGN_SECRET");

            String signRaw = stringA.toString();
            // toLowerCase gives a lowercase header whatever case getMD5Hex returns.
            return BAFStringAndMD5Util.getMD5Hex(signRaw).toLowerCase();
        } catch (Throwable e) {
            AudioFocusHelper.logError("SecureNetEventRepo", e);
            return "";
        }
    }

    /**
     * Same parsing as the plain repository: unparsable track_data entries are logged and left out
     * of the array.
     */
    private JSONArray toTrackJsonArray(List<EventData> events) {
        JSONArray ja = new JSONArray();
        for (int i = 0; i < events.size(); i++) {
            try {
                EventData event = events.get(i);
                String data = event.getTrack_data();
                JSONObject jo = new JSONObject(data);
                ja.put(jo);
            } catch (Throwable e) {
                AudioFocusHelper.logError("SecureNetEventRepo", e);
            }
        }
        return ja;
    }

    public ApiResult uploadSecureEvents(List<EventData> eventDataList) {
        ApiResult result = new ApiResult();
        if (PlayerLogger.isEmpty(eventDataList)) {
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
            head.put("appid", appid == null ? "" : appid);
            json.put("body", body);
            json.put("head", head);

            // 生成时间戳和签名
            String tsStr = System.currentTimeMillis() + "";
            // Signing must follow every put into json and come before toString. A change to json
            // after this line would make the sent body differ from the signed one.
            String signStr = signPayload(json, tsStr);

            String postJson = json.toString();
            AudioFocusHelper.logInfo("SecureNetEventRepo", "postJson:" + postJson);

            // Unlike the plain upload, this reads the secure tracker URL from the same
            // TrackerConfig URL config.
            String url = TrackerConfig.getUrlConfig().get_secure_tracker_url();
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(ListResponse.MEDIA_TYPE_JSON, postJson))
                    .header("No-Gzip", noGzipHeader)
                    .header("sign", signStr != null ? signStr : "")
                    .header("ts", tsStr)
                    .build();

            Response response = BabyVideoStateListener.getHttpClient().newCall(request).execute();
            // A failed status sets no error by itself; the body below decides the result.
            if (!response.isSuccessful()) {
                if (response.code() == 411) {
                    noGzipHeader = "1";
                }
            }
            ResponseBody body1 = response.body();
            if (body1 == null) {
                result.error = new Err("response body is null.");
                response.close();
                return result;
            }
            String bodyString = body1.string();
            AudioFocusHelper.logInfo("SecureNetEventRepo", "upload  events response body:" + bodyString);
            final UploadBatchResponse model = (UploadBatchResponse) BabyVideoUpdateListener.fromJson(bodyString, UploadBatchResponse.class);
            if (model == null || model.head == null) {
                result.error = new Err("upload  events response Model is null.");
                return result;
            }
            // Here 5555 is an error, unlike in the plain upload. There is no early return, but the
            // method reaches the same final return.
            if (model.head.rtnCode != 0) {
                result.error = new Err("upload  events server error.");
            }
        } catch (Throwable e) {
            result.error = new Err(e.getMessage());
            AudioFocusHelper.logError("SecureNetEventRepo", e);
            return result;
        }
        return result;
    }
}
