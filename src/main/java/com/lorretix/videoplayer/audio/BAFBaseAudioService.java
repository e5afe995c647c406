/*
 * Base for Android started services that drive the shared audio player and take control events
 * from the audio window through AudioPlayCallback. onCreate runs onSetup, starts listening for
 * phone call state and builds the player listener. onStartCommand reads the path and bundle from
 * the Intent, requests audio focus and calls the subclass's startPlayback. The player listener
 * turns player events into the abstract onAudio hooks, and dispatchUiState maps state codes to
 * notification updates and callbacks. stopPlaying sets serviceStopped, releases the player and
 * stops the service; onDestroy runs onCleanup, unregisters the phone listener, detaches the player
 * listener and releases the player.
 */
package com.lorretix.videoplayer.audio;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.lorretix.apps.mikapad.R;
import com.lorretix.hook.privacy.category.TelephonyHook;
import com.lorretix.videoplayer.BAFMultiMediaFocusChanged;
import com.lorretix.videoplayer.VideoLog;
import com.lorretix.videoplayer.VideoUtils;

import app.audio.player.AudioPlayUtils;
import app.audio.player.AudioPlayerManager;
import app.audio.player.AudioProgressAdapter;
import app.audio.player.AudioStateListener;

import audiowindow.AudioPlayCallback;
import audiowindow.WindowState;

public abstract class BAFBaseAudioService extends Service implements AudioPlayCallback {
    /**
     * Log tag for dispatchUiState and the player listener's timing log.
     */
    protected static String LOG_TAG = "BabyVideoLog";
    /**
     * Set from the key_path Intent extra in readIntentExtras.
     */
    protected String playPath;
    /**
     * Set to true in stopPlaying, so asynchronous work that finishes later can see that the
     * service has ended.
     */
    protected boolean serviceStopped;
    /**
     * Bundle from the key_bundle extra, passed to both play calls.
     */
    protected Bundle extras;
    /**
     * Built once in onCreate. It is added to the player on each play call and removed in
     * onDestroy.
     */
    protected AudioStateListener playerListener;
    /** The last state shown for this service (see AudioPlayUtils.getServiceCallback). */
    protected WindowState windowState;
    /**
     * Forwards call-state changes to onPhoneStateChanged, which subclasses may override.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            onPhoneStateChanged(state, incomingNumber);
        }
    };

    protected abstract void startPlayback();

    protected abstract void releasePlayer();

    protected abstract void onAudioPaused(String path, int state);

    protected abstract void onAudioFinished(String path, int state);

    protected abstract void onAudioPrepared(String path, int state);

    protected abstract void onAudioStarted(String path, int state);

    protected abstract void onAudioClosed(String path, int state);

    protected abstract void onAudioError(String path, int state, int what, int extra);

    protected abstract void onAudioProgress(int audioCurPosition, int audioDuration, int bufferingPercent);

    /**
     * Receives the playback timing figures from the player listener; it is empty here, so
     * subclasses can record them.
     */
    protected void onAudioPauseStats(String path,
                                     int audioState,
                                     long audioCurPosition,
                                     long audioDuration,
                                     long loadPreparedTimeMillis,
                                     long lastPlayToCurPauseInterval,
                                     long totalRealInterval,
                                     long totalNatureInterval) {
    }

    @Override
    public void onPlayStart(WindowState data) {
        // Resumes the shared player without reloading the item.
        AudioPlayUtils.resume();
    }

    @Override
    public void onPlayModeChange(WindowState data) {
    }

    @Override
    public void onPlayToggle(WindowState data) {
        // A playing player is paused. Otherwise the item is loaded again through startPlayback,
        // but only when the player is neither active nor idle, so an active player that is not
        // playing ignores the toggle.
        if (AudioPlayUtils.isPlaying()) {
            AudioPlayUtils.pause();
        } else if (!AudioPlayUtils.isActive() && !AudioPlayUtils.isIdle() && !AudioPlayUtils.isIdle()) {
            startPlayback();
        }
    }

    @Override
    public void onVisibleChange(WindowState data, boolean all) {
    }

    @Override
    public final void onDataRequest(WindowState data) {
        if (data != null) {
            BAFAudioPlayData playData = data.getPlayData();

            ContextWrapper contextWrapper = data.getContextWrapper(this);
            onPlayRequest(contextWrapper == null ? this : contextWrapper, playData, data);
        }
    }

    public void onPlayRequest(Context context, BAFAudioPlayData playData, WindowState data) {
    }

    public void setWindowState(WindowState windowState) {
        this.windowState = windowState;
    }

    @Override
    public void onFocusChange(WindowState data, boolean hasFocus) {
    }

    @Override
    public void onBackPress(WindowState data, boolean pressed) {
    }

    @Override
    public void onNext(WindowState data) {
    }

    @Override
    public void onRepeatChange(WindowState data, boolean repeat) {
    }

    @Override
    public void onClose(WindowState data) {
        // Closing the window only pauses; the service keeps running.
        AudioPlayUtils.pause();
    }

    protected void onSetup() {
    }

