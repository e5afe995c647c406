/*
 * Process-wide singleton that ties an AudioPlayList to playback calls on AudioPlayUtils. A caller
 * binds a list under a control flag; the Default methods use that stored flag, while the For and
 * With variants take a flag explicitly. State queries and control calls act only when matchesFlag
 * accepts both the flag and the item. Play requests resolve the current item to a local path or
 * URL and hand it to AudioPlayUtils.play with a bundle built from the flag. Selection moves (next,
 * previous, position, data) update the play list first, then start playback.
 */
package app.audio.player;

import android.content.Context;
import android.text.TextUtils;

import com.lorretix.videoplayer.VideoLog;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import java.util.ArrayList;
import java.util.List;

import app.util2.EmptyUtil;

/**
 * manager class for audio play
 */
public class AudioPlayManager {

    /**
     * Starts as a fixed default value and is replaced by each bindListFull call; it is the flag
     * sent with every play request.
     */
    private String controlFlag = "audio_flag_default_control_value";

    /**
     * Stored by bindListFull and exposed through isKeepPlaying; no other code in this class reads
     * it.
     */
    private boolean keepPlaying;

    private AudioPlayList playList;

    /**
     * volatile so the double-checked lock in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile AudioPlayManager instance;

    private AudioDataLoader listener;

    private AudioPlayManager() {
        playList = new AudioPlayList();
    }

    public static AudioPlayManager getInstance() {
        if (null == instance) {
            synchronized (AudioPlayManager.class) {
                if (null == instance) {
                    instance = new AudioPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when AudioPlayUtils accepts the flag and judges the item valid; every flag-scoped
     * query and control below goes through this check.
     */
    public boolean matchesFlag(String flag, BAFAudioPlayData data) {
        return isFlagValid(flag) && AudioPlayUtils.isDataValid(data);
    }

    public boolean isPlayListEmpty() {
        return this.playList.isDataEmpty();
    }

    public boolean isPlayingDefault(BAFAudioPlayData data) {
        return isPlayingFor(this.controlFlag, data);
    }

    public boolean isPlayingFor(String flag, BAFAudioPlayData data) {
        return matchesFlag(flag, data) && AudioPlayUtils.isPlaying();
    }

    public boolean isPausedDefault(BAFAudioPlayData data) {
        return isPausedWith(this.controlFlag, data);
    }

    public boolean isPausedFor(String flag) {
        return isPausedWith(flag, getCurrentAudio());
    }

    public boolean isPausedWith(String flag, BAFAudioPlayData data) {
        return matchesFlag(flag, data) && AudioPlayUtils.isPaused();
    }

    public boolean isStoppedDefault(BAFAudioPlayData data) {
        return isStoppedWith(this.controlFlag, data);
    }

    public boolean isStoppedFor(String flag) {
        return isStoppedWith(flag, getCurrentAudio());
    }

    public boolean isStoppedWith(String flag, BAFAudioPlayData data) {
        return matchesFlag(flag, data) && AudioPlayUtils.isStopped();
    }

    public boolean isLoadingDefault(BAFAudioPlayData data) {
        return isLoadingWith(this.controlFlag, data);
    }

    public boolean isLoadingFor(String flag) {
        return isLoadingWith(flag, getCurrentAudio());
    }

    public boolean isLoadingWith(String flag, BAFAudioPlayData data) {
        return matchesFlag(flag, data) && AudioPlayUtils.isLoading();
    }

    public boolean isSameAsCurrent(BAFAudioPlayData data) {
        return data != null && data.equals(getCurrentAudio());
    }

    public boolean isKeepPlaying() {
        return keepPlaying;
    }

    public void resumeDefault() {
        resumeWith(this.controlFlag, getCurrentAudio());
    }

    public void resumeData(BAFAudioPlayData data) {
        resumeWith(this.controlFlag, data);
    }

    public void resumeWith(String flag, BAFAudioPlayData data) {
        if (matchesFlag(flag, data)) {
            AudioPlayUtils.resume();
        }
    }

