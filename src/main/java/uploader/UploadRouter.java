/*
 * Implements Uploader by passing each call to one of two delegates, a default uploader or a Qiniu
 * uploader. Only uploadFile chooses by server type; upload and download always use the default.
 * Exceptions thrown while starting upload or uploadFile go to the callback through
 * CallbackDispatcher with code -99999, and the method then returns null instead of a call handle.
 */
package uploader;

import android.content.Context;

import com.lorretix.baf.network.filerequest.UploadFileParams;

import org.jetbrains.annotations.NotNull;

import app.callback.CallbackDispatcher;
import app.http.base.ProgressCallback;
import app.http.base.UploadCallback;
import app.http.base.UploadParams;
import app.http.base.Uploader;
import app.config2.AudioConfig;
import net.rentarex.CancellableCall;
import parsing.Parser;

public class UploadRouter  implements Uploader {
    /**
     * 默认的上传
     */
    private final Uploader defaultDelegate;
    /**
     * 七牛的上传
     */
    private final Uploader qiniuDelegate;


    /**
     * Both delegates are created once here and shared by every call made on this router.
     */
    public UploadRouter(Context context, AudioConfig networkConfig) {
        defaultDelegate = new DefaultUploader();
        qiniuDelegate = new QiniuUploader(context, null);
    }


    /**
     * QI_NIU selects the Qiniu delegate and every other server type falls back to the default. A
     * null type throws from the switch, and uploadFile's catch turns that into an error callback.
     */
    private Uploader selectDelegate(UploadFileParams.ServerType uploaderType) {
        switch (uploaderType) {
            case QI_NIU:
                return qiniuDelegate;
            default:
                return defaultDelegate;
        }
    }

    @Override
    public CancellableCall upload(@NotNull UploadParams params, @NotNull final UploadCallback callback) {
        try {
            return  defaultDelegate.upload(params, callback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            String msg =  throwable.getMessage();
            // Prefixing an empty string turns a null message into the text "null", so the callback
            // always gets a non-null string.
            msg = ""+msg;
            CallbackDispatcher.dispatchStringCallback(-99999, msg, callback);
            return null;
        }
    }

    @Override
    public CancellableCall download(@NotNull UploadParams params, @NotNull UploadCallback callback) {
        // Not wrapped in try/catch, so any exception here reaches the caller directly.
        return defaultDelegate.download(params, callback);
    }

    @Override
    public CancellableCall uploadFile(@NotNull UploadFileParams params, @NotNull Parser<?> parser, @NotNull final ProgressCallback callback) {
        try {
            return selectDelegate(params.getServerType()).uploadFile(params, parser, callback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            String msg =  throwable.getMessage();
            msg = ""+msg;
            CallbackDispatcher.dispatchStringCallback(-99999, msg, callback);
            return null;
        }
    }

}
