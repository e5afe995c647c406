// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk, native FFmpeg engine that can't load on
// this JVM): hands every call on to Android's own MediaPlayer; options it has no equivalent for are kept only.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();

    public void setWakeMode(Context context, int mode) { player.setWakeMode(context, mode); }
    public void start() { player.start(); }
    public void pause() { player.pause(); }
    public void prepareAsync() { player.prepareAsync(); }
    public void release() { player.release(); }
    public void seekTo(long msec) { player.seekTo((int) msec); }
    public long getCurrentPosition() { return player.getCurrentPosition(); }
    public long getDuration() { return player.getDuration(); }
    public boolean isPlaying() { return player.isPlaying(); }
    public void setAudioStreamType(int streamType) { player.setAudioStreamType(streamType); }
    public void setDataSource(String path) throws IOException { player.setDataSource(path); }
    /**
     * Unlike ijkplayer, which sends these headers with the request, this stub only stores them and
     * opens the path without them.
     */
    public void setDataSource(String path, Map<String, String> headers) throws IOException { options.put("headers", headers); player.setDataSource(path); }
    public void setLooping(boolean looping) { player.setLooping(looping); }
    public void setScreenOnWhilePlaying(boolean screenOn) { player.setScreenOnWhilePlaying(screenOn); }
    public void setSurface(Surface surface) { player.setSurface(surface); }
    public void setVolume(float left, float right) { player.setVolume(left, right); }
    public void setOption(int category, String name, long value) { options.put(category + ":" + name, value); }
    public void setOption(int category, String name, String value) { options.put(category + ":" + name, value); }

    public float getSpeed(float defaultSpeed) {
        try { return player.getPlaybackParams().getSpeed(); } catch (Throwable e) { return defaultSpeed; }
    }

    public void setSpeed(float speed) {
        try { player.setPlaybackParams(new PlaybackParams().setSpeed(speed)); } catch (Throwable ignored) { }
    }

    public void setOnPreparedListener(OnPreparedListener l) { player.setOnPreparedListener(mp -> l.onPrepared(this)); }
    public void setOnCompletionListener(OnCompletionListener l) { player.setOnCompletionListener(mp -> l.onCompletion(this)); }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { player.setOnBufferingUpdateListener((mp, p) -> l.onBufferingUpdate(this, p)); }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { player.setOnSeekCompleteListener(mp -> l.onSeekComplete(this)); }
    /**
     * The sample aspect ratio is always reported as 1/1, while ijkplayer passes on the stream's
     * own ratio, so non-square-pixel video gets no correction.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { player.setOnVideoSizeChangedListener((mp, w, h) -> l.onVideoSizeChanged(this, w, h, 1, 1)); }
    public void setOnErrorListener(OnErrorListener l) { player.setOnErrorListener((mp, w, e) -> l.onError(this, w, e)); }
    public void setOnInfoListener(OnInfoListener l) { player.setOnInfoListener((mp, w, e) -> l.onInfo(this, w, e)); }
}