    protected void onCleanup() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onSetup();
        registerPhoneStateListener();
        playerListener = createPlayerListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // With no Intent there is nothing to play. START_NOT_STICKY asks the system not to
            // recreate the service after killing it.
            return START_NOT_STICKY;
        }
        // Extras must be read before startPlayback, which uses playPath and extras.
        readIntentExtras(intent);
        requestAudioFocus();
        startPlayback();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onCleanup();
        unregisterPhoneStateListener();
        AudioPlayUtils.removeListener(playerListener);
        releasePlayer();
    }

    protected void readIntentExtras(Intent intent) {
        extras = intent.getBundleExtra("key_bundle");
        playPath = intent.getStringExtra("key_path");
    }

    protected void requestAudioFocus() {
        // Focus handling is delegated to the action supplied by BAFMultiMediaFocusChanged.
        BAFMultiMediaFocusChanged.getAudioFocusAction().invoke();
    }

    protected void registerPhoneStateListener() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Listening goes through TelephonyHook.listenSafely. Any throwable, including a
                // refused permission, is printed, and playback continues without reacting to
                // calls.
                TelephonyHook.listenSafely(telephonyManager, phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected boolean isLocalPath(String videoUrl) {
        return videoUrl.startsWith("file") || videoUrl.startsWith("/");
    }

    protected void onPhoneStateChanged(int state, String phoneNum) {
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                // A ringing phone or an active call pauses an active player. When the call ends,
                // resume is called only if isPlaying reports true.
                if (AudioPlayUtils.isActive()) {
                    AudioPlayUtils.pause();
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (AudioPlayUtils.isPlaying()) {
                    AudioPlayUtils.resume();
                }
                break;
        }
    }

    protected void unregisterPhoneStateListener() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                TelephonyHook.listenSafely(telephonyManager, phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void stopPlaying() {
        try {
            // The flag is set first, so a load result still pending, checked in onPreLoadResult,
            // stops instead of starting. Errors from release or stopSelf are printed, not thrown.
            serviceStopped = true;
            releasePlayer();
            stopSelf();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void showPlayError(String videoUrl) {
        // A local file, or a working network, means the player itself failed; otherwise the
        // no-network message is shown.
        if (isLocalPath(videoUrl) || VideoUtils.isNetworkAvailable(this)) {
            showToast(R.string.video_music_player_error);
        } else {
            showToast(R.string.video_no_net);
        }
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void startPlayByUrl(String videoUrl) {
        // The listener is added on every play call, before the player is asked to start.
        AudioPlayUtils.addListener(playerListener);
        AudioPlayerManager.getInstance().play(videoUrl, extras);
    }

    protected void startPlayWithData(String videoUrl, int type, BAFAudioPlayData playData) {
        AudioPlayUtils.addListener(playerListener);
        // type is passed through untouched; BAFAudioPlayService always passes 1.
        AudioPlayerManager.getInstance().playWithData(videoUrl, extras, type, playData);
    }

    protected void onPrepareAudio() {
    }

    protected abstract void updateNotification(int state);

    // 根据播放器状态刷新通知并分发到各状态回调
    protected void dispatchUiState(String path, int audioState) {
        VideoLog.logInfo(LOG_TAG, "onAudioUIControls url=[" + path + "];currentState=[" + audioState + "];");
        // Codes 1, 3, 4 and 5 refresh the notification before the hook runs. Code 7 reaches
        // onAudioClosed without one, and any other code is only logged. Example: a finished item
        // (5) first updates the notification, then onAudioFinished may start the next item.
        if (1 == audioState) {
            updateNotification(audioState);
            onAudioPrepared(path, audioState);
        } else if (3 == audioState) {
            updateNotification(audioState);
            onAudioStarted(path, audioState);
        } else if (4 == audioState) {
            updateNotification(audioState);
            onAudioPaused(path, audioState);
        } else if (5 == audioState) {
            updateNotification(audioState);
            onAudioFinished(path, audioState);
        } else if (7 == audioState) {
            onAudioClosed(path, audioState);
        }
    }

    protected AudioStateListener createPlayerListener() {
        // onError maps its arguments into onAudioError: errorCode becomes state, errorId becomes
        // what, and bufferPercent becomes extra.
        return new AudioProgressAdapter() {
            @Override
            public void onError(String videoUrl, int errorCode, int errorId, int bufferPercent) {
                // The adapter's own handling runs before the service hook.
                super.onError(videoUrl, errorCode, errorId, bufferPercent);
                BAFBaseAudioService.this.onAudioError(videoUrl, errorCode, errorId, bufferPercent);
            }

            @Override
            protected void onPlayRecorded(String path, int audioState, long audioCurPosition, long audioDuration, long loadPreparedTimeMillis, long lastPlayToCurPauseInterval, long totalRealInterval, long totalNatureInterval) {
                VideoLog.logInfo(BAFBaseAudioService.LOG_TAG, "onAudioPauseOrOver"
                        + " url=[" + path + "];"
                        + "currentState=[" + audioState + "];"
                        + "audioCurPosition=[" + audioCurPosition + "];"
                        + "audioDuration=[" + audioDuration + "];"
                        + "loadPreparedTimeMillis=[" + loadPreparedTimeMillis + "];"
                        + "lastPlayToCurPauseInterval=[" + lastPlayToCurPauseInterval + "];"
                        + "totalRealInterval=[" + totalRealInterval + "];"
                        + "totalNatureInterval=[" + totalNatureInterval + "];"
                );
                BAFBaseAudioService.this.onAudioPauseStats(path, audioState, audioCurPosition, audioDuration, loadPreparedTimeMillis, lastPlayToCurPauseInterval, totalRealInterval, totalNatureInterval);
            }

            @Override
            public void onAllowedState(String videoUrl, int state) {
                // Every state the player allows is routed through dispatchUiState.
                BAFBaseAudioService.this.dispatchUiState(videoUrl, state);
            }

            @Override
            public void onProgressUpdate(int audioCurPosition, int audioDuration, int bufferingPercent) {
                BAFBaseAudioService.this.onAudioProgress(audioCurPosition, audioDuration, bufferingPercent);
            }
        };
    }
}
