// Stand-in for the Qiniu Android SDK (not served): upload settings, and the upload host.
package com.qiniu.android.storage;

public final class Configuration {
    public static final int RESUME_UPLOAD_VERSION_V1 = 1;
    public static final int RESUME_UPLOAD_VERSION_V2 = 2;
    /** The cloud upload host; -Dmika.server (the local server stand-in) takes its place. */
    public static final String DEFAULT_UP_HOST = "http://upload.qiniup.example";

    final int chunkSize;

    private Configuration(Builder b) {
        this.chunkSize = b.chunkSize;
    }

    public static final class Builder {
        int chunkSize = 4 * 1024 * 1024;

        public Builder resumeUploadVersion(int version) {
            return this;
        }

        public Builder useConcurrentResumeUpload(boolean use) {
            return this;
        }

        public Builder chunkSize(int size) {
            this.chunkSize = size;
            return this;
        }

        public Builder concurrentTaskCount(int count) {
            return this;
        }

        public Builder recorder(FileRecorder recorder) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
