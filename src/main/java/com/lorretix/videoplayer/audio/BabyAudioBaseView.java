/*
 * Base view for audio controls that ties the view's window attach, detach and visibility changes
 * to the shared audio player through three hooks. The framework callbacks are final and call super
 * first, so subclasses cannot skip that call and only implement onAttached, onDetached and
 * onVisibilityChanged.
 */
package com.lorretix.videoplayer.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.audio.player.AudioStateListener;

/**
 * 音频播放控件基类
 */
public abstract class BabyAudioBaseView extends RelativeLayout implements View.OnClickListener {
    /**
     * Identifies the audio this view shows; subclasses pass it, together with stateListener, to
     * AudioPlayUtils.
     */
    protected String audioId;
    protected AudioStateListener stateListener;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttached();
    }

    protected abstract void onAttached();

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetached();
    }

    protected abstract void onDetached();

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        onVisibilityChanged(visibility);
    }

    protected abstract void onVisibilityChanged(int visibility);

    @Nullable
    public abstract AudioStateListener getStateListener();

    protected BabyAudioBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
