/*
 * Single-item audio control that joins the player on attach only when its audioId is the current
 * path, then replays the current state so the view matches the player.
 */
package com.lorretix.videoplayer.audio;

import android.content.Context;
import android.util.AttributeSet;

import app.audio.player.AudioPlayUtils;

/**
 * 音频播放控件
 */
public abstract class BabyAudioView extends BabyAudioBaseView {

    public BabyAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttached() {
        if (AudioPlayUtils.isCurrentPath(audioId)) {
            AudioPlayUtils.addListener(stateListener);
            AudioPlayUtils.dispatchCurrentState(stateListener);
        }
    }

    @Override
    protected void onDetached() {
        // detachPath runs only when hasListenerFor reports false; removeListener runs in every
        // case.
        if (!AudioPlayUtils.hasListenerFor(audioId, stateListener)) {
            AudioPlayUtils.detachPath(audioId, stateListener);
        }

        AudioPlayUtils.removeListener(stateListener);
    }

    @Override
    protected void onVisibilityChanged(int visibility) {
    }
}
