// Stand-in for AndroidVideoCache's TotalSizeLruDiskUsage (com.danikula:videocache, not on Maven Central):
// keeps the newest cache files while their total stays under the limit, deletes the rest.
package cachefile;

import java.io.File;
import java.util.Arrays;

public class TotalSizeDiskUsage {
    private final long maxSize;

    public TotalSizeDiskUsage(long maxSize) {
        this.maxSize = maxSize;
    }

    protected boolean accept(File file, long totalSize, int totalCount) {
        return totalSize <= maxSize;
    }

    public void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        int count = 0;
        for (File f : files) {
            total += f.length();
            count++;
            if (!accept(f, total, count)) {
                total -= f.length();
                count--;
                f.delete();
            }
        }
    }
}
