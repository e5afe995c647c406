/*
 * A muted small player view built on BaseViewPlayerView. It inflates its own layout, mutes itself
 * in initViews, and maps each player state callback to the visibility of three widgets (start
 * button, loading bar, thumbnail) plus a play or pause icon. Taps on the start button, the
 * thumbnail or the video container all go through onStartButtonClick. That method prepares, pauses
 * or resumes through the VideoPlayerManager singleton, depending on state. Network checks during
 * playback on mobile data show a toast unless mobile play is allowed. The state callbacks rely on
 * initViews having set the widget fields.
 */
package com.lorretix.videoplayer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorretix.apps.mikapad.R;
import com.facebook.drawee.view.SimpleDraweeView;
import imageloader.ImageLoaderFacade;

public class BabyVideoSmallMuteView extends BaseViewPlayerView {

    protected ProgressBar loadingBar;
    protected ImageView startButton;
    protected SimpleDraweeView thumbView;

    protected BabyVideoSmallMuteView() {
        super(null, null);
    }

    @Override
    public void onStateNormal(boolean fromCache) {
        super.onStateNormal(fromCache);

        // Idle layout: start button and thumbnail shown, loading bar hidden.
        setViewVisibilities(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateBufferingStart(boolean fromCache) {
        super.onStateBufferingStart(fromCache);
        // 静音播放，缓冲过程也隐藏封面
        if (fromCache || getCurrentPositionWhenPlaying() != 0) {
            // Resuming from cache or buffering mid-video shows only the loading bar.
            setViewVisibilities(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        } else {
            // First buffering at position 0 without the cache flag hides the loading bar too, so
            // all three widgets stay hidden.
            setViewVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        }
    }

    @Override
    public void onStatePlaying(boolean fromCache) {
        super.onStatePlaying(fromCache);
        // Playing hides every overlay widget. updateStartImage then shows the pause icon when
        // currentState is 2.
        setViewVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePause(boolean fromCache) {
        super.onStatePause(fromCache);
        // Pause and completion show only the start button; the thumbnail stays hidden.
        setViewVisibilities(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateAutoComplete(boolean fromCache) {
        super.onStateAutoComplete(fromCache);
        setViewVisibilities(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateError(boolean fromCache, int errorType, int stateCode, boolean isPlayStart) {
        super.onStateError(fromCache, errorType, stateCode, isPlayStart);
        // Error uses the same layout as idle: start button over the thumbnail.
        setViewVisibilities(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        updateStartImage();
    }

    /**
     * This view shows no progress; the override does nothing.
     */
    @Override
    public void onProgressUpdate(int progress, int curPosition, int duration) {

    }


    @Override
    public void onStatePreparing(boolean fromCache) {
        super.onStatePreparing(fromCache);
        // Preparing shows the loading bar over the thumbnail and hides the start button.
        setViewVisibilities(View.INVISIBLE, View.VISIBLE, View.VISIBLE);
    }

    @Override
    public void onPrepareStart() {
        super.onPrepareStart();
    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
        // Resets to the idle layout. onUrlEmpty also routes here.
        setViewVisibilities(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        updateStartImage();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_small_mute_view;
    }

    @Override
    public int getVideoContainerId() {
        return R.id.video_small_mute_surface_container;
    }

    @Override
    protected boolean isReleasableState(int state) {
        // Reports no state as releasable.
        return false;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // Mutes playback when the view is initialized; nothing in this class unmutes it.
        setVideoMuteValue(true);
        thumbView = (SimpleDraweeView) findViewById(R.id.video_small_mute_thumb);
        // The thumbnail and the start button both use this view as their click listener, routed in
        // onClick.
        thumbView.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.video_small_mute_loading);
        startButton = (ImageView) findViewById(R.id.video_small_mute_start);
        startButton.setOnClickListener(this);
    }

    @Override
    public void setVideoId(String guid) {
        // The id goes straight to the image loader as the thumbnail URI; it does not change the
        // video URL.
        ImageLoaderFacade.builderFor(thumbView).setUri(guid).load();
    }

    public void setVideoSmallMuteListener(SmallMuteListener listener) {
    }

    @Override
    public void setUpUrlWithFlag(boolean cache, String url, int state, Object... objects) {
        super.setUpUrlWithFlag(cache, url, state, objects);
    }

    @Override
    public void startPlayer() {
        super.startPlayer();
    }

    @Override
    public void pauseIfSameUrl() {
        super.pauseIfSameUrl();
    }

    protected void onStartButtonClick() {
        // Outside a playing state, prepares the current url with the flag true.
        if (!isInPlayingState()) {
            prepareVideo(url, true);
        } else if (isPlaying()) {
            // Pauses through the shared manager, then updates the UI directly with fromCache true.
            VideoPlayerManager.getInstance().pause();
            onStatePause(true);
        } else if (isPaused() || isPausedInBackground()) {
            // Resumes from a foreground or background pause, then re-runs the network check so the
            // mobile-data toast can appear. Without a receiver, mobile play counts as not allowed.
            // If no branch matches, the tap does nothing.
            VideoPlayerManager.getInstance().start();

            onStatePlaying(true);
            if (netWorkReceiver != null) {
                onNetworkChanged(getContext(), netWorkReceiver.isAllowMobilePlay());
            } else {
                onNetworkChanged(getContext(), false);
            }
        }
    }

    @Override
    protected void onUrlEmpty() {
        onPlayStateChanged();
    }

    protected void updateStartImage() {
        // Only state 2 shows the pause icon; 7, 8 and every other state show the play icon.
        if (currentState == 2) {
            startButton.setImageResource(R.drawable.video_click_pause_selector);
        } else if (currentState == 7) {
            startButton.setImageResource(R.drawable.video_click_play_selector);
        } else if (currentState == 8) {
            startButton.setImageResource(R.drawable.video_click_play_selector);
        } else {
            startButton.setImageResource(R.drawable.video_click_play_selector);
        }
    }

    protected void setViewVisibilities(int startB, int loading, int thumbB) {
        startButton.setVisibility(startB);
        loadingBar.setVisibility(loading);
        thumbView.setVisibility(thumbB);
    }

    @Override
    protected void onNetworkChanged(Context context, boolean isAllowMobilePlay) {
        // Acts only in states 1, 2 or 3, with a context and a non-local url. Even then, the toast
        // appears only for the view on top of PlayerViewStack, on mobile data, when mobile play is
        // not allowed. The string is formatted with an empty argument.
        if ((currentState == 2 || currentState == 3
                || currentState == 1) && context != null && !VideoUtils.isLocalPath(url)) {
            if (PlayerViewStack.isCurrent(this) && VideoUtils.isMobileConnected(context)) {
                if (!isAllowMobilePlay) {
                    Toast.makeText(getContext(), getResources().getString(R.string.video_no_wifi_playing, ""), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void showMobileNetworkTip(boolean go_on) {
        // Marks mobile play as allowed whatever go_on is, and prepares the url again with the flag
        // false only when go_on is true. No tip is shown here.
        if (netWorkReceiver != null) {
            netWorkReceiver.setAllowMobilePlay(true);
        }
        if (go_on) {
            prepareVideo(url, false);
        }
    }

    public SimpleDraweeView getThumbImageView() {
        return thumbView;
    }


    @Override
    public void onClick(View v) {
        // The start button, the video container and the thumbnail all toggle playback; other ids
        // are ignored.
        if (v.getId() == R.id.video_small_mute_start) {
            onStartButtonClick();
        } else if (v.getId() == getVideoContainerId() || v.getId() == R.id.video_small_mute_thumb) {
            onStartButtonClick();
        }
    }

    public interface SmallMuteListener {
    }

}
