// Stand-in for the Qiniu Android SDK (not served): extra form fields, progress and cancel hooks of one upload.
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    /**
     * checkCrc is ignored in this stub, while the Qiniu SDK checks a CRC32 of the uploaded data
     * when it is set.
     */
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }

    public UploadOptions(Map<String, String> params, Map<String, String> metaDataParam, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal, NetReadyHandler netReadyHandler) {
        this(params, mimeType, checkCrc, progressHandler, cancellationSignal);
    }
}
