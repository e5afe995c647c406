// Stand-in for the Qiniu Android SDK (not served): where resumable-upload progress would be kept (uploads here are one request).
package com.qiniu.android.storage;

import java.io.File;
import java.io.IOException;

public final class FileRecorder {
    final File directory;

    public FileRecorder(String directory) throws IOException {
        this.directory = new File(directory);
        if (!this.directory.isDirectory() && !this.directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
