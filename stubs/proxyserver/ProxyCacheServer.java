// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not on Maven Central).
// It runs no local proxy: a url whose file is already in the cache directory is answered with that
// file, any other url is played from the network as given.
package proxyserver;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import cachefile.TotalSizeDiskUsage;
import cachefile.UrlFileNameGenerator;

public class ProxyCacheServer {
    private final File cacheDirectory;
    private final TotalSizeDiskUsage diskUsage;
    private final UrlFileNameGenerator fileNameGenerator;

    private ProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        diskUsage = builder.diskUsage;
        fileNameGenerator = builder.fileNameGenerator;
    }

    public String getCacheFileName(String url) {
        return fileNameGenerator.generate(url);
    }

    public boolean isCached(String url) {
        return cacheDirectory != null && new File(cacheDirectory, getCacheFileName(url)).exists();
    }

    public String getProxyUrl(String url) {
        if (url == null || !isCached(url)) {
            return url;
        }
        File file = new File(cacheDirectory, getCacheFileName(url));
        if (diskUsage != null) diskUsage.touch(file);
        return Uri.fromFile(file).toString();
    }

    public static final class Builder {
        private File cacheDirectory;
        private TotalSizeDiskUsage diskUsage = new TotalSizeDiskUsage(512L * 1024 * 1024);
        private UrlFileNameGenerator fileNameGenerator = new UrlFileNameGenerator();

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File dir) { cacheDirectory = dir; return this; }
        public Builder diskUsage(TotalSizeDiskUsage usage) { diskUsage = usage; return this; }
        public Builder fileNameGenerator(UrlFileNameGenerator generator) { fileNameGenerator = generator; return this; }
        public ProxyCacheServer build() { return new ProxyCacheServer(this); }
    }
}
