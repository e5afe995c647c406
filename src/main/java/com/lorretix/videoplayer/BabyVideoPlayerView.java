/*
 * A player view that binds the standard layout's bars, buttons, spinner, thumbnail, cover and tip.
 * It maps each playback state callback from the base player to a visibility set through
 * changeUiTo. Clicks on the start button or the surface container toggle between mOnPause and
 * mOnStart; these drive VideoPlayerManager and then call the matching state handler themselves so
 * the UI follows. The tip's buttons prepare the current url again, and onVideoPreparing,
 * onVideoStop and onViewCreated are hooks for subclasses.
 */
package com.lorretix.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;

/**
 * The standard video view: a top bar, a bottom bar with seek bar and times, a start button, a
 * loading spinner, a thumbnail and a cover; each player state shows its own set of them.
 */
public class BabyVideoPlayerView extends BaseViewPlayerView {
    protected View topContainer;
    protected View bottomContainer;
    protected View mRlBar;
    protected ImageView startButton;
    protected ProgressBar loadingProgressBar;
    public ImageView thumbImageView;
    protected View cover;
    protected SeekBar progressBar;
    protected TextView currentTimeText;
    protected TextView totalTimeText;
    /**
     * Holds both the error layout and the mobile-network prompt; hideAll is called on it as soon
     * as it is found.
     */
    protected BabyVideoTip mBabyErrorView;
    /** 0 inline, 1 full screen, 2 full-screen window (the screen value given with the url). */
    protected int screenMode;
    protected final Controller playerController = new Controller();

