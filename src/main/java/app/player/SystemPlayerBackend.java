/*
 * Adapts Android's MediaPlayer to the PlayerBackend contract. The constructor creates the engine
 * in the shared field, each method casts and forwards to it, and release clears the field so all
 * later calls do nothing. Listener wrappers pass the MediaPlayer itself to the app's
 * engine-neutral callbacks. Speed and engine options have no effect here: setSpeed and both
 * setOption overloads are empty, and getSpeed always returns 0.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.lorretix.hook.privacy.category.CategoryMethodInvoker;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

public class SystemPlayerBackend extends PlayerBackend {
    public SystemPlayerBackend() {
        // Built eagerly, so every method sees a live engine until release.
        this.player = new MediaPlayer();
    }

    @Override
    public void setWakeMode(Context context, final int mode) {
        if (this.player != null) {
            ((MediaPlayer) this.player).setWakeMode(context, mode);
        }

    }

    @Override
    public void start() {
        // One read of the volatile field, so the check and the call use the same reference even if
        // another thread releases in between.
        final MediaPlayer mediaPlayer = (MediaPlayer) this.player;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

    }

    @Override
    public void adjustVolume(AudioManager am) {
        // Sets the music stream and full gain 1.0 on both channels. The AudioManager is only
        // checked for null, never read.
        if (this.player != null && null != am) {
            ((MediaPlayer) this.player).setAudioStreamType(AudioManager.STREAM_MUSIC);
            ((MediaPlayer) this.player).setVolume(1.0F, 1.0F);
        }

    }

    @Override
    public int getCurrentPosition() {
        // MediaPlayer already reports milliseconds as an int, so no narrowing is needed. Returns 0
        // after release.
        return this.player != null ? ((MediaPlayer) this.player).getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return this.player != null ? ((MediaPlayer) this.player).getDuration() : 0;
    }

    @Override
    public float getSpeed(final float v) {
        // Always 0, whatever the argument and whether or not the player was released.
        return 0.0F;
    }

    @Override
    public boolean isPlaying() {
        return this.player != null ? ((MediaPlayer) this.player).isPlaying() : false;
    }

    @Override
    public void pause() {
        if (this.player != null) {
            ((MediaPlayer) this.player).pause();
        }

    }

    @Override
    public void prepareAsync() {
        // The outcome arrives through the prepared or error listener, so register those before
        // this call.
        if (this.player != null) {
            ((MediaPlayer) this.player).prepareAsync();
        }

    }

    @Override
    public void release() {
        if (this.player != null) {
            ((MediaPlayer) this.player).release();
            // Clearing the field makes later calls no-ops and makes a second release harmless.
            this.player = null;
        }

    }

    @Override
    public void seekTo(int msec) {
        // The int milliseconds go to MediaPlayer's int seekTo unchanged.
        if (this.player != null) {
            ((MediaPlayer) this.player).seekTo(msec);
        }
    }

    @Override
    public void setAudioStreamType(int streamType) {
        if (this.player != null) {
            ((MediaPlayer) this.player).setAudioStreamType(streamType);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (this.player != null) {
            ((MediaPlayer) this.player).setDataSource(path);
        }

    }

    @Override
    public void setDataSourceWithHeaders(String path, Map<String, String> headers) throws ReflectiveOperationException {
        // The two-argument setDataSource is looked up by reflection on each call and run through
        // the invoker helper. If MediaPlayer has no such declared method, NoSuchMethodException
        // propagates. Nothing happens after release.
        if (this.player != null) {
            final Method setDataSourceMethod = MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
            CategoryMethodInvoker.invoke(setDataSourceMethod, this.player, path, headers);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (this.player != null) {
            ((MediaPlayer) this.player).setLooping(looping);
        }

    }

    @Override
    public void setOnBufferingUpdateListener(final BufferingUpdateListener listener) {
        // A wrapper is registered even for a null listener, replacing any earlier one, and it then
        // ignores updates. After release nothing is registered. The other listener setters below
        // behave the same way.
        if (this.player != null) {
            ((MediaPlayer) this.player).setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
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
            ((MediaPlayer) this.player).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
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
            ((MediaPlayer) this.player).setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false, as happens when no listener was given, makes MediaPlayer
                    // also call its completion listener after the error.
                    return listener != null ? listener.onError(mp, what, extra) : false;
                }
            });
        }

    }

    @Override
    public void setOnInfoListener(final InfoListener listener) {
        if (this.player != null) {
            ((MediaPlayer) this.player).setOnInfoListener(new MediaPlayer.OnInfoListener() {
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return listener != null ? listener.onInfo(mp, what, extra) : false;
                }
            });
        }

    }

    @Override
    public void setOnPreparedListener(final PreparedListener listener) {
        if (this.player != null) {
            ((MediaPlayer) this.player).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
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
            ((MediaPlayer) this.player).setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(MediaPlayer mp) {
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
            ((MediaPlayer) this.player).setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (listener != null) {
                        // All three values pass straight through, since MediaPlayer's callback
                        // already has this shape.
                        listener.onVideoSizeChanged(mp, width, height);
                    }

                }
            });
        }

    }

    /**
     * Options have no meaning for MediaPlayer, so both overloads do nothing.
     */
    @Override
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setOption(int category, String name, String value) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (this.player != null) {
            ((MediaPlayer) this.player).setScreenOnWhilePlaying(screenOn);
        }

    }

    /**
     * Ignored: playback speed is never changed on this engine.
     */
    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public void setSurface(Surface surface) {
        if (this.player != null) {
            ((MediaPlayer) this.player).setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Unlike IjkPlayerBackend, negative values are not filtered out and the stream type is
        // left as it was.
        if (this.player != null) {
            ((MediaPlayer) this.player).setVolume(leftVolume, rightVolume);
        }

    }
}
