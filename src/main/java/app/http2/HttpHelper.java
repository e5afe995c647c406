/*
 * Builds OkHttp requests from BodyRequest and UploadFileParams, runs them on one shared, lazily
 * built client, and turns each answer into a ResultHolder for a RequestListener. initDefault must
 * run first: until it does, no common params or headers are added, and JsonCacheHelper finds no
 * cache dir. Each request passes through addCommonParams, then newBuilder for its headers, then
 * gets a body or a query, then goes to execute. execute registers the call in a shared list while
 * it runs so cancelByTag can reach it, and deliver hands the result on. The async and upload
 * variants do the same work on a cached thread pool.
 */
package app.http2;

import android.content.Context;

import com.lorretix.baf.network.filerequest.UploadFileParams;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.http.request.BodyRequest;
import httpclient.HttpClientBuilder;
import net.rentarex.CancellableCall;
import net.rentarex.RequestBuilder;
import net.rentarex.RequestListener;
import net.rentarex.ResultHolder;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's requests over OkHttp: GET (params in the query) or POST (form), on the calling
 * thread (*Sync*) or on a worker thread (*Async*), multipart uploads, each with the common
 * parameters of the ParamsProcessor; the *Signed variants also sign them. The answer goes to the
 * listener: onResult(http code, body text) for a 2xx answer, else onError(http code or 0,
 * message), -7777 when cancelled.
 */
public final class HttpHelper {

    /**
     * Application context taken in initDefault; JsonCacheHelper reads it for its cache dir, and it
     * stays null until initDefault runs.
     */
    private static Context context;
    /**
     * Null until initDefault runs; while null, addCommonParams and HeaderInterceptor add nothing.
     */
    private static ParamsProcessor processor;
    private static boolean debug;
    private static OkHttpClient client;
    /**
     * A cached pool reuses idle threads and starts a new one when all are busy, so concurrent
     * async requests do not queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Holds the calls currently inside execute; every access synchronizes on the list itself.
     */
    private static final List<CancellableCall> calls = new LinkedList<>();

    private HttpHelper() {
    }

    public static void initDefault(Context ctx, boolean isDebug, ParamsProcessor paramsProcessor) {
        context = ctx.getApplicationContext();
        debug = isDebug;
        processor = paramsProcessor;
    }

