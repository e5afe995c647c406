/*
 * Builds and sends form-encoded POST requests with client headers. buildRequest first adds
 * rsa_version to the caller's JSON, then signs that JSON with a timestamp, attaches a device and
 * network info header, and turns every JSON key into a form field. post runs the request
 * synchronously on the shared plain client and returns the body text, with null for every failure.
 */
package app.tools;

import android.os.Build;

import app.context.AppContext;
import app.runtime.AppInfo;

import com.lorretix.baf.usercenter.UserSession;
import com.lorretix.baf.util.net.BAFNetStateUtil;
import com.lorretix.baf.util.net.HttpClientFactory;

import device.DensityUtil;
import device.DeviceIdUtil;
import device.DeviceInfo;

import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/** Basic HTTP POST helper (form params + signed client headers + BAF client). */
public abstract class HttpApiClient {
    /**
     * This changes the caller's JSONObject, and it runs before signing, so the signature and the
     * form body both include rsa_version.
     */
    private static void addRsaVersion(Request.Builder builder, JSONObject object) {
        try {
            if (object != null) {
                object.put("rsa_version", RsaEncryptor.getRsaVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addClientInfo(Request.Builder builder, JSONObject object) {
        // A failure while filling info is only printed; whatever fields were added by then still
        // go into the header.
        JSONObject info = new JSONObject();
        try {
            info.put("clientAppVersion", AppInfo.getVersionName(AppContext.getAppContext()));
            info.put("clientYunyuVersion", "");
            info.put("clientip", BAFNetStateUtil.getIpAddress(AppContext.getAppContext()));
            info.put("clientSystem", "android");
            info.put("clientVersion", String.valueOf(Build.VERSION.SDK_INT));
            info.put("deviceCode", DeviceInfo.getMac(AppContext.getAppContext()));
            info.put("latitude", "");
            info.put("longitude", "");
            info.put("nettype", BAFNetStateUtil.getNetworkType(AppContext.getAppContext()));
            info.put("partner", "");
            info.put("screenheight", DensityUtil.getScreenHeight(AppContext.getAppContext()));
            info.put("screenwidth", DensityUtil.getScreenWidth(AppContext.getAppContext()));
            info.put("traderName", Build.MODEL);
            info.put("lbu", DeviceIdUtil.getDeviceId(AppContext.getAppContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpApiClient.addHeader(builder, "platform", String.valueOf(3));
        // Seconds, not milliseconds: 1234567 ms becomes "1234", and the same string is signed and
        // sent so both sides match.
        String current = String.valueOf(System.currentTimeMillis() / 1000L);
        HttpApiClient.addHeader(builder, "timestamp", current);
        HttpApiClient.addHeader(builder, "signature", LoginRequestSigner.sign(object, current));
        HttpApiClient.addHeader(builder, "clientInfo", info.toString());
        // Both token headers carry the same mobile value from the user session.
        HttpApiClient.addHeader(builder, "token", UserSession.UserSessionAccessor.getMobile());
        HttpApiClient.addHeader(builder, "usertoken", UserSession.UserSessionAccessor.getMobile());
        HttpApiClient.addHeader(builder, "birthday", "");
        HttpApiClient.addHeader(builder, "uid", "");
        HttpApiClient.addHeader(builder, "protocol", "http");
        HttpApiClient.addHeader(builder, "provinceid", "");
    }

    /**
     * A null value is sent as an empty string, and if the builder rejects the value the header is
     * still added, empty.
     */
    private static void addHeader(Request.Builder builder, String key, String value) {
        try {
            builder.addHeader(key, value != null ? value : "");
        } catch (Throwable e) {
            e.printStackTrace();
            builder.addHeader(key, "");
        }
    }

    public static void closeResponse(Response response) {
        if (response == null) {
            return;
        }
        final ResponseBody body = response.body();
        if (body == null) {
            return;
        }
        try {
            body.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null params passes the first two steps but fails at keys(), which is caught, so the caller
     * gets null.
     */
    public static Request buildRequest(String url, JSONObject params) {
        try {
            Request.Builder builder = new Request.Builder();
            HttpApiClient.addRsaVersion(builder, params);
            HttpApiClient.addClientInfo(builder, params);
            FormBody.Builder form = new FormBody.Builder();
            Iterator<?> keys = params.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // optString turns non-string values into their text form, so numbers and nested
                // objects are sent as strings.
                String value = params.optString(key);
                form.add(key, value);
            }
            return builder.url(url).post(form.build()).build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POST via BAF HttpClientFactory.getPlainClient(), return the response body string or null.
     * @param paramMap JSONObject converted to form params.
     */
    public static String post(String url, JSONObject paramMap) {
        try {
            Request request = HttpApiClient.buildRequest(url, paramMap);
            if (request == null) {
                return null;
            }
            // execute blocks until the response arrives, so this must run off the Android main
            // thread.
            Response response = HttpClientFactory.getPlainClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                HttpApiClient.closeResponse(response);
                return null;
            }
            final ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }
            // string() reads the whole body and closes it; an empty body yields "" rather than
            // null.
            return responseBody.string();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
