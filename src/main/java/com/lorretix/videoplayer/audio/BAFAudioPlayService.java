/*
 * Plays a playlist held by the AudioPlayManager singleton, one current item at a time, inside the
 * service lifecycle set up by BAFBaseAudioService. startPlayback reads the current item and its
 * playable path. When an AudioDataLoader is registered, the load result comes back through
 * onPreLoadResult, which starts playback only if the loaded item still equals the one requested.
 * When an item finishes, onAudioFinished chooses the next step from the manager's play mode value;
 * onNext advances from the window controls. Progress and notification updates go to the
 * AudioServiceCallback only while the manager reports isKeepPlaying.
 */
package com.lorretix.videoplayer.audio;

import android.content.Context;
import android.text.TextUtils;

import com.lorretix.videoplayer.VideoLog;

import app.audio.player.AudioDataLoader;
import app.audio.player.AudioPlayManager;
import app.audio.player.AudioPlayUtils;

import audiowindow.AudioServiceCallback;
import audiowindow.WindowState;

/**
 * 按播放列表播放的音频服务
 */
public class BAFAudioPlayService extends BAFBaseAudioService {
    protected static final String SERVICE_TAG = "BAFAudioPlayService";

    @Override
    protected void releasePlayer() {
        // Release goes through the shared service callback; the base class reaches this from both
        // stopPlaying and onDestroy.
        AudioServiceCallback callback = AudioPlayUtils.getServiceCallback(this);
        callback.release();
    }

    @Override
    protected void onAudioProgress(int audioCurPosition, int audioDuration, int bufferingPercent) {
        // Progress is dropped while the manager does not report keep-playing, so the callback gets
        // no updates in that time.
        if (!AudioPlayManager.getInstance().isKeepPlaying()) {
            return;
        }
        AudioServiceCallback callback = AudioPlayUtils.getServiceCallback(this);
        if (callback != null) {
            callback.onProgress(audioCurPosition, audioDuration, bufferingPercent);
        }
    }

    @Override
    protected void onAudioClosed(String path, int state) {
        // A close state (code 7 in dispatchUiState) ends the whole service.
        stopPlaying();
    }

    @Override
    protected void onAudioPrepared(String path, int state) {
    }

    @Override
    protected void onAudioStarted(String path, int state) {
    }

    @Override
    protected void onAudioPaused(String path, int state) {
    }

