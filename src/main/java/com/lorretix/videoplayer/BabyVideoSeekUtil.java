/*
 * Keeps a static in-memory map from video URL to the last playback position in milliseconds, so
 * playback can resume where it stopped. savePosition stores or drops an entry, getSavedPosition
 * reads it back with 0 meaning start from the beginning, and clearPosition removes it. The map is
 * shared by every caller in the process.
 */
package com.lorretix.videoplayer;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BabyVideoSeekUtil {

    // 只保留最近一条记录
    private static final LinkedHashMap<String, Integer> positionCache = new LinkedHashMap<String, Integer>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            // Checked after each put: adding a second URL makes the size 2 and drops the oldest
            // entry, so at most one position survives. Re-putting the same URL keeps the size at
            // 1.
            return this.size() >= 2;
        }
    };

    public static int getSavedPosition(String videoUrl, String tag) {
        if (TextUtils.isEmpty(videoUrl)) {
            return 0;
        }
        Integer result = positionCache.get(videoUrl);
        VideoLog.logDebug("BabyVideoSeekUtil", "get result=[" + result + "];tag=[" + tag
                + "];videoUrl=[" + videoUrl + "];");
        // A missing entry yields 0.
        return result == null ? 0 : result;
    }

    public static void savePosition(String videoUrl, int currentPosition, int duration, String tag) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // When both values are zero the call returns early and keeps any entry already stored,
        // rather than removing it.
        if (currentPosition == 0 && duration == 0) {
            return;
        }

        VideoLog.logDebug("BabyVideoSeekUtil", "put curPosition=[" + currentPosition
                + "];duration=[" + duration + "];tag=[" + tag + "];videoUrl=[" + videoUrl + "];");

        // 距开头和结尾都超过1秒才记录进度
        if (currentPosition > 1000 && currentPosition <= duration - 1000) {
            positionCache.put(videoUrl, currentPosition);
        } else {
            // Positions within the first or last second clear the entry. With duration 60000, 500
            // and 59500 remove it, while 30000 is stored.
            positionCache.remove(videoUrl);
        }
    }

    public static void clearPosition(String videoUrl, String tag) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        VideoLog.logDebug("BabyVideoSeekUtil", "remove tag=[" + tag
                + "];videoUrl=[" + videoUrl + "];");
        positionCache.remove(videoUrl);
    }

}