    /**
     * Acts as a play/pause toggle. For an item under the current flag, playing pauses it, and
     * playback starts only when the player reports none of loading, stopped or paused, so a paused
     * item stays paused here. An item not under the flag is started directly, and a null current
     * item does nothing.
     */
    public void playCurrent(Context context, Class cls) {
        BAFAudioPlayData data = getCurrentAudio();
        if (data == null) {
            return;
        }
        if (matchesDefaultFlag(data)) {
            if (AudioPlayUtils.isPlaying()) {
                AudioPlayUtils.pause();
            } else if (!AudioPlayUtils.isLoading() && !AudioPlayUtils.isStopped() && !AudioPlayUtils.isPaused()) {
                startPlayService(context, cls);
            }
        } else {
            startPlayService(context, cls);
        }
    }

    public void playData(Context context, Class cls, BAFAudioPlayData data) {
        selectData(data);
        playCurrent(context, cls);
    }

    /**
     * The cursor moves first, so the wrapped-around neighbour in play order is what starts.
     */
    public void playNext(Context context, Class cls) {
        selectNext();
        startPlayService(context, cls);
    }

    public void playPrevious(Context context, Class cls) {
        selectPrevious();
        startPlayService(context, cls);
    }

    public void startPlayService(Context context, Class cls) {
        String path = getCurrentPath();
        // An empty or null path, meaning no current item or an item with neither local path nor
        // URL, sends no play request.
        if (!TextUtils.isEmpty(path)) {
            AudioPlayUtils.play(context, cls, path, AudioPlayUtils.getFlagBundle(this.controlFlag));
        }
    }

    public void playAt(Context context, Class cls, int position) {
        selectPosition(position);
        startPlayService(context, cls);
    }

    public void playWithData(Context context, Class cls, BAFAudioPlayData data) {
        selectData(data);
        startPlayService(context, cls);
    }

    /**
     * Seeking is allowed only while paused or playing, so a loading or stopped item ignores the
     * request.
     */
    public void seekDefault(BAFAudioPlayData data, int position) {
        if (matchesFlag(this.controlFlag, data) && (AudioPlayUtils.isPaused() || AudioPlayUtils.isPlaying())) {
            AudioPlayUtils.seekTo(position);
        }
    }

    public void bindList(List list, String flag) {
        bindListWithListener(list, flag, (BaseAudioPlayListener) null);
    }

    public void seekFor(String flag, BAFAudioPlayData data, int position) {
        if (matchesFlag(flag, data) && (AudioPlayUtils.isPaused() || AudioPlayUtils.isPlaying())) {
            AudioPlayUtils.seekTo(position);
        }
    }

    public void bindListWithListener(List list, String flag, BaseAudioPlayListener playListener) {
        bindListFull(list, flag, true, playListener);
    }

    public void selectPosition(int position) {
        this.playList.selectPosition(position);
    }

    public void bindListFlagged(List list, String flag, boolean keepPlaying) {
        bindListFull(list, flag, keepPlaying, (BaseAudioPlayListener) null);
    }

    public void selectData(BAFAudioPlayData data) {
        this.playList.selectData(data);
    }

    /**
     * Flag and keepPlaying are stored before binding, so even when bindDataList ignores a null,
     * empty or equal list the new flag applies to the existing items.
     */
    public void bindListFull(List list, String flag, boolean keepPlaying, BaseAudioPlayListener playListener) {
        this.controlFlag = flag;
        this.keepPlaying = keepPlaying;
        this.playList.bindDataList(list);
    }

    public void selectNext() {
        this.playList.selectNext();
    }

    public void changePlayMode(int mode) {
        this.playList.changePlayMode(mode);
    }

    public void selectPrevious() {
        this.playList.selectPrevious();
    }

    public void pauseDefault() {
        AudioPlayUtils.pause();
    }

    /** Pauses the item when it is the one held under this flag. */
    public void removeFor(String flag, BAFAudioPlayData data) {
        if (matchesFlag(flag, data)) {
            AudioPlayUtils.pause();
        }
    }

    public void setListener(AudioDataLoader listener) {
        this.listener = listener;
    }

    /**
     * Only empties the play list and its selection; this method makes no AudioPlayUtils call.
     */
    public void stopDefault() {
        this.playList.clearDataList();
    }

    /**
     * Returns the number of items in the play list; hasNext uses it as the item count.
     */
    public int getPlayMode() {
        return this.playList.getDataCount();
    }

