/*
 * Adds the headers of HttpHelper's ParamsProcessor to each request passing through the OkHttp
 * chain, computed unsigned from an empty parameter map. Before HttpHelper.initDefault, requests
 * pass unchanged.
 */
package app.network2;

import java.util.Map;
import java.util.TreeMap;

import app.http2.HttpHelper;
import app.http2.ParamsProcessor;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Puts the app's common headers (the same HttpHelper's requests carry) on every BAF network call. */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws java.io.IOException {
        Request request = chain.request();
        ParamsProcessor processor = HttpHelper.getProcessor();
        if (processor == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        // The processor gets an empty map and signed=false, so these header values never depend on
        // the request's own parameters.
        Map<String, Object> headers = processor.addParams(new TreeMap<>(), false);
        if (headers != null) {
            for (Map.Entry<String, Object> e : headers.entrySet()) {
                // A header the request already carries is kept, and entries with a null key or
                // value are skipped.
                if (e.getKey() != null && e.getValue() != null && request.header(e.getKey()) == null) {
                    builder.header(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