    public BabyVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        topContainer = findViewById(R.id.video_layout_top);
        bottomContainer = findViewById(R.id.video_layout_bottom);
        mRlBar = findViewById(R.id.video_layout_bar);
        startButton = findViewById(R.id.video_start);
        loadingProgressBar = findViewById(R.id.video_loading);
        thumbImageView = findViewById(R.id.video_thumb);
        cover = findViewById(R.id.video_cover);
        progressBar = findViewById(R.id.video_progress);
        currentTimeText = findViewById(R.id.video_current);
        totalTimeText = findViewById(R.id.video_total);
        mBabyErrorView = findViewById(R.id.video_tip);
        // Starts with every tip hidden, so only the player controls show until an error or a
        // network prompt.
        mBabyErrorView.hideAll();
        mBabyErrorView.setOnVideoTipListener(new BabyVideoTip.TipListener() {
            public void onLookClick(View v) {
            }

            // Replay goes through mOnStart, which prepares the url from scratch when nothing is in
            // a playing state.
            public void onReplyClick(View v) {
                mOnStart();
            }

            // Clears the tip before preparing again so it does not cover the new attempt;
            // canReload is passed through to prepareVideo.
            public void onErrorReloadClick(View v, boolean canReload) {
                mBabyErrorView.hideAll();
                prepareVideo(url, canReload);
            }

            // Mobile play is allowed on the network receiver, when there is one, before the url is
            // prepared again; the goOn flag is not read.
            public void onNoWifiGoOnClick(View v, boolean goOn) {
                if (netWorkReceiver != null) {
                    netWorkReceiver.setAllowMobilePlay(true);
                }
                prepareVideo(url, false);
            }
        });
        // The start button and the seek bar report to this view's own click and seek-bar
        // callbacks.
        startButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        // Called last, so a subclass sees every view bound and every listener set.
        onViewCreated(context);
    }

    /** Runs once the views are bound. */
    protected void onViewCreated(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }

    @Override
    public int getVideoContainerId() {
        return R.id.video_surface_container;
    }

    @Override
    protected boolean isReleasableState(int state) {
        // Only the two state codes listed count as releasable; every other state does not.
        return state == 6 || state == 7;
    }

    @Override
    public void setUpUrlWithFlag(boolean allowMobilePlay, String url, int screen, Object... objects) {
        // Stored before the base call, so any code run by the base setup already reads the new
        // mode.
        screenMode = screen;
        super.setUpUrlWithFlag(allowMobilePlay, url, screen, objects);
    }

    @Override
    public void onClick(View v) {
        // A click arriving from the surface container toggles play the same way as the start
        // button.
        if (v.getId() == R.id.video_start || v.getId() == getVideoContainerId()) {
            if (mIsPlaying()) {
                mOnPause();
            } else {
                mOnStart();
            }
        }
    }

    public boolean mIsPlaying() {
        // Buffering counts as playing, so a tap while buffering pauses instead of starting again.
        return isPlaying() || isBuffering();
    }

    public boolean mIsPause() {
        // Both a user pause and a background pause count, so mOnStart resumes either.
        return isPaused() || isPausedInBackground();
    }

    /** Starts from scratch when nothing plays, else resumes. */
    public void mOnStart() {
        // Outside a playing state, the url is prepared anew. Inside one, only a paused video is
        // resumed, and a video that is already playing is left alone.
        if (!isInPlayingState()) {
            prepareVideo(url, true);
        } else if (mIsPause()) {
            VideoPlayerManager.getInstance().start();
            // The UI is switched by hand right after the manager starts, so the bars and the pause
            // icon update at once.
            onStatePlaying(true);
        }
    }

    public void mOnPause() {
        if (mIsPlaying()) {
            VideoPlayerManager.getInstance().pause();
            // Same pattern as mOnStart: pause the shared manager, then switch the UI. A call while
            // not playing or buffering does nothing.
            onStatePause(true);
        }
    }

    /** Whether the mobile-network tint (tip) applies: a remote url on a mobile network. */
    public boolean isTintNet() {
        // A local path never counts, whatever the network; a remote url on a non-mobile connection
        // is false too.
        return !VideoUtils.isLocalPath(url) && VideoUtils.isMobileConnected(getContext());
    }

    /** Called as a video starts preparing; false keeps the default UI. */
    public boolean onVideoPreparing(Object urlPath) {
        return false;
    }

    /** Called when the video stops or is reset to normal. */
    public void onVideoStop(Object path) {
    }

    @Override
    public void onStateNormal(boolean withoutCache) {
        super.onStateNormal(withoutCache);
        // onVideoStop gets the url before the UI resets, whichever path led to the normal state.
        onVideoStop(url);
        changeUiToNormal();
    }

    @Override
    public void onStatePreparing(boolean withoutCache) {
        super.onStatePreparing(withoutCache);
        onVideoPreparing(url);
        // The arguments are top, bottom, start, loading, thumb and cover; preparing shows the top
        // bar, the spinner and the thumbnail.
        changeUiTo(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    @Override
    public void onStatePlaying(boolean withoutCache) {
        super.onStatePlaying(withoutCache);
        // Playing and paused share the same visibility set; only the start icon differs, pause
        // while playing and play while paused.
        changeUiTo(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        startButton.setImageResource(R.drawable.video_click_pause_selector);
    }

    @Override
    public void onStatePause(boolean withoutCache) {
        super.onStatePause(withoutCache);
        changeUiTo(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        startButton.setImageResource(R.drawable.video_click_play_selector);
    }

    @Override
    public void onStateAutoComplete(boolean withoutCache) {
        super.onStateAutoComplete(withoutCache);
        // On completion the bottom bars hide, the thumbnail returns without the cover, and the
        // seek bar and current time reset to zero.
        changeUiToIdeShort();
        startButton.setImageResource(R.drawable.video_click_play_selector);
    }

    @Override
    public void onStateError(boolean withoutCache, int what, int extra, boolean isReload) {
        super.onStateError(withoutCache, what, extra, isReload);
        // Passes the inverse of isReload; for example, isReload true gives
        // showErrorLayout2(false).
        changeUiToError(!isReload);
    }

    @Override
    public void onPlayerStopped() {
        super.onPlayerStopped();
        onVideoStop(url);
    }

    @Override
    protected void onProgressUpdate(int percent, int currentPosition, int duration) {
        // A negative percent leaves the seek bar where it is, while both times still update.
        if (percent >= 0) {
            progressBar.setProgress(percent);
        }
        currentTimeText.setText(VideoUtils.formatTime(currentPosition));
        totalTimeText.setText(VideoUtils.formatTime(duration));
    }

    @Override
    protected void showMobileNetworkTip(boolean isPausePlay) {
        // A null title is sent as an empty string.
        mBabyErrorView.showNoWifiTip(isPausePlay, videoTitle == null ? "" : videoTitle);
    }

    public void changeUiTo(int topVisibility, int bottomVisibility, int startVisibility, int loadingVisibility,
                           int thumbVisibility, int coverVisibility) {
        topContainer.setVisibility(topVisibility);
        bottomContainer.setVisibility(bottomVisibility);
        // mRlBar always follows the bottom bar's visibility, since it has no argument of its own.
        mRlBar.setVisibility(bottomVisibility);
        startButton.setVisibility(startVisibility);
        loadingProgressBar.setVisibility(loadingVisibility);
        thumbImageView.setVisibility(thumbVisibility);
        cover.setVisibility(coverVisibility);
    }

    public void changeUiToNormal() {
        // Of the state sets in this view, only normal shows the cover, along with the thumbnail
        // and the start button.
        changeUiTo(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
        startButton.setImageResource(R.drawable.video_click_play_selector);
    }

    public void changeUiToIdeShort() {
        changeUiTo(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        // Resets the progress and current time but leaves the total time as it was.
        changeUiToClear();
    }

    public void changeUiToClear() {
        progressBar.setProgress(0);
        currentTimeText.setText(VideoUtils.formatTime(0));
    }

    public void changeUiToError(boolean showErrorLayout) {
        // Only the top bar and the start button stay visible; the tip then decides whether its
        // error layout shows.
        changeUiTo(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        mBabyErrorView.showErrorLayout2(showErrorLayout);
    }

    protected void releaseView() {
        releaseAndSaveMedia(false);
    }

    /** The view's own controls: release ends this view's play. */
    public class Controller {
        public void release() {
            // Goes through releaseView, so a subclass override of it is used.
            releaseView();
        }
    }
}
