/*
 * Extends total-size cache eviction with a whitelist. A file the size rule accepts stays accepted.
 * A file it rejects is still accepted when its name equals the cache file name of any URL in
 * VideoListHolder's list.
 */
package app.player;

import android.content.Context;
import android.text.TextUtils;

import com.lorretix.videoplayer.VideoListHolder;
import com.lorretix.videoplayer.VideoLog;

import app.util2.EmptyUtil;

import java.io.File;
import java.util.List;

import cachefile.TotalSizeDiskUsage;

/**
 * 带白名单的缓存容量控制
 */
public class WhiteListDiskUsage extends TotalSizeDiskUsage {

    private final Context context;

    public WhiteListDiskUsage(Context context, long totalSize) {
        super(totalSize);
        this.context = context;
    }

    @Override
    protected boolean accept(File file, long totalSize, final int totalCount) {
        final boolean touchLimitSize = super.accept(file, totalSize, totalCount);

        if (touchLimitSize) {
            return touchLimitSize;
        }

        boolean accept = false;

        final List<String> videoUrlList = VideoListHolder.getVideoList();
        // 超出容量限制时，白名单中的视频仍然保留缓存
        if (null != file && !EmptyUtil.isCollectionEmpty(videoUrlList)) {

            // Each check recomputes the name for every listed URL, so the cost grows with the list
            // length for every file examined. The first match ends the loop.
            for (final String url : videoUrlList) {
                // 按缓存文件名比对
                final String fileName = ProxyCache.getProxy(context).getCacheFileName(url);
                if (TextUtils.equals(fileName, file.getName())) {
                    accept = true;
                    VideoLog.logDebug("WhiteListDiskUsage", "accept white url=[" + url + "] fileName=[" + fileName + "]");
                    break;
                }
            }
        }

        // False when the file is null, the list is empty, or no name matched.
        return accept;
    }
}
