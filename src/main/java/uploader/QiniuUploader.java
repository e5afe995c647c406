/*
 * Each entry of the files map starts its own Qiniu put, all with the same key and token. All the
 * puts share one CancellableCall, so the listener may be called once per file. The constructor
 * takes its arguments but keeps none of them.
 */
package uploader;

import android.content.Context;

import com.lorretix.baf.network.filerequest.UploadFileParams;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Map;

import app.callback.CallbackDispatcher;
import app.http.base.ProgressCallback;
import app.config2.AudioConfig;
import net.rentarex.CancellableCall;
import parsing.Parser;

/**
 * Uploads files to Qiniu (UploadFileParams of server type QI_NIU): each file is put with the
 * params' "token" and "key"; the storage host's answer, parsed, reaches the listener. Other
 * requests go the default way.
 */
public class QiniuUploader extends DefaultUploader {
    private final UploadManager uploadManager = new UploadManager();

    public QiniuUploader(Context context, AudioConfig networkConfig) {
    }

    @Override
    public CancellableCall uploadFile(UploadFileParams params, Parser responseParser, ProgressCallback listener) {
        Map<String, String> values = params.getParams();
        CancellableCall call = new CancellableCall();
        call.setTag(params.getTag());
        for (Map.Entry<String, File> file : params.getFiles().entrySet()) {
            uploadManager.put(file.getValue(), values.get("key"), values.get("token"), (key, info, response) -> {
                // A response that is not OK, or an OK one with no response body, is reported as
                // info.error with Qiniu's status code.
                if (info.isOK() && response != null) {
                    try {
                        // Without a parser, the listener gets the response object itself, not its
                        // text.
                        Object result = responseParser != null ? responseParser.parse(response.toString()) : response;
                        CallbackDispatcher.dispatchObjectCallback(info.statusCode, result, listener);
                    } catch (Exception e) {
                        CallbackDispatcher.dispatchStringCallback(info.statusCode, String.valueOf(e.getMessage()), listener);
                    }
                } else {
                    CallbackDispatcher.dispatchStringCallback(info.statusCode, info.error, listener);
                }
            }, new UploadOptions(null, null, false, null, call::isCanceled));
        }
        return call;
    }
}
