/*
 * Drives one shared media backend on a dedicated HandlerThread and forwards its events to the
 * current player view on the main thread. play, releaseMediaPlayer and sendSurface post messages
 * 0, 2 and 1 to PlayerHandler, which prepares a new backend, releases the old one or attaches a
 * Surface, in queue order. Each backend callback posts a Runnable to mainHandler, which looks up
 * PlayerViewStack.getCurrent() only when it runs. So an event goes to whichever view is on top at
 * delivery time. The TextureView listener builds one Surface from the first texture it sees, and
 * direct calls such as start, pause and seekTo do nothing while no backend exists.
 */
package com.lorretix.videoplayer;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import cache.CacheChecker;
import app.player.PlayerBackend;
import app.player.ProxyCache;
import app.player.VideoUrlProxy;

import java.util.Map;

public class VideoPlayerManager implements TextureView.SurfaceTextureListener, PlayerBackend.PreparedListener, PlayerBackend.CompletionListener, PlayerBackend.BufferingUpdateListener, PlayerBackend.SeekCompleteListener, PlayerBackend.ErrorListener, PlayerBackend.InfoListener, PlayerBackend.VideoSizeChangedListener  {
    public static String TAG = "BabyVideoLog";
    /**
     * getInstance creates this on its first call. clearInstance sets it back to null, so the next
     * getInstance builds a new manager with a fresh thread.
     */
    private static VideoPlayerManager instance = null;
    /**
     * The constructor creates this with new Handler(), which binds it to the looper of the thread
     * that first calls getInstance. Every view callback below runs on that thread.
     */
    private Handler mainHandler;
    /**
     * Handles message 0 (prepare), 1 (set surface) and 2 (release) on the HandlerThread named TAG.
     * Backend creation and release are therefore serialized on that one thread.
     */
    private PlayerHandler playerHandler;
    /**
     * These four fields are stored by play and read later on the player thread by prepareAsync.
     * Each play call with a non-empty url overwrites them.
     */
    private String url = "";
    private boolean looping;
    private Map headers;
    private boolean cacheEnabled;
    private BabyTextureView textureView;
    /**
     * Holds the first texture seen by onSurfaceTextureAvailable, or one passed to
     * setSurfaceTexture. While it is non-null, no new Surface is built, and later texture views
     * are pointed back at it.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private PlayerBackend mediaPlayer;
    /**
     * Holds the last size reported by onVideoSizeChanged. A value of 0 means unknown: see
     * getVideoSize.
     */
    private int videoWidth;
    private int videoHeight;
    private ValueAnimator animator;

