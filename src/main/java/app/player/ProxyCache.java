/*
 * Holds one lazily built ProxyCacheServer for the app and turns video URLs into URLs served
 * through it, so played video is cached on disk.
 */
package app.player;

import android.content.Context;

import app.util.file.FileUtils;
import app.util2.LazyValue;

import com.lorretix.videoplayer.VideoUtils;

import proxyserver.ProxyCacheServer;

/**
 * 视频缓存代理服务的获取入口
 *
 */
public abstract class ProxyCache {

    private static final LazyValue proxyFactory = new LazyValue() {

        @Override
        protected ProxyCacheServer compute(Object... args) {
            // The cap is 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int before
            // it becomes a long.
            return new ProxyCacheServer
                    .Builder((Context) args[0])
                    // 缓存目录
                    .cacheDirectory(FileUtils.getExternalCacheFile((Context) args[0], "video-cache"))
                    // 缓存容量上限，白名单中的视频不受限制
                    .diskUsage(new WhiteListDiskUsage((Context) args[0], 500 * 1024 * 1024))
                    // 替换视频地址后生成缓存文件名
                    .fileNameGenerator(new VideoUrlProxy.ReplaceUrlFilter())
                    .build();
        }
    };

    public static ProxyCacheServer getProxy(Context context) {
        // Passing the application context means the shared server is built from it rather than
        // from an Activity.
        return (ProxyCacheServer) proxyFactory.get(context.getApplicationContext());
    }

    public static String getProxyUrl(String url) {
        return getProxy(VideoUtils.getAppContext()).getProxyUrl(url);
    }
}
