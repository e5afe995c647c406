/*
 * Common holder for a stats source: its path, an optional File handle and the last snapshot read
 * from it. All three are public and mutable.
 */
package app.stat;

import java.io.File;

public abstract class BaseStatFile {
    public File mFile = null;
    public StatSnapshot mLastInfo = null;
    public String mPath;

    public BaseStatFile(String path) {
        this.mPath = path;
    }

    @Override
    public String toString() {
        return "BaseStatFile{mPath='" + this.mPath + '\'' + ", mFile=" + this.mFile + ", mLastInfo=" + this.mLastInfo + '}';
    }
}