    public BaseAudioPlayListener getCallback() {
        return null;
    }

    public void updateDefault(BAFAudioPlayData data) {
        updateFor(this.controlFlag, data);
    }

    public void refreshData(BAFAudioPlayData data) {
        updateDefault(data);
    }

    /**
     * Reads the item known to AudioPlayUtils, which can differ from getCurrentAudio, the play
     * list's selected item.
     */
    public BAFAudioPlayData getCurrentData() {
        return AudioPlayUtils.getCurrentData();
    }

    public void updateFor(String flag, BAFAudioPlayData data) {
        if (matchesFlag(flag, data)) {
            AudioPlayUtils.refresh();
        }
    }

    public AudioDataLoader getListener() {
        return this.listener;
    }

    /**
     * Refreshes URL and expiry in place on items already bound, matching by mId; targets with a
     * null or empty mId are skipped, and each target updates only the first matching item.
     */
    public void updateListAudioUrl(List<BAFAudioPlayData> list) {
        if (EmptyUtil.isCollectionEmpty(list)) {
            return;
        }
        List<BAFAudioPlayData> dataList = playList.getDataList();
        if (EmptyUtil.isCollectionEmpty(dataList)) {
            return;
        }
        for (BAFAudioPlayData target : list) {
            if (target == null || TextUtils.isEmpty(target.mId)) {
                continue;
            }
            for (BAFAudioPlayData origin : dataList) {
                if (origin == null) {
                    continue;
                }
                if (target.mId.equals(origin.mId)) {
                    origin.musicUrl = target.musicUrl;
                    origin.musicExpirationTs = target.musicExpirationTs;
                    VideoLog.logDebug("BAFAudioPlayTag", "updateListAudioUrlAndTsById success musicUrl=" + target.musicUrl + ";musicExpirationTs=" + target.musicExpirationTs);
                    break;
                }
            }
        }
    }

    public String getCurrentPath() {
        return getPlayablePath(getCurrentAudio());
    }

    /**
     * A non-empty local path wins over the URL; an item with both plays the local file, and one
     * with only musicUrl plays the URL.
     */
    public String getPlayablePath(BAFAudioPlayData data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.musicLocalPath)) {
                return data.musicLocalPath;
            } else {
                return data.musicUrl;
            }
        } else {
            return null;
        }
    }

    public List getPlayList() {
        return this.playList.getDataList();
    }

    public List<BAFAudioPlayData> getPlayListOrEmpty() {
        List<BAFAudioPlayData> list = this.playList.getDataList();
        return list == null ? new ArrayList<>() : list;
    }

    public BaseAudioPlayListener getPlayCallback() {
        return null;
    }

    public int getPlayModeValue() {
        return this.playList.getPlayMode();
    }

    public BAFAudioPlayData getCurrentAudio() {
        return this.playList.getCurrentData();
    }

    /**
     * This is the item's position in the bound list, not its play-order index, so hasNext and
     * hasPosition follow list order even when shuffled.
     */
    public int getPosition() {
        return this.playList.getCurrentOrderPosition();
    }

    /**
     * With 3 items, positions 0 and 1 report true and 2 reports false; an empty list gives a count
     * of 0 and false.
     */
    public boolean hasNext() {
        int position = getPosition();
        int playMode = getPlayMode();
        return playMode > 0 && position < playMode - 1;
    }

    public boolean hasPosition() {
        // True for any item after the first; position -1 (empty list) and 0 give false.
        return getPosition() > 0;
    }

    public boolean isActiveDefault(BAFAudioPlayData data) {
        return isActiveWith(this.controlFlag, data);
    }

    public boolean isActiveFor(String flag) {
        return isActiveWith(flag, getCurrentAudio());
    }

    /**
     * True when the item under the flag is in any one of the four player states.
     */
    public boolean isActiveWith(String flag, BAFAudioPlayData data) {
        return isLoadingWith(flag, data) || isPausedWith(flag, data) || isPlayingFor(flag, data) || isStoppedWith(flag, data);
    }

    public boolean isFlagValid(String flag) {
        return AudioPlayUtils.hasValidFlag(flag);
    }

    public boolean matchesDefaultFlag(BAFAudioPlayData data) {
        return matchesFlag(this.controlFlag, data);
    }
}
