// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk, not served): puts a file with its
// upload token as one multipart POST (fields token, key, the x: params, file) to the upload host, which
// -Dmika.server (the local server stand-in, path /qiniu/upload) replaces; the host's JSON answer, or a cancel the
// signal shows before or after the request, goes to the completion handler, on a background thread as the SDK does.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final OkHttpClient client = new OkHttpClient();

    public UploadManager() {
    }

    /**
     * The configuration is ignored in this stub, while the Qiniu SDK uses its chunk size, recorder
     * and concurrency settings for resumable uploads.
     */
    public UploadManager(Configuration configuration) {
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(file.getPath(), key, token, handler, options);
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        EXECUTOR.execute(() -> {
            ResponseInfo info;
            JSONObject json = null;
            if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                info = new ResponseInfo(-2, "cancelled by user", null);
            } else {
                File file = new File(filePath);
                try {
                    MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", token == null ? "" : token);
                    if (key != null) {
                        form.addFormDataPart("key", key);
                    }
                    if (options != null && options.params != null) {
                        for (Map.Entry<String, String> e : options.params.entrySet()) {
                            form.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                        }
                    }
                    String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
                    form.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse(mime)));
                    String server = System.getProperty("mika.server");
                    String url = (server == null || server.isEmpty() ? Configuration.DEFAULT_UP_HOST : server) + "/qiniu/upload";
                    try (Response r = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
                        String body = r.body() != null ? r.body().string() : "";
                        if (r.isSuccessful()) {
                            json = new JSONObject(body);
                            info = new ResponseInfo(r.code(), null, json);
                        } else {
                            info = new ResponseInfo(r.code(), body, null);
                        }
                    }
                    if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                        info = new ResponseInfo(-2, "cancelled by user", null);
                        json = null;
                    }
                    // Progress is reported only once here, as 1.0 after a successful answer, while
                    // the Qiniu SDK reports it step by step as the data is sent.
                    if (info.isOK() && options != null && options.progressHandler != null) {
                        options.progressHandler.progress(key, 1.0);
                    }
                } catch (Exception e) {
                    info = new ResponseInfo(-1, String.valueOf(e.getMessage()), null);
                }
            }
            handler.complete(key, info, json);
        });
    }
}
