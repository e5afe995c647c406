/*
 * Plays the single path from the key_path Intent extra and ends the service when that audio
 * finishes, fails or closes. Its notification has no next or previous buttons, and its prepare,
 * start, pause and progress hooks do nothing.
 */
package com.lorretix.videoplayer.audio;

import android.text.TextUtils;

import app.audio.player.AudioPlayUtils;

import audiowindow.AudioServiceCallback;
import audiowindow.WindowState;

/**
 * 播放单个地址的音频服务
 */
public class BabyAudioService extends BAFBaseAudioService {

    @Override
    protected void releasePlayer() {
        AudioServiceCallback callback = AudioPlayUtils.getServiceCallback(this);
        callback.release();
    }

    @Override
    protected void onAudioProgress(int audioCurPosition, int audioDuration, int bufferingPercent) {
    }

    @Override
    protected void onAudioClosed(String path, int state) {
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
    protected void updateNotification(int audioState) {
        WindowState msg = new WindowState()
                .withNext(false)
                .withPrev(false)
                .withFullscreen(false)
                .withLandscape(false)
                .withState(audioState);
        AudioServiceCallback callback = AudioPlayUtils.getServiceCallback(this);
        // Passes 1 to show, where the playlist service passes 2.
        callback.show(msg, 1, this);
    }

    @Override
    protected void startPlayback() {
        // A missing or empty path stops the service at once. The toggle in the base class calls
        // this method too, which starts the same path again.
        if (TextUtils.isEmpty(playPath)) {
            stopPlaying();
        } else {
            startPlayByUrl(playPath);
        }
    }

    @Override
    protected void onAudioFinished(String path, int state) {
        stopPlaying();
    }

    @Override
    protected void onAudioError(String path, int state, int what, int extra) {
        showPlayError(path);
        stopPlaying();
    }
}
