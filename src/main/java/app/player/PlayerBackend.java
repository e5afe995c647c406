/*
 * Defines the engine-neutral playback API that the app drives, implemented by IjkPlayerBackend and
 * SystemPlayerBackend. It also declares the listener interfaces those backends call back through.
 * Callbacks receive the raw engine object typed as Object, so code needing engine specifics must
 * cast it to the concrete player type.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Common surface over two playback engines. Each subclass creates its engine in the constructor,
 * and every method checks for null because release clears it.
 */
public abstract class PlayerBackend {
    /**
     * Volatile so the null written by release on one thread is seen by calls on other threads.
     * Its real type depends on the subclass.
     */
    protected volatile Object player;


    public abstract void setWakeMode(Context context, final int mode);

    public abstract void start();

    public abstract void adjustVolume(AudioManager am);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    /**
     * IjkPlayerBackend forwards the argument to its engine, while SystemPlayerBackend ignores it
     * and returns 0.
     */
    public abstract float getSpeed(final float v);

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void prepareAsync();

    public abstract void release();

    public abstract void seekTo(int msec);

    public abstract void setAudioStreamType(int streamType);

    public abstract void setDataSource(String path) throws IOException;

    /**
     * Declares a reflective exception because both backends reach the header-taking setDataSource
     * through reflection.
     */
    public abstract void setDataSourceWithHeaders(String path, Map<String, String> headers) throws ReflectiveOperationException;

    public abstract void setLooping(boolean looping);

    public abstract void setOnBufferingUpdateListener(BufferingUpdateListener listener);

    public abstract void setOnCompletionListener(CompletionListener listener);

    public abstract void setOnErrorListener(ErrorListener listener);

    public abstract void setOnInfoListener(InfoListener listener);

    public abstract void setOnPreparedListener(PreparedListener listener);

    public abstract void setOnSeekCompleteListener(SeekCompleteListener listener);

    public abstract void setOnVideoSizeChangedListener(VideoSizeChangedListener listener);

    /**
     * Engine options addressed by category and name. Only IjkPlayerBackend acts on them.
     */
    public abstract void setOption(int category, String name, long value);

    public abstract void setOption(int category, String name, String value);

    public abstract void setScreenOnWhilePlaying(boolean screenOn);

    public abstract void setSpeed(float speed);

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float leftVolume, float rightVolume);

    /**
     * mp is the engine instance (IjkMediaPlayer or MediaPlayer), not this backend.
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

        /**
         * Carries only width and height. IjkPlayerBackend drops the sample aspect ratio before
         * calling it.
         */
        void onVideoSizeChanged(Object mp, int width, int height);
    }

    public interface ErrorListener {

        /**
         * Return true to report the error as handled. Both backends answer false when no listener
         * was given.
         */
        boolean onError(Object mp, int what, int extra);
    }

    public interface InfoListener {

        boolean onInfo(Object mp, int what, int extra);
    }
}
