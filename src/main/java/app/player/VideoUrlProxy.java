/*
 * Central point for rewriting video URLs before playback and caching. Every method currently logs
 * its input and returns the URL unchanged, so played URLs and cache file names both derive from
 * the originals.
 */
package app.player;

import com.lorretix.videoplayer.VideoLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cachefile.UrlFileNameGenerator;
import kotlin.text.StringsKt;

/**
 * 视频地址代理类
 *
 */
public final class VideoUrlProxy {

    public static final VideoUrlProxy instance = new VideoUrlProxy();

    private static final ConcurrentHashMap urlCache = new ConcurrentHashMap();

    private VideoUrlProxy() {
    }

    public static final String fetchFactoryVideoUrl(final String sourceUrl, final Map paramsMap, boolean useCache) {
        VideoLog.logDebug("BAFVideoUrlProxy", "fetchFactoryVideoUrl start videoUrl=[" + sourceUrl + "];isUseCache=[" + useCache + "];paramsMap=[" + paramsMap + "];");

        if (paramsMap != null && null != sourceUrl) {
            StringsKt.isBlank(sourceUrl);
        }
        // 目前不改写地址，直接返回原地址
        return sourceUrl;
    }

    public static final String getReplaceUrl(String sourceUrl) {
        VideoLog.logDebug("BAFVideoUrlProxy", "getReplaceUrl start videoUrl=[" + sourceUrl + "];");
        return sourceUrl;
    }

    /**
     * The map is accepted but not used, and the log line repeats the tag and text of
     * getReplaceUrl.
     */
    public static final String getReplaceUrlWithParams(String sourceUrl, Map map) {
        VideoLog.logDebug("BAFVideoUrlProxy", "getReplaceUrl start videoUrl=[" + sourceUrl + "];");
        return sourceUrl;
    }

    /**
     * 先替换视频地址，再生成缓存文件名
     */
    public static final class ReplaceUrlFilter extends UrlFileNameGenerator {

        /**
         * Any change to what getReplaceUrl returns changes the cache file name for that URL. Files
         * cached under the earlier name would then no longer match it.
         */
        @Override
        public String generate(String originUrl) {
            String replaceUrl = VideoUrlProxy.getReplaceUrl(originUrl);
            return super.generate(replaceUrl);
        }
    }
}
