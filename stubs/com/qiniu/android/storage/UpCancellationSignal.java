// Stand-in for the Qiniu Android SDK (not served): polled while uploading; true stops the upload.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