    @Override
    public void onPlayStart(WindowState data) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
        super.onPlayStart(data);
    }

    @Override
    public void onPlayModeChange(WindowState data) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
        if (data != null) {
            // A null window state leaves the play mode unchanged.
            AudioPlayManager.getInstance().changePlayMode(data.getPlayMode());
        }
    }

    @Override
    public void onPlayToggle(WindowState data) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
        super.onPlayToggle(data);
    }

    @Override
    public void onVisibleChange(WindowState data, boolean all) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
    }

    @Override
    public void onPlayRequest(Context context, BAFAudioPlayData playData, WindowState data) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
    }

    @Override
    public void onFocusChange(WindowState data, boolean hasFocus) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
    }

    @Override
    public void onBackPress(WindowState data, boolean pressed) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
    }

    @Override
    public void onNext(WindowState data) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
        // Resets the player, moves the manager's current item forward, then starts it. selectNext
        // must run before startPlayback, because startPlayback reads whichever item is current.
        AudioPlayUtils.resetPlayer();
        AudioPlayManager.getInstance().selectNext();
        startPlayback();
    }

    @Override
    public void onRepeatChange(WindowState data, boolean repeat) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
    }

    @Override
    public void onClose(WindowState data) {
        AudioPlayManager.getInstance().getCallback();
        AudioPlayManager.getInstance().getPlayCallback();
        super.onClose(data);
    }

    @Override
    protected void updateNotification(int audioState) {
        if (!AudioPlayManager.getInstance().isKeepPlaying()) {
            return;
        }
        // With no current item, no notification is shown.
        BAFAudioPlayData data = AudioPlayManager.getInstance().getCurrentAudio();
        if (data != null) {
            // Next is offered only when getPlayMode() is above 1. Previous, fullscreen and
            // landscape are always off, and the current item and raw state travel with the
            // message.
            WindowState msg = new WindowState()
                    .withNext(AudioPlayManager.getInstance().getPlayMode() > 1)
                    .withPrev(false)
                    .withFullscreen(false)
                    .withLandscape(false)
                    .withPlayMode(AudioPlayManager.getInstance().getPlayModeValue())
                    .withData(data)
                    .withState(audioState);
            AudioServiceCallback callback = AudioPlayUtils.getServiceCallback(this);
            callback.show(msg, 2, this);
        }
    }

    @Override
    protected void startPlayback() {
        BAFAudioPlayData playData = AudioPlayManager.getInstance().getCurrentAudio();
        // The path is read even when playData is null; each branch below handles that case.
        final String videoUrl = AudioPlayManager.getInstance().getPlayablePath(playData);
        VideoLog.logInfo(SERVICE_TAG, "onLoadBabyAudioStart curPlayPath=[" + videoUrl + "];"
                + "playData=[" + playData + "];"
        );
        final AudioDataLoader listener = AudioPlayManager.getInstance().getListener();
        if (listener != null) {
            // 异步加载后再决定是否播放
            listener.load(videoUrl, playData, (isUrlChanged, realPlayPath, newPlayData) -> {
                onPreLoadResult(playData, videoUrl, isUrlChanged, realPlayPath, newPlayData);
            });
        } else {
            // Without a loader, a missing item or an empty path stops the service instead of
            // starting the player.
            if (playData == null || TextUtils.isEmpty(videoUrl)) {
                stopPlaying();
            } else {
                startPlayWithData(videoUrl, 1, playData);
            }
        }
    }

    /**
     * Runs when the loader answers. If stopPlaying has set serviceStopped in the meantime, or
     * nothing playable was requested, the service stops instead of playing. Otherwise the returned
     * item is compared using BAFAudioPlayData.equals. A result for another id, voice id, type or
     * URL host and path is only logged.
     */
    private void onPreLoadResult(BAFAudioPlayData currentPlayData, String playUrl, boolean isUrlChanged, String realPlayPath, BAFAudioPlayData realPlayData) {
        VideoLog.logInfo(SERVICE_TAG, "onLoadBabyAudioStart onEventAudioPreLoad isAudioServiceStop=[" + serviceStopped + "];"
                + "isUrlChanged=[" + isUrlChanged + "];"
        );
        if (serviceStopped || currentPlayData == null || TextUtils.isEmpty(playUrl)) {
            stopPlaying();
        } else {
            // 判断数据是一致的，说明是当前要播放的音频
            if (currentPlayData.equals(realPlayData)) {
                // The URL is read again from the manager after loading rather than reused from the
                // request, so the path that plays is what the manager reports now for this item.
                final String truePlayUrl = AudioPlayManager.getInstance().getPlayablePath(currentPlayData);
                VideoLog.logInfo(SERVICE_TAG, "onLoadBabyAudioStart onEventAudioPreLoad 真实播放链接"
                        + " isUrlChanged=[" + isUrlChanged + "];"
                        + "realPlayPath=[" + truePlayUrl + "];"
                );
                startPlayWithData(truePlayUrl, 1, currentPlayData);
            } else {
                VideoLog.logInfo(SERVICE_TAG, "onLoadBabyAudioStart onEventAudioPreLoad 非当前要播放音频，跳过");
            }
        }
    }

    @Override
    protected void onAudioFinished(String path, int state) {
        // Playback ends if the list is empty or AudioPlayUtils.isStreamBusy() reports true.
        boolean emptyList = AudioPlayManager.getInstance().isPlayListEmpty();
        boolean rollbackBusy = AudioPlayUtils.isStreamBusy();
        if (rollbackBusy || emptyList) {
            stopPlaying();
        } else {
            int repeatType = AudioPlayManager.getInstance().getPlayModeValue();
            // Modes 2 and 3 both advance and play. Mode 1 replays the same item, because the
            // selection is not moved before startPlayback. Mode 4 stops the service. Any other
            // value leaves the service running with nothing started.
            if (2 == repeatType) {
                AudioPlayManager.getInstance().selectNext();
                startPlayback();
            } else if (3 == repeatType) {
                AudioPlayManager.getInstance().selectNext();
                startPlayback();
            } else if (1 == repeatType) {
                startPlayback();
            } else if (4 == repeatType) {
                stopPlaying();
            }
        }
    }

    @Override
    protected void onAudioError(String path, int state, int what, int extra) {
        // Shows the toast chosen by showPlayError, then ends the service; an error never moves on
        // to the next item.
        showPlayError(path);
        stopPlaying();
    }
}
