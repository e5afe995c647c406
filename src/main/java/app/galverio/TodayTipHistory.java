/*
 * Keeps a most-recent-first list of played tip audios in memory and stores it with BAFCacheUtil.
 * The first addToHistory call loads the stored list into memory. Each call then moves the given
 * item to the front and writes a copy of the list on a background thread via ThreadUtil.
 */
package app.galverio;

import app.config.AppConfig;
import app.util2.ThreadUtil;

import com.lorretix.baf.util.cache.BAFCacheUtil;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import java.util.ArrayList;
import java.util.List;

/**
 * Today Tip 播放记录
 *
 */
public final class TodayTipHistory {


    private TodayTipHistory() {
    }

    private final List loadHistory() {
        return BAFCacheUtil.get(AppConfig.getContext(), "fm_today_tip_history_file_name").getList("fm_today_tip_history_list_key");
    }

    private final void saveHistoryAsync() {
        ThreadUtil.execute(TodayTipHistory::writeHistory);
    }

    private static boolean loaded = false;
    private static final List<BAFAudioPlayData> history = new ArrayList<>();

    /**
     * The copy is taken under the history lock and written outside it, so the cache write never
     * holds the lock and sees no later changes.
     */
    private static final void writeHistory() {
        final List list;
        synchronized (history) {
            list = new ArrayList<>(history);
        }
        BAFCacheUtil.get(AppConfig.getContext(), "fm_today_tip_history_file_name").putList("fm_today_tip_history_list_key", list);
    }

    public static final TodayTipHistory INSTANCE = new TodayTipHistory();

    public final List<BAFAudioPlayData> addToHistory(BAFAudioPlayData playData) {
        if (!loaded) {
            final List data = loadHistory();
            if(data != null) {
                history.addAll(data);
            }
            loaded = true;
        }

        synchronized (history) {
            // remove uses equals, so an equal entry moves to index 0 instead of appearing twice:
            // adding A, B, then A gives [A, B].
            history.remove(playData);
            history.add(0, playData);
        }

        saveHistoryAsync();

        // Returns the shared list itself, not a copy, so later adds show up in what the caller
        // holds.
        return history;
    }
}
