/*
 * Shares one Qiniu UploadManager across the app through a lazily created singleton and forwards
 * uploads to its put method.
 */
package qiniu;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import completion.BaseCompletionHandler;

public class QiniuUploader {

    private static volatile QiniuUploader instance;
    private UploadManager manager = new UploadManager();

    private QiniuUploader() {
    }

    public static QiniuUploader getInstance() {
        if (instance == null) {
            synchronized (QiniuUploader.class) {
                if (instance == null) {
                    instance = new QiniuUploader();
                }
            }
        }

        return instance;
    }

    /**
     * An exception thrown by put is printed and passed to handler.notifyFailure with the key, a
     * null second argument and the exception message, so handler must not be null.
     */
    public void upload(String filePath, String qnKey, String token, BaseCompletionHandler handler, UploadOptions options) {
        try {
            this.manager.put(filePath, qnKey, token, handler, options);
        } catch (Exception e) {
            e.printStackTrace();
            handler.notifyFailure(qnKey, null, e.getMessage());
        }

    }

}
