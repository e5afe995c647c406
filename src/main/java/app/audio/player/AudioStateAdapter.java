/*
 * Tracks real listening time per play from player events and forwards lifecycle events to
 * onAllowedState when isAllowed passes. onPrepared marks the load time, onStart opens a play
 * segment, and pause, idle, completion, error and stop close any open segment through
 * recordPausePlay, which reports it to onPlayRecorded. Pause keeps the running total; the other
 * closing events then reset all timing, as onPreparing does. Info, buffering and seek events are
 * ignored here.
 */
package app.audio.player;

import com.lorretix.videoplayer.VideoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放状态的基本实现
 */
public abstract class AudioStateAdapter implements AudioStateListener
{
    /**
     * When this is non-empty, onAllowedState fires only while the player's current flag is in it.
     * Play time is recorded for every path.
     */
    protected List allowedPaths;
    /**
     * Wall-clock milliseconds: loadedMillis at onPrepared, playStartMillis at the last onStart (0
     * while no segment is open), totalPlayMillis summed over closed segments, duration read at
     * each start.
     */
    private long loadedMillis;
    private long duration;
    private long playStartMillis;
    private long totalPlayMillis;

    public AudioStateAdapter()
    {
    }

    /**
     * limitPath is the flag of the plays to follow; null means no filter.
     */
    public AudioStateAdapter(String limitPath)
    {
        if(limitPath != null)
        {
            allowedPaths = new ArrayList();
            allowedPaths.add(limitPath);
        }
    }

    private void dispatchIfAllowed(String path, int state)
    {
        if(isAllowed())
        {
            onAllowedState(path, state);
        }
    }

    @Override
    public void onIdle(String path, int state)
    {
        recordPausePlay(path, state);
        resetTimes(path, state);
        dispatchIfAllowed(path, state);
    }

    @Override
    public void onInfo(String path, int state, int what, int extra)
    {
    }

    @Override
    public void onPrepared(String path, int state)
    {
        markPrepareStart(path, state);
        dispatchIfAllowed(path, state);
    }

    @Override
    public void onPreparing(String path, int state)
    {
        // Resets without recording, so a segment still open when a new preparation is announced
        // never reaches onPlayRecorded.
        resetTimes(path, state);
        dispatchIfAllowed(path, state);
    }

    @Override
    public void onCompletion(String path, int state)
    {
        recordPausePlay(path, state);
        resetTimes(path, state);
        dispatchIfAllowed(path, state);
    }

    @Override
    public void onPause(String path, int state)
    {
        recordPausePlay(path, state);
        markPlayPaused(path, state);
        dispatchIfAllowed(path, state);
    }

    @Override
    public void onBufferingUpdate(String path, int state, int percent)
    {
    }

    @Override
    public void onStart(String path, int state)
    {
        markPlayStart(path, state);
        dispatchIfAllowed(path, state);
    }

    @Override
    public void onSeekComplete(String path, int state)
    {
    }

    @Override
    public void onError(String path, int state, int what, int extra)
    {
        recordPausePlay(path, state);
        resetTimes(path, state);
        dispatchIfAllowed(path, state);
    }

    @Override
    public void onStop(String path, int state)
    {
        recordPausePlay(path, state);
        resetTimes(path, state);
        dispatchIfAllowed(path, state);
    }

    protected final void recordPausePlay(String path, int state)
    {
        // Zero means no open segment, so a repeated pause or stop records nothing. Example:
        // prepared at 1000, started at 1500, paused at 4500 gives interval 3000, total 3000,
        // nature 3500; resumed at 6000 and completed at 8000 gives interval 2000, total 5000,
        // nature 7000.
        if(playStartMillis > 0L)
        {
            long position = AudioPlayUtils.getPosition();
            long natureInterval = System.currentTimeMillis() - playStartMillis;
            long totalNatureInterval = System.currentTimeMillis() - loadedMillis;
            totalPlayMillis += natureInterval;
            VideoLog.logInfo("BabyAudioStateAdapter", "dealAudioPauseOrOverTime" + " url=[" + path + "]"
                    + ";currentState=[" + state + "]" + ";audioCurPosition=[" + position + "]" + ";mAudioDuration=["
                    + duration + "]" + ";mAudioLoadPreparedTimeMillis=[" + loadedMillis + "]"
                    + ";lastPlayToCurPauseInterval=[" + natureInterval + "]" + ";mAudioTotalRealPlayTimeMillis=["
                    + totalPlayMillis + "]" + ";totalNatureInterval=[" + totalNatureInterval + "]" + ";");
            onPlayRecorded(path, state, position, duration, loadedMillis, natureInterval, totalPlayMillis,
                    totalNatureInterval);
        }
    }

    protected void markPlayPaused(String path, int state)
    {
        // Keeps loadedMillis and totalPlayMillis so the next segment adds to the same total.
        playStartMillis = 0L;
    }

    protected void markPlayStart(String path, int state)
    {
        playStartMillis = System.currentTimeMillis();
        duration = AudioPlayUtils.getDuration();
    }

    protected void markPrepareStart(String path, int state)
    {
        loadedMillis = System.currentTimeMillis();
        totalPlayMillis = 0L;
    }

    /**
     * Checks the flag of the player's current play (see AudioPlayUtils.getFlagBundle).
     */
    protected boolean isAllowed()
    {
        boolean result = true;
        // A null or empty list accepts every play.
        if(allowedPaths != null && !allowedPaths.isEmpty())
        {
            result = allowedPaths.contains(AudioPlayUtils.getFlag());
        }
        return result;
    }

    /**
     * Subclass hook; duration is the value read at the segment's start, and nature counts time
     * since onPrepared including pauses.
     */
    protected void onPlayRecorded(String path, int state, long position, long duration, long loadTime, long interval,
            long total, long nature)
    {
    }

    public abstract void onAllowedState(String path, int state);

    protected void resetTimes(String path, int state)
    {
        playStartMillis = 0L;
        loadedMillis = 0L;
        totalPlayMillis = 0L;
        duration = 0L;
    }
}