    /**
     * The thread is started before getLooper is called, because getLooper only yields a looper
     * once the thread runs. If anything here throws, the handlers stay null and later calls end in
     * their catch blocks.
     */
    private VideoPlayerManager() {
        try {
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            playerHandler = new PlayerHandler(handlerThread.getLooper());
            mainHandler = new Handler();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 1 carries the Surface to resetSurface on the player thread. It has an effect only if
     * a backend exists when the message is handled.
     */
    private void sendSurface(Surface surface) {
        try {
            if (playerHandler != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = surface;
                playerHandler.sendMessage(message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setVolume(float leftVolume, float rightVolume) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void cancelAnimator() {
        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();

        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Posting makes onPrepareStart run on the main thread. It reaches the view that is current
     * when the Runnable runs, not when it was posted.
     */
    public void notifyPlayerReady() {
        try {
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BaseViewPlayerView currentVideoPlayerView = PlayerViewStack.getCurrent();
                    if (currentVideoPlayerView != null) {
                        currentVideoPlayerView.onPrepareStart();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutes both channels to 0.0 without pausing or releasing the backend.
     */
    public void reset() {
        cancelAnimator();
        setVolume(0.0F, 0.0F);
    }

    public void pause() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty url returns at once and keeps the previous parameters. Otherwise the
     * parameters are saved first, then a release (message 2) and a prepare (message 0) are queued
     * in that order. So the old backend is gone before prepareAsync reads the new fields.
     */
    public void play(String url, boolean looping, Map headers, boolean cacheEnabled) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        this.looping = looping;
        this.headers = headers;
        this.cacheEnabled = cacheEnabled;
        try {
            releaseMediaPlayer();
            Message message = new Message();
            message.what = 0;
            this.playerHandler.sendMessage(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a release message, lets the player thread finish its pending messages and quit, then
     * drops references.
     */
    public void clearInstance() {
        // Clearing the static first means a getInstance call made from now on builds a separate
        // manager, while this one finishes shutting down.
        instance = null;
        releaseMediaPlayer();
        if (this.playerHandler != null) {
            this.playerHandler.getLooper().quitSafely();
        }
        this.textureView = null;
        // After these fields are nulled, methods on this object that use playerHandler or
        // mainHandler throw inside their try blocks, and the exception is only printed.
        this.playerHandler = null;
        this.mainHandler = null;
    }

    /**
     * The release is queued rather than done directly. So it runs on the player thread, after any
     * prepare message already in the queue.
     */
    public void releaseMediaPlayer() {
        VideoLog.logInfo(TAG, "releaseMediaPlayer [" + hashCode() + "] ");
        cancelAnimator();
        try {
            Message message = new Message();
            message.what = 2;
            this.playerHandler.sendMessage(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void resetVideoSize() {
        this.videoWidth = 0;
        this.videoHeight = 0;
    }

    public void seekTo(int position) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.seekTo(position);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setLooping(boolean looping) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setLooping(looping);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setSpeed(float speed) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setSpeed(speed);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null lets the next onSurfaceTextureAvailable adopt its texture and build a fresh
     * Surface. A non-null value is reused for later views instead.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public void setTextureView(BabyTextureView textureView) {
        this.textureView = textureView;
    }

    public void start() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override // PlayerBackend.PreparedListener
    public void onPrepared(Object mediaPlayer) {
        try {
            this.mediaPlayer.start();
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BaseViewPlayerView currentVideoPlayerView = PlayerViewStack.getCurrent();
                    if (currentVideoPlayerView != null) {
                        currentVideoPlayerView.onPrepared();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override // PlayerBackend.SeekCompleteListener
    public void onSeekComplete(Object mediaPlayer) {
        try {
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BaseViewPlayerView currentVideoPlayerView = PlayerViewStack.getCurrent();
                    if (currentVideoPlayerView != null) {
                        currentVideoPlayerView.onPlaybackReset();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override // PlayerBackend.BufferingUpdateListener
    public void onBufferingUpdate(Object mediaPlayer, final int percent) {
        try {
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BaseViewPlayerView currentVideoPlayerView = PlayerViewStack.getCurrent();
                    if (currentVideoPlayerView != null) {
                        currentVideoPlayerView.setBufferProgress(percent);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override // PlayerBackend.CompletionListener
    public void onCompletion(Object mediaPlayer) {
        try {
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BaseViewPlayerView currentVideoPlayerView = PlayerViewStack.getCurrent();
                    if (currentVideoPlayerView != null) {
                        currentVideoPlayerView.onAutoCompletion();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(Object mp, int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        try {
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BaseViewPlayerView currentVideoPlayerView = PlayerViewStack.getCurrent();
                    if (currentVideoPlayerView != null) {
                        currentVideoPlayerView.onVideoSizeChanged();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override // PlayerBackend.ErrorListener
    public boolean onError(Object mp, final int what, final int extra) {
        try {
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BaseViewPlayerView currentVideoPlayerView = PlayerViewStack.getCurrent();
                    // Duration and position are read when the Runnable runs on the main thread,
                    // not when the error arrived.
                    VideoLog.logInfo(VideoPlayerManager.TAG, "onError what=[" + what + "];extra=[" + extra + "];duration=[" + VideoPlayerManager.this.getDuration() + "];position=[" + VideoPlayerManager.this.getCurrentPosition() + "];");
                    if (currentVideoPlayerView != null) {
                        // An error is reported as an error when the clip is 2000 ms or shorter, or
                        // when at least 1000 ms remain; otherwise it is treated as reaching the
                        // end. For example, with duration 60000 and position 59500, 500 ms remain,
                        // so the view gets onAutoCompletion. At position 30000 it gets onError.
                        if (VideoPlayerManager.this.getDuration() <= 2000 || VideoPlayerManager.this.getDuration() - VideoPlayerManager.this.getCurrentPosition() >= 1000) {
                            currentVideoPlayerView.onError(what, extra);
                        } else {
                            currentVideoPlayerView.onAutoCompletion();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override // PlayerBackend.InfoListener
    public boolean onInfo(Object mp, final int what, final int extra) {
        try {
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BaseViewPlayerView currentVideoPlayerView = PlayerViewStack.getCurrent();
                    if (currentVideoPlayerView != null) {
                        currentVideoPlayerView.onInfo(what, extra);
                    }
                }
            });
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        VideoLog.logInfo(TAG, "onSurfaceTextureAvailable [" + hashCode() + "];surfaceTexture=[" + surfaceTexture.hashCode() + "]");
        try {
            if (this.surfaceTexture == null) {
                this.surfaceTexture = surfaceTexture;
                this.surface = new Surface(surfaceTexture);
                sendSurface(this.surface);
            } else if (this.textureView != null) {
                this.textureView.setSurfaceTexture(this.surfaceTexture);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        VideoLog.logInfo(TAG, "onSurfaceTextureDestroyed [" + hashCode() + "] ");
        if (this.surfaceTexture == null && this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return this.surfaceTexture == null;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        VideoLog.logInfo(TAG, "onSurfaceTextureSizeChanged [" + hashCode() + "] ");
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Cancels the animator, then leaves the volume change to the backend's adjustVolume.
     */
    public void setAudioManager(AudioManager audioManager) {
        cancelAnimator();
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.adjustVolume(audioManager);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no backend exists or the call throws. That 0 feeds the remaining-time check
     * in onError.
     */
    public int getCurrentPosition() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getCurrentPosition();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Built from the stored url and headers through VideoUrlProxy, not from the proxied path that
     * prepareAsync hands to the backend.
     */
    public String getPlayUrl() {
        return VideoUrlProxy.getReplaceUrlWithParams(this.url, this.headers);
    }

    /**
     * Returns 0 without a backend. In onError, that makes duration <= 2000 true, so the view gets
     * onError.
     */
    public int getDuration() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getDuration();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Passes 0.0f to the backend's getSpeed, and returns 0.0f when no backend exists or the call
     * throws.
     */
    public float getPlaybackRate() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getSpeed(0.0f);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    public BabyTextureView getTextureView() {
        return this.textureView;
    }

    /**
     * Returns null when either dimension is 0, for example after resetVideoSize or before the
     * first size callback.
     */
    public Point getVideoSize() {
        if (this.videoWidth == 0 || this.videoHeight == 0) {
            return null;
        }
        return new Point(this.videoWidth, this.videoHeight);
    }

    public boolean isPlaying() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.isPlaying();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the HandlerThread's looper and changes the outer mediaPlayer field only from that
     * thread. Any what code other than 0, 1 or 2 is ignored.
     */
    private class PlayerHandler extends Handler {
        private PlayerHandler(Looper looper) {
            super(looper);
        }

        /**
         * Clears the stored size and releases any previous backend. It then resolves the url and
         * builds a new backend, sets its options, data source and listeners, and starts
         * asynchronous preparation.
         */
        private void prepareAsync() {
            try {
                videoWidth = 0;
                videoHeight = 0;
                releaseMediaPlayer();
                String createVideoUrl = VideoUrlProxy.fetchFactoryVideoUrl(url, headers, cacheEnabled);
                // The url is routed through ProxyCache only when CacheChecker.needsProxy agrees
                // for this cacheEnabled value. Otherwise the VideoUrlProxy result is played
                // directly.
                final String realPlayerPath = CacheChecker.needsProxy(cacheEnabled, createVideoUrl) ? ProxyCache.getProxyUrl(createVideoUrl) : createVideoUrl;
                VideoLog.logInfo(TAG, "prepareAsync mCurrentPlayingUrl=[" + url + "];createVideoUrl=[" + createVideoUrl + "];realPlayerPath=[" + realPlayerPath + "];");
                VideoPlayerManager.this.mediaPlayer = PlayerFactory.createPlayer();
                VideoPlayerManager.this.mediaPlayer.setOption(4, "soundtouch", 1L);
                VideoPlayerManager.this.mediaPlayer.setOption(4, "enable-accurate-seek", 1L);
                VideoPlayerManager.this.mediaPlayer.setOption(1, "fflags", "fastseek");
                VideoPlayerManager.this.mediaPlayer.setOption(1, "dns_cache_clear", 1L);
                VideoPlayerManager.this.mediaPlayer.setAudioStreamType(3);
                VideoPlayerManager.this.mediaPlayer.setDataSourceWithHeaders(realPlayerPath, headers);
                VideoPlayerManager.this.mediaPlayer.setLooping(looping);
                // The manager itself is registered for every listener, so all backend events
                // arrive at the outer callback methods.
                VideoPlayerManager.this.mediaPlayer.setOnPreparedListener(VideoPlayerManager.this);
                VideoPlayerManager.this.mediaPlayer.setOnCompletionListener(VideoPlayerManager.this);
                VideoPlayerManager.this.mediaPlayer.setOnBufferingUpdateListener(VideoPlayerManager.this);
                VideoPlayerManager.this.mediaPlayer.setScreenOnWhilePlaying(true);
                VideoPlayerManager.this.mediaPlayer.setOnSeekCompleteListener(VideoPlayerManager.this);
                VideoPlayerManager.this.mediaPlayer.setOnErrorListener(VideoPlayerManager.this);
                VideoPlayerManager.this.mediaPlayer.setOnInfoListener(VideoPlayerManager.this);
                VideoPlayerManager.this.mediaPlayer.setOnVideoSizeChangedListener(VideoPlayerManager.this);
                VideoPlayerManager.this.mediaPlayer.prepareAsync();
                // Fires right after prepareAsync is called, before onPrepared.
                notifyPlayerReady();
            } catch (Throwable e) {
                e.printStackTrace();
                // On any failure the partial backend is released, and onError is called with
                // MEDIA_ERROR_UNKNOWN and extra 0. With no backend left, getDuration returns 0, so
                // the view receives onError rather than onAutoCompletion.
                releaseMediaPlayer();
                VideoPlayerManager.this.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }

        /**
         * The null check makes repeated release messages harmless. The field is nulled only after
         * release returns, so it stays set if release throws.
         */
        private void releaseMediaPlayer() {
            VideoLog.logInfo(TAG, "mMediaPlayer release");
            try {
                if (VideoPlayerManager.this.mediaPlayer != null) {
                    VideoPlayerManager.this.mediaPlayer.release();
                    VideoPlayerManager.this.mediaPlayer = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * A null object detaches the backend's surface, and a Surface that is no longer valid is
         * skipped. Both cases do nothing when no backend exists.
         */
        private void resetSurface(Object objSurface) {
            try {
                if (objSurface == null) {
                    if (VideoPlayerManager.this.mediaPlayer != null) {
                        VideoPlayerManager.this.mediaPlayer.setSurface(null);
                    }
                } else {
                    Surface surface = (Surface) objSurface;
                    if (surface.isValid()) {
                        if (VideoPlayerManager.this.mediaPlayer != null) {
                            VideoPlayerManager.this.mediaPlayer.setSurface(surface);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    prepareAsync();
                    return;
                case 1:
                    resetSurface(message.obj);
                    return;
                case 2:
                    releaseMediaPlayer();
                    return;
                default:
                    return;
            }
        }
    }
}
