/*
 * Adapts the ijkplayer engine to the PlayerBackend contract. The constructor creates one
 * IjkMediaPlayer in the shared player field. Every method casts that field and forwards the call,
 * and does nothing once release has set it to null. Callbacks go through wrapper listeners that
 * hand the engine instance to the app's engine-neutral interfaces. A caller sets listeners,
 * options and the data source while the engine exists, then calls prepareAsync, starts once
 * prepared, and finally releases. Any call after release is skipped, and the getters then return 0
 * or false.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import com.lorretix.hook.privacy.category.CategoryMethodInvoker;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerBackend extends PlayerBackend {
    public IjkPlayerBackend() {
        // Created eagerly, so the field is non-null from construction until release.
        player = new IjkMediaPlayer();
    }

    @Override
    public void setWakeMode(Context context, final int mode) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setWakeMode(context, mode);
        }
    }

    @Override
    public void start() {
        // Reading the volatile field once into a local means the null check and the start call use
        // the same reference, even if release clears the field on another thread in between.
        final IjkMediaPlayer mediaPlayer = (IjkMediaPlayer) this.player;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void adjustVolume(AudioManager am) {
        // Both the player and the AudioManager must be non-null. The manager is never read, so it
        // only acts as a guard.
        if (this.player != null && null != am) {
            ((IjkMediaPlayer) this.player).setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Full gain 1.0 on both channels, as SystemPlayerBackend does; the stream's own
            // volume index applies on top.
            ((IjkMediaPlayer) this.player).setVolume(1.0F, 1.0F);
        }
    }

    @Override
    public int getCurrentPosition() {
        // The engine reports position as a long in milliseconds, and the cast keeps only the low
        // 32 bits. Values above Integer.MAX_VALUE (about 24.8 days) would not come back intact.
        // Returns 0 after release.
        return this.player != null ? (int) ((IjkMediaPlayer) this.player).getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // Same narrowing to int and the same 0 after release as getCurrentPosition.
        return this.player != null ? (int) ((IjkMediaPlayer) this.player).getDuration() : 0;
    }

    /**
     * The argument goes to the engine unchanged.
     */
    @Override
    public float getSpeed(final float v) {
        // Returns 0 after release instead of the engine's speed.
        return this.player != null ? ((IjkMediaPlayer) this.player).getSpeed(v) : 0.0F;

    }

    @Override
    public boolean isPlaying() {
        return this.player != null ? ((IjkMediaPlayer) this.player).isPlaying() : false;
    }

    @Override
    public void pause() {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).pause();
        }

    }

    @Override
    public void prepareAsync() {
        // Preparation finishes asynchronously. The wrapper installed by setOnPreparedListener is
        // how the caller learns it may start, so register it before this call.
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).prepareAsync();
        }

    }

    @Override
    public void release() {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).release();
            // Clearing the field turns every later call into a no-op and makes a second release
            // harmless.
            this.player = null;
        }

    }

    @Override
    public void seekTo(int msec) {
        // The int milliseconds are widened to the engine's long parameter, so no value is lost.
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).seekTo((long) msec);
        }

    }

    @Override
    public void setAudioStreamType(int streamType) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setAudioStreamType(streamType);
        }

    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setDataSource(path);
        }
    }

    @Override
    public void setDataSourceWithHeaders(String url, Map<String, String> headers) throws ReflectiveOperationException {
        // The two-argument setDataSource is looked up by reflection on every call and run through
        // the invoker helper instead of being called directly. A missing method surfaces as
        // NoSuchMethodException, which is the ReflectiveOperationException the signature declares.
        // After release nothing is looked up.
        if (this.player != null) {
            final Method setDataSourceMethod = IjkMediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
            CategoryMethodInvoker.invoke(setDataSourceMethod, this.player, url, headers);

        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setLooping(looping);
        }

    }

    @Override
    public void setOnBufferingUpdateListener(final BufferingUpdateListener listener) {
        // The wrapper is installed even when listener is null, and then it ignores updates. Either
        // way it replaces whatever listener the engine had before. After release the call is
        // skipped and nothing is registered. The other listener setters below follow the same
        // rule.
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    if (listener != null) {
                        listener.onBufferingUpdate(mp, percent);
                    }

                }
            });
        }

    }

    @Override
    public void setOnCompletionListener(final PlayerBackend.CompletionListener listener) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                public void onCompletion(IMediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }

                }
            });
        }

    }

    @Override
    public void setOnErrorListener(final ErrorListener listener) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // A null listener answers false, so the error is not reported as handled.
                    return listener != null ? listener.onError(mp, what, extra) : false;
                }
            });
        }

    }

    @Override
    public void setOnInfoListener(final InfoListener listener) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    // A null listener answers false, so the info event is not reported as handled.
                    return listener != null ? listener.onInfo(mp, what, extra) : false;
                }
            });
        }

    }

    @Override
    public void setOnPreparedListener(final PreparedListener listener) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                public void onPrepared(IMediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }

                }
            });
        }

    }

    @Override
    public void setOnSeekCompleteListener(final SeekCompleteListener listener) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(IMediaPlayer mp) {
                    if (listener != null) {
                        listener.onSeekComplete(mp);
                    }

                }
            });
        }

    }

    @Override
    public void setOnVideoSizeChangedListener(final VideoSizeChangedListener listener) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                // The sample aspect ratio (sarNum/sarDen) is dropped. Only width and height reach
                // the app listener, matching the three-value VideoSizeChangedListener.
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                    if (listener != null) {
                        listener.onVideoSizeChanged(mp, width, height);
                    }

                }
            });
        }

    }

    /**
     * Passed straight to the engine. SystemPlayerBackend ignores both overloads, so options only
     * affect this backend.
     */
    @Override
    public void setOption(int category, String name, long value) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setOption(category, name, value);
        }

    }

    @Override
    public void setOption(int category, String name, String value) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setOption(category, name, value);
        }

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setScreenOnWhilePlaying(screenOn);
        }

    }

    /**
     * Unlike SystemPlayerBackend, where setSpeed does nothing, the speed is forwarded to the
     * engine.
     */
    @Override
    public void setSpeed(float speed) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setSpeed(speed);
        }

    }

    @Override
    public void setSurface(Surface surface) {
        if (this.player != null) {
            ((IjkMediaPlayer) this.player).setSurface(surface);
        }
    }

    /**
     * Example: (0.5, 0.5) sets the music stream and half gain on both channels, while (-1, 0.5)
     * changes neither the stream nor the gain.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Negative gains skip the call entirely. Each accepted call also resets the stream to STREAM_MUSIC.
        if (this.player != null && leftVolume >= 0.0F && rightVolume >= 0.0F) {
            ((IjkMediaPlayer) this.player).setAudioStreamType(AudioManager.STREAM_MUSIC);
            ((IjkMediaPlayer) this.player).setVolume(leftVolume, rightVolume);
        }

    }
}
