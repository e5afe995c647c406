/*
 * Describes an upload's source and storage key, with setters that return the same object so calls
 * can be chained.
 */
package app.http.base;

import java.io.File;
import java.util.UUID;

public class UploadData {

    private String filePath;
    private byte[] bytes;
    private File file;
    private String key;

    public File getFile() {
        return this.file;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public String getKey() {
        return this.key;
    }

    public String getFileName() {
        if (this.file != null) {
            return this.file.getName();
        } else {
            // Falls back to the last segment of the file path, then to a random UUID, so with
            // neither set each call returns a different name.
            return this.filePath != null ? (new File(this.filePath)).getName() : UUID.randomUUID().toString();
        }
    }

    public String getFilePath() {
        return this.filePath;
    }

    public UploadData setKey(String key) {
        this.key = key;
        return this;
    }

    public UploadData setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

}
