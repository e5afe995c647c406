package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Common surface over two playback engines. Each subclass creates its engine in the constructor,
 * and every method checks for null because release2 clears it.
 */
public abstract class PlayerBackend {
    /**
     * Volatile so the null written by release2 on one thread is seen by calls on other threads.
     * Its real type depends on the subclass.
     */
    protected volatile Object player;


    public abstract void setWakeMode2(Context context, final int mode);

    public abstract void start2();

    public abstract void adjustVolume(AudioManager am);

    public abstract int getCurrentPosition2();

    public abstract int getDuration2();

    public abstract float getSpeed2(final float v);

    public abstract boolean isPlaying2();

    public abstract void pause2();

    public abstract void prepareAsync2();

    public abstract void release2();

    public abstract void seekTo2(int msec);

    public abstract void setAudioStreamType2(int streamType);

    public abstract void setDataSource2(String path) throws IOException;

    /**
     * Implementations look the overload up by reflection and report its absence as
     * NoSuchMethodException.
     */
    public abstract void setDataSourceWithHeaders(String path, Map<String, String> headers) throws ReflectiveOperationException;

    public abstract void setLooping2(boolean looping);

    public abstract void setOnBufferingUpdateListener2(BufferingUpdateListener listener);

    public abstract void setOnCompletionListener2(CompletionListener listener);

    public abstract void setOnErrorListener2(ErrorListener listener);

    public abstract void setOnInfoListener2(InfoListener listener);

    public abstract void setOnPreparedListener2(PreparedListener listener);

    public abstract void setOnSeekCompleteListener2(SeekCompleteListener listener);

    public abstract void setOnVideoSizeChangedListener2(VideoSizeChangedListener listener);

    public abstract void setOption3(int category, String name, long value);

    public abstract void setOption2(int category, String name, String value);

    public abstract void setScreenOnWhilePlaying2(boolean screenOn);

    public abstract void setSpeed2(float speed);

    public abstract void setSurface2(Surface surface);

    public abstract void setVolume2(float leftVolume, float rightVolume);

    /**
     * Callbacks hand over the engine's own player object as mp, so any cast must match the backend
     * in use.
     */
    public interface PreparedListener {
        void onPrepared(Object mp);
    }

    public interface CompletionListener {

        void onCompletion(Object mp);
    }

    public interface BufferingUpdateListener {

        void onBufferingUpdate(Object mp, int percent);
    }

    public interface SeekCompleteListener {

        void onSeekComplete(Object mp);
    }

    public interface VideoSizeChangedListener {

        void onVideoSizeChanged(Object mp, int width, int height);
    }

    public interface ErrorListener {

        boolean onError(Object mp, int what, int extra);
    }

    public interface InfoListener {

        boolean onInfo(Object mp, int what, int extra);
    }
}