    /** The processor adding the app's common params and headers (set by initDefault). */
    public static ParamsProcessor getProcessor() {
        return processor;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Built on first use; synchronized so two threads racing on the first request share one
     * client. The connect, read and write timeouts are set to 30 seconds each before
     * HttpClientBuilder gets the builder.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = HttpClientBuilder.build(new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS));
        }
        return client;
    }

    /**
     * The sync variants block the calling thread for the whole network call, deliver to the
     * listener on that thread, and also return the holder.
     */
    public static ResultHolder postSync(BodyRequest request, RequestListener listener) {
        return send(request, listener, true, false);
    }

    public static ResultHolder postSyncSigned(BodyRequest request, RequestListener listener) {
        return send(request, listener, true, true);
    }

    public static ResultHolder getSyncWithParams(BodyRequest request, RequestListener listener) {
        return send(request, listener, false, false);
    }

    public static ResultHolder getSyncSigned(BodyRequest request, RequestListener listener) {
        return send(request, listener, false, true);
    }

    /**
     * Returns at once; the result reaches the listener on a pool thread, not on the caller's
     * thread.
     */
    public static void postAsync(BodyRequest request, RequestListener listener) {
        executor.execute(() -> send(request, listener, true, false));
    }

    public static void postAsyncSigned(BodyRequest request, RequestListener listener) {
        executor.execute(() -> send(request, listener, true, true));
    }

    public static void getAsync(BodyRequest request, RequestListener listener) {
        executor.execute(() -> send(request, listener, false, false));
    }

    public static void getAsyncSigned(BodyRequest request, RequestListener listener) {
        executor.execute(() -> send(request, listener, false, true));
    }

    /**
     * Starts the upload on the pool and returns its handle at once.
     */
    public static CancellableCall uploadFile(UploadFileParams params, RequestListener listener) {
        return upload(params, listener, false);
    }

    public static CancellableCall uploadFileSigned(UploadFileParams params, RequestListener listener) {
        return upload(params, listener, true);
    }

    /** "k1=v1&k2=v2" of the params, keys sorted, values url-encoded. */
    public static String buildQuery(Map<String, ?> params) {
        // Worked example: {b="x y", a=1, c=null} gives "a=1&b=x+y". The TreeMap sorts the keys,
        // null values are dropped and URLEncoder turns the space into '+'. Keys are not encoded,
        // and a null key makes the TreeMap copy throw.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /** Cancels the running calls whose request carries this tag. */
    public static void cancelByTag(Object tag) {
        List<CancellableCall> found = new LinkedList<>();
        // Matches are gathered under the lock and cancelled after it is released, so cancel never
        // runs while the list is held. A null tag matches nothing, and only calls already
        // registered in execute can be found.
        synchronized (calls) {
            for (CancellableCall call : calls) {
                if (tag != null && tag.equals(call.getTag())) {
                    found.add(call);
                }
            }
        }
        for (CancellableCall call : found) {
            call.cancel();
        }
    }

    /** Adds the common parameters (and the signature when signed) to the request. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addCommonParams(RequestBuilder request, boolean signed) {
        // Without initDefault, the request goes out with only its own params and headers.
        if (processor == null) {
            return;
        }
        Map params = request.getParams();
        // addSignedParams sees the request's params map, and the entries it returns are merged
        // back into that same map, which send and upload read again for the body or query.
        Map common = processor.addSignedParams(params, signed);
        if (common != null) {
            putStrings(params, common);
        }
        // Runs after the merge, on a sorted copy that also holds the common params, so the header
        // values are computed from the final params. Changes the processor makes to the copy do
        // not reach the request.
        Map headers = processor.addParams(new TreeMap<>(params), signed);
        if (headers != null) {
            putStrings(request.getHeaders(), headers);
        }
    }

    /**
     * Entries with a null key or value are skipped and the rest are stringified, e.g. {"n"=5,
     * "x"=null} puts only "n"="5".
     */
    private static void putStrings(Map<String, String> target, Map<?, ?> source) {
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }

    private static Request.Builder newBuilder(RequestBuilder request) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            // header() replaces any earlier value for the same name, so each name is sent once.
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    private static ResultHolder send(BodyRequest request, RequestListener listener, boolean post, boolean signed) {
        // The tag is copied before the request is built, so cancelByTag can find the call once
        // execute registers it.
        CancellableCall call = new CancellableCall();
        call.setTag(request.getTag());
        ResultHolder holder = new ResultHolder();
        try {
            addCommonParams(request, signed);
            Request.Builder builder = newBuilder(request);
            if (post) {
                // A body already set on the request wins; the params are form-encoded only when
                // there is none.
                RequestBody body = request.getRequestBody();
                if (body == null) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                        form.add(param.getKey(), param.getValue());
                    }
                    body = form.build();
                }
                builder.url(request.getUrl()).post(body);
            } else {
                // HttpUrl.get throws on a malformed url, and the catch below turns that into code
                // 0. Params are appended after any query the url already has.
                HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
                for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
                builder.url(url.build()).get();
            }
            execute(call, builder.build(), holder);
        } catch (Throwable t) {
            // Any failure, from building the request to reading the body, lands here. The code is
            // -7777 if the call reports itself cancelled, else 0, and a null exception message
            // becomes the text "null".
            holder.code = call.isCanceled() ? -7777 : 0;
            holder.setMessage(String.valueOf(t.getMessage()));
        }
        // Reached on success and failure alike, so the listener hears once per send.
        deliver(holder, listener);
        return holder;
    }

    private static CancellableCall upload(UploadFileParams params, RequestListener listener, boolean signed) {
        CancellableCall call = new CancellableCall();
        call.setTag(params.getTag());
        // All the work, addCommonParams included, runs on the pool thread.
        executor.execute(() -> {
            ResultHolder holder = new ResultHolder();
            try {
                addCommonParams(params, signed);
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                    body.addFormDataPart(param.getKey(), param.getValue());
                }
                // Each file becomes a part named by its map key, carrying the file's own name and
                // a generic binary media type.
                for (Map.Entry<String, File> file : params.getFiles().entrySet()) {
                    body.addFormDataPart(file.getKey(), file.getValue().getName(),
                            RequestBody.create(file.getValue(), MediaType.parse("application/octet-stream")));
                }
                execute(call, newBuilder(params).url(params.getUrl()).post(body.build()).build(), holder);
            } catch (Throwable t) {
                holder.code = call.isCanceled() ? -7777 : 0;
                holder.setMessage(String.valueOf(t.getMessage()));
            }
            deliver(holder, listener);
        });
        return call;
    }

    /** Runs the call on this thread; a tagged call can be cancelled meanwhile. */
    private static void execute(CancellableCall call, Request request, ResultHolder holder) throws IOException {
        // The call is registered only after the OkHttp call is attached to it, so a cancel from
        // cancelByTag has a call to stop.
        okhttp3.Call okCall = client().newCall(request);
        call.setCall(okCall);
        synchronized (calls) {
            calls.add(call);
        }
        // try-with-resources closes the response, and finally unregisters the call whether it
        // succeeded, failed or was cancelled.
        try (Response response = okCall.execute()) {
            holder.code = response.code();
            String text = response.body() != null ? response.body().string() : null;
            // A 2xx answer without a body, or any non-2xx answer, leaves payload null and stores
            // the HTTP reason phrase. The status code is kept either way, so onError gets, for
            // example, 404.
            if (response.isSuccessful() && text != null) {
                holder.payload = text;
            } else {
                holder.setMessage(response.message());
            }
        } finally {
            synchronized (calls) {
                calls.remove(call);
            }
        }
    }

    private static void deliver(ResultHolder holder, RequestListener listener) {
        // Without a listener, the outcome lives only in the holder, which only the sync variants
        // return.
        if (listener == null) {
            return;
        }
        // Whether a payload exists, not the code, picks the callback: a 2xx answer with no body
        // goes to onError.
        if (holder.payload != null) {
            listener.onResult(holder.code, holder.payload);
        } else {
            listener.onError(holder.code, holder.message);
        }
    }
}
