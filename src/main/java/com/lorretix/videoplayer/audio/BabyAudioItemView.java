/*
 * List-row audio control that shows its listener for its path while the window is visible, hides
 * it otherwise, and detaches from the path when the view leaves the window.
 */
package com.lorretix.videoplayer.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.audio.player.AudioPlayUtils;

/**
 * 列表中的音频播放控件
 */
public abstract class BabyAudioItemView extends BabyAudioBaseView {

    public BabyAudioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttached() {
    }

    @Override
    protected void onDetached() {
        AudioPlayUtils.detachPath(audioId, stateListener);
    }

    @Override
    protected void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            // Any value other than VISIBLE, such as INVISIBLE or GONE, takes the hide branch.
            AudioPlayUtils.showForPath(audioId, stateListener);
        } else {
            AudioPlayUtils.hideForPath(audioId, stateListener);
        }
    }

}
