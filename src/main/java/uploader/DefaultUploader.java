/*
 * Each public method builds an OkHttp request from the params' url and headers. It then hands the
 * request to enqueue, together with a BodyReader that turns a successful response into the result
 * object. enqueue wraps the call in a CancellableCall that carries the tag and runs it
 * asynchronously. Network failures, codes outside 2xx and reader exceptions go to the string
 * callback, and a successful result goes to the object callback.
 */
package uploader;

import com.lorretix.baf.network.filerequest.UploadFileParams;
import com.lorretix.baf.util.net.HttpClientFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import app.callback.CallbackDispatcher;
import app.http.base.ProgressCallback;
import app.http.base.UploadCallback;
import app.http.base.UploadParams;
import app.http.base.Uploader;
import net.rentarex.CancellableCall;
import net.rentarex.RequestListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import parsing.Parser;

/**
 * Uploads to the app's own servers over OkHttp: a form POST of the params (upload), a multipart
 * POST of the params and files (uploadFile), and a file download (download: into the directory
 * given as token, under the name given as fileName). Results reach the listener through
 * CallbackDispatcher: the body (or parsed body, or file) with the http code, or the error text.
 */
public class DefaultUploader implements Uploader {

    private OkHttpClient client() {
        return HttpClientFactory.getPlainClient();
    }

    @Override
    public CancellableCall upload(UploadParams params, UploadCallback listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            // A null value is sent as an empty string, because the form builder does not accept
            // null.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return enqueue(newRequest(params.getUrl(), params.getHeaders()).post(form.build()).build(), params.getTag(), listener,
                response -> response.body() != null ? response.body().string() : "");
    }

    @Override
    public CancellableCall uploadFile(UploadFileParams params, Parser responseParser, ProgressCallback listener) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            form.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
            // Each file becomes its own part under its map key, with the file's own name and a
            // generic binary type. OkHttp reads the file when it writes the body, not at this
            // line.
            form.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(e.getValue(), MediaType.parse("application/octet-stream")));
        }
        return enqueue(newRequest(params.getUrl(), params.getHeaders()).post(form.build()).build(), params.getTag(), listener,
                response -> {
                    String body = response.body() != null ? response.body().string() : "";
                    // Without a parser, the raw body text is the result. A parser exception falls
                    // into enqueue's catch and reaches the listener as error text with the http
                    // code.
                    return responseParser != null ? responseParser.parse(body) : body;
                });
    }

    @Override
    public CancellableCall download(UploadParams params, UploadCallback listener) {
        // The token serves as the target directory: a token of "cache/audio" and a file name of
        // "a.mp3" give cache/audio/a.mp3.
        File target = new File(params.getToken(), params.getFileName());
        return enqueue(newRequest(params.getUrl(), params.getHeaders()).get().build(), params.getTag(), listener,
                response -> {
                    File dir = target.getParentFile();
                    // Missing directories are created before the stream is opened, because
                    // FileOutputStream fails when the parent directory does not exist.
                    if (dir != null && !dir.exists()) dir.mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        // The copy runs in 8 KB chunks. try-with-resources closes both streams
                        // even when a read or write throws.
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    // The file is returned only after the copy has finished. A failed copy throws
                    // into enqueue, which reports the error instead.
                    return target;
                });
    }

    private Request.Builder newRequest(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        // addHeader keeps earlier values of the same name rather than replacing them.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        return builder;
    }

    private interface BodyReader {
        Object read(Response response) throws Exception;
    }

    private CancellableCall enqueue(Request request, Object tag, final RequestListener listener, final BodyReader reader) {
        // Each request gets its client from HttpClientFactory again, through client().
        Call call = client().newCall(request);
        CancellableCall cancellable = new CancellableCall();
        cancellable.setCall(call);
        cancellable.setTag(tag);
        // OkHttp runs these callbacks on its dispatcher thread, not on the caller's thread.
        // CallbackDispatcher receives them on that thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A network failure has no http code, so -1 is passed. A null message becomes the
                // text "null".
                CallbackDispatcher.dispatchStringCallback(-1, String.valueOf(e.getMessage()), listener);
            }

            @Override
            public void onResponse(Call c, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // and a reader exception.
                try (Response r = response) {
                    // For a code outside 200 to 299, the status message is reported and the reader
                    // is skipped.
                    if (!r.isSuccessful()) {
                        CallbackDispatcher.dispatchStringCallback(r.code(), r.message(), listener);
                        return;
                    }
                    CallbackDispatcher.dispatchObjectCallback(r.code(), reader.read(r), listener);
                } catch (Exception e) {
                    // This point is reached only after the success check, so the code is a success
                    // code. For example, a reader that fails on a 200 reply reports 200 with the
                    // exception's message.
                    CallbackDispatcher.dispatchStringCallback(response.code(), String.valueOf(e.getMessage()), listener);
                }
            }
        });
        return cancellable;
    }
}
