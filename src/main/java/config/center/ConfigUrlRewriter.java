/*
 * Rewrites the host of outgoing OkHttp requests in debug mode, using rules from the stored config
 * detail. Requests to the config-center endpoints pass through unchanged. findReplacementHost
 * tries the api rules first, matching a substring of the full URL, and then the global rules,
 * matching the exact host. The first rule that matches wins.
 */
package config.center;

import android.net.Uri;
import android.text.TextUtils;

import com.lorretix.configcenter.lib.configcenter.configdetaillist.ConfigDetail;
import com.lorretix.configcenter.lib.configcenter.configdetaillist.UrlDetail;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.api.ApiConfig;
import config.log.ConfigLog;
import config.store.ConfigStore;

public abstract class ConfigUrlRewriter {
    public static void installHostInterceptor(OkHttpClient.Builder builder) {
        if (builder != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Outside debug mode every request passes through untouched, and the config
                    // store is not loaded.
                    if (!ApiConfig.debugMode) {
                        return chain.proceed(request);
                    }
                    // The store is loaded before any lookup so that getConfigDetail has rules to
                    // read.
                    ConfigStore.ensureLoaded();
                    if (request == null) {
                        return chain.proceed(request);
                    }
                    HttpUrl httpUrl = request.url();
                    if (httpUrl == null) {
                        return chain.proceed(request);
                    }
                    String originalUrl = httpUrl.toString();
                    if (originalUrl == null) {
                        return chain.proceed(request);
                    }
                    // These endpoints are never rewritten, so the calls that fetch the rules
                    // always go to their own host.
                    if (originalUrl.contains("configcenter_intf/api/config_list") || originalUrl.contains("configcenter_intf/api/config_detail") || originalUrl.contains("configcenter_intf/api/api_list") || originalUrl.contains("configcenter_intf/api/host_list")) {
                        return chain.proceed(request);
                    } else {
                        // Any exception from the lookup or from building the URL is printed, and
                        // the request goes ahead as it was.
                        try {
                            String replacedHost = ConfigUrlRewriter.findReplacementHost(originalUrl);
                            if (replacedHost != null) {
                                HttpUrl replacedUrl = request.url().newBuilder().host(replacedHost).build();
                                ConfigLog.print("originalUrl = " + originalUrl + " --- replacedUrl = " + replacedUrl);
                                request = request.newBuilder().url(replacedUrl).build();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return chain.proceed(request);
                    }
                }
            });
        }
    }

    /**
     * Returns null when the URL is empty, when there is no config detail, or when no rule matches.
     */
    public static String findReplacementHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ConfigDetail configDetail = ConfigStore.getConfigDetail();
        if (configDetail == null) {
            return null;
        }
        List<UrlDetail> api = configDetail.api;
        if (!(api == null || api.isEmpty())) {
            for (UrlDetail list : api) {
                // For api rules the source may appear anywhere in the URL, so a source such as
                // "/user/info" matches every URL that contains it.
                if (list != null && url.contains(list.source)) {
                    return list.target;
                }
            }
        }
        List<UrlDetail> global = configDetail.global;
        if (!(global == null || global.isEmpty())) {
            for (UrlDetail list2 : global) {
                // For global rules the source must equal the parsed host exactly. A null host
                // matches only a null source.
                if (list2 != null && TextUtils.equals(Uri.parse(url).getHost(), list2.source)) {
                    return list2.target;
                }
            }
        }
        return null;
    }
}
