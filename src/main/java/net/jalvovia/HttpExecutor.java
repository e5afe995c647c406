/*
 * Runs a BodyRequest synchronously over OkHttp and returns a ResultHolder with the status code, an
 * error message or the payload from the supplied Parser. The boolean passed by the two public
 * entry points picks POST or GET. The request's own cache mode decides whether a stored response
 * is served first and whether a fresh body is stored. Tagged calls are registered with
 * BafNetwork.Helper while the request runs, and the finally block removes them on every exit.
 */
package net.jalvovia;

import android.text.TextUtils;

import com.lorretix.baf.network.cache.CacheMode;
import com.lorretix.baf.network.cache.CacheUtils;
import com.lorretix.baf.network.common.BAFNetworkException;

import app.callback.StreamCloser;
import app.http.request.BodyRequest;
import app.http.request.RequestFactory;
import app.network.BafNetwork;
import net.rentarex.CancellableCall;
import net.rentarex.ResultHolder;
import parsing.Parser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpExecutor extends RequestFactory {

    @Override
    public ResultHolder createRequest(BodyRequest request, Parser parser) {
        // false here means the request is sent as GET.
        return this.executeRequest(request, parser, false);
    }

    @Override
    public ResultHolder createCachedRequest(BodyRequest request, Parser parser) {
        // The flag only selects POST; whether the cache is read or written still depends on the
        // request's cache mode.
        return this.executeRequest(request, parser, true);
    }

    /**
     * Cached requests go out as POST: requestBody if present, otherwise params as form fields. All other
     * requests go out as GET with params in the query string. Null keys are skipped everywhere.
     */
    private Response sendRequest(BodyRequest request, boolean isCached, CancellableCall call) throws IOException {
        Request.Builder builder = new Request.Builder();

        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            if (entry.getKey() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        String url = request.getUrl();

        if (isCached) {
            if (request.getRequestBody() != null) {
                builder.url(url).post(request.getRequestBody());
            } else {
                FormBody.Builder post = new FormBody.Builder();
                for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                    if (entry.getKey() != null) {
                        post.add(entry.getKey(), entry.getValue());
                    }
                }

                builder.url(url).post(post.build());
            }
        } else {
            // If the URL cannot be parsed, params are not appended and the raw string goes to the
            // builder.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                    if (entry.getKey() != null) {
                        httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }

                builder.url(httpBuilder.build()).get();
            } else {
                builder.url(url).get();
            }
        }

        Call request2 = BafNetwork.getHttpClient().newCall(builder.build());
        // Handing the OkHttp call over before execute lets the CancellableCall hold the live call
        // while execute blocks.
        if (call != null) {
            call.setCall(request2);
        }

        Response response = request2.execute();
        return response;
    }

    private ResultHolder executeRequest(BodyRequest request, Parser parser, boolean isCached) {
        // A call without a tag is never added to the helper, but removeCall still runs for it in
        // finally.
        CancellableCall call = new CancellableCall();
        Object tag = request.getTag();
        if (tag != null) {
            call.setTag(tag);
            BafNetwork.Helper.addCall(call);
        }

        Response response = null;
        ResultHolder resultHolder = new ResultHolder();
        ResponseBody body;

        try {
            CacheMode cacheMode = request.getCacheMode();
            CacheMode none = CacheMode.NONE;
            // Only USE_CACHE_IF_NOT_EXPIRED checks the cache before the network. A non-empty hit
            // is parsed and returned without sending anything, though the finally block still
            // runs.
            if (cacheMode != none && request.getCacheMode() == CacheMode.USE_CACHE_IF_NOT_EXPIRED) {
                String history = CacheUtils.readCache(request);
                if (!TextUtils.isEmpty(history)) {
                    resultHolder.payload = parser.parse(history);
                    // Marks a result served from the cache
                    resultHolder.code = -88888;
                    return resultHolder;
                }
            }

            response = this.sendRequest(request, isCached, call);
            resultHolder.code = response.code();
            // For a status outside 200 to 299, the code is kept and the message is set; the body
            // is neither read nor parsed.
            if (!response.isSuccessful()) {
                resultHolder.setMessage(response.message());
                return resultHolder;
            }

            body = response.body();
            if (body != null) {
                String content = body.string();
                // The raw body is stored before parsing, so a body the parser rejects is still in
                // the cache.
                if (request.getCacheMode() != none) {
                    CacheUtils.saveCache(request, content);
                }

                resultHolder.payload = parser.parse(content);
                return resultHolder;
            }

            resultHolder.setMessage("response body is null");
        } catch (Throwable ex) {
            ex.printStackTrace();
            // If a response arrived before the failure, its status stays unless the exception
            // carries its own HTTP code; cancellation overrides both with -7777.
            if (ex instanceof BAFNetworkException && ((BAFNetworkException) ex).getHttpCode() != null) {
                resultHolder.code = ((BAFNetworkException) ex).getHttpCode();
            }

            // Marks a call that was canceled
            if (call.isCanceled()) {
                resultHolder.code = -7777;
            }

            // Concatenation turns a null exception message into the text "null".
            resultHolder.setMessage("" + ex.getMessage());
            return resultHolder;
        } finally {
            StreamCloser.closeQuietly(response);
            BafNetwork.Helper.removeCall(call);
        }

        // Reached only when the response had no body; the holder then carries the status code and
        // that message.
        return resultHolder;
    }
}
