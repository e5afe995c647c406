/*
 * Provides an abstract video view that drives one shared VideoPlayerManager through integer states
 * (0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 completed, 7 error, 8 error
 * retrying, 9 paused in background) and screen modes (0 normal, 1 fullscreen, 2 fullscreen
 * window). prepareVideo builds a texture view, takes audio focus, listens for connectivity and
 * pushes the view on PlayerViewStack; player callbacks then move the state through the onState
 * methods. Fullscreen creates a second instance, copies settings and state into it and moves the
 * shared texture view over; handleBackPress moves it back. Static fields are shared by every
 * instance.
 */
package com.lorretix.videoplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lorretix.apps.mikapad.R;

import app.player.ProxyCache;
import app.player.VideoUrlProxy;
import kotlin.jvm.functions.Function4;
import gesture.TouchGestureHelper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply the layout, the video container id, the progress hook, the mobile-data tip and
 * the releasable-state rule. initViews runs from the constructor, so getLayoutId and
 * getVideoContainerId are called before subclass fields are initialised, and their results must
 * not depend on those fields.
 */
public abstract class BaseViewPlayerView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, TouchGestureHelper.TouchGestureListener, View.OnTouchListener {

    /**
     * Id given to the fullscreen copy, so startWindowFullscreen can find and remove a stale copy
     * in the activity content before adding a new one.
     */
    protected static final int fullscreenViewId = R.id.video_fullscreen_id;
    /**
     * Static, so one value serves every instance: onInfo stores the state seen when buffering
     * starts and restores it when buffering ends; -1 means nothing is saved.
     */
    protected static int savedStateBeforeInterrupt = -1;
    /**
     * Applied by exitFullscreen; static, so changing it affects every view.
     */
    protected static int normalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Applied by startWindowFullscreen before the fullscreen copy is created.
     */
    protected static int fullscreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Static timestamp shared by all views; handleBackPress and releasePlayer ignore calls within
     * 400 ms of it, so the swap between inline and fullscreen views is not undone by a back press
     * or a detach in that window.
     */
    protected static long lastActionTime;
    /**
     * Passed to the shared texture view whenever it is created, attached or resized.
     */
    protected boolean isFitWidth;
    /**
     * 是否等比例缩放
     */
    protected boolean isScale;
    protected boolean looping;
    /**
     * 是否设置跳转到上一次的播放的地方
     */
    protected boolean isAutoSeekLast;
    /**
     * In this class the flag is only stored and copied into the fullscreen copy.
     */
    protected boolean launchFullPlayer;
    /**
     * Merged with url by VideoUrlProxy.getReplaceUrlWithParams, so it changes the key used for
     * cache checks, saved positions and url matching; reset to null on every new url.
     */
    protected Map headData;
    /**
     * 是否允许手机流量播放
     */
    protected boolean allowMobilePlay;
    /**
     * 宽度比例
     */
    public int widthRatio;
    /**
     * 高度比例
     */
    public int heightRatio;
    /**
     * * 音视频焦点冲突时用
     */
    protected AudioManager audioManager;
    /**
     * * 音视频焦点冲突时用
     */
    private static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focus) {
            // Only two focus values are acted on; gains and ducking losses fall through. Permanent
            // loss tears down the shared player; transient loss pauses the manager directly, so no
            // view's currentState changes and it still reads 2.
            switch (focus) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    //焦点失败，停止播放
                    releaseAllVideos();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //暂时失去焦点，暂停
                    if (VideoPlayerManager.getInstance() != null && VideoPlayerManager.getInstance().isPlaying()) {
                        VideoPlayerManager.getInstance().pause();
                    }
                    break;
            }
        }
    };
    /**
     * * 手势控制相关工具类
     */
    protected TouchGestureHelper gestureHelper;
    /**
     * Replaced on every startProgressTimer and nulled by cancelProgressTimer, so each view has at
     * most one running timer.
     */
    protected Timer progressTimer;
    protected ProgressTimerTask progressTimerTask;
    /**
     * Subclasses return true to get gesture handling in normal screen mode; fullscreen modes
     * always get it (see onTouch).
     */
    protected boolean shouldInterceptTouch() {
        return false;
    }
    /**
     * * 视频播放到哪个地方，用于视频播放恢复重开时用
     */
    protected int seekToInAdvance;

    /**
     * Found in initViews through getVideoContainerId; it hosts the shared texture view and is the
     * click and touch target.
     */
    protected ViewGroup textureViewContainer;
    /**
     * Stays -1 until setUpUrl resets it to 0 through onStateNormal.
     */
    protected int currentState = -1;
    /**
     * Stays -1 until setUpUrl; 0, 1 and 2 are read by isNormalScreen, isFullScreen and
     * isFullScreenWindow.
     */
    protected int currentScreen = -1;

    /**
     * Starts empty so the TextUtils.isEmpty checks in startPlayer and setUpUrlWithFlag work before
     * any url is set.
     */
    protected String url = "";
    protected int videoDuration;
    protected Object[] objects;
    protected long videoLength;
    protected String videoId;
    protected String videoTitle;
    /**
     * Created in initViews on the constructing thread; progress ticks are posted to it and all its
     * pending messages are dropped on error and release.
     */
    protected Handler mainHandler;
    /**
     * Three-way: null means no preference and checkMuteStatus does nothing, true mutes and resets
     * the player, false unmutes and takes audio focus.
     */
    protected Boolean videoMuteValue;
    /**
     * Held so unregisterNetworkReceiver can remove it and registerNetworkReceiver can carry its
     * mobile-play flag into the replacement.
     */
    protected NetWorkChangeBroadcastReceiver netWorkReceiver;

    public BaseViewPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Static teardown of the shared player: the stack is cleared first, then the manager drops its
     * texture view and surface, releases the media player and clears its instance. Every Throwable
     * is caught, so focus-loss, pause and detach paths can call it without guarding.
     */
    protected static void releaseAllVideos() {
        try {
            VideoLog.logDebug("BabyVideoLog", "releaseAllVideos");
            PlayerViewStack.clear();
            if (VideoPlayerManager.hasInstance()) {
                VideoPlayerManager.getInstance().resetVideoSize();
                VideoPlayerManager.getInstance().setTextureView(null);
                VideoPlayerManager.getInstance().setSurfaceTexture(null);
                VideoPlayerManager.getInstance().releaseMediaPlayer();
                VideoPlayerManager.getInstance().clearInstance();
            }
            VideoLog.logDebug("BabyVideoLog", "releaseAllVideos finish");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped entirely when the view is muted. Otherwise the global video-focus action runs first,
     * then transient focus is asked for on the music stream with the shared static listener; a
     * null audioManager (after releaseAudioFocus) makes the request a no-op.
     */
    protected void requestAudioFocus() {
        if (videoMuteValue != null && videoMuteValue) {
            return;
        }
        BAFMultiMediaFocusChanged.getVideoFocusAction().invoke();
        try {
            if (audioManager != null) {
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the proxied url, with head data merged in, against the manager's play url; an empty
     * proxied url is never treated as playing.
     */
    public boolean isCurrentUrlPlaying() {
        String replaceUrl = getReplaceUrl();
        return !TextUtils.isEmpty(replaceUrl) && replaceUrl.equals(VideoPlayerManager.getInstance().getPlayUrl());
    }

    /**
     * Called on the main thread from ProgressTimerTask with percent = position * 100 / duration.
     */
    protected abstract void onProgressUpdate(int percent, int currentPosition, int duration);

    public boolean isLooping() {
        return looping;
    }

    /**
     * Mobile-data playback stays disallowed for urls set this way.
     */
    public void setUpUrl(String url, int screen, Object... objects) {
        setUpUrlWithFlag(false, url, screen, objects);
    }

    /**
     * Treats a buffering start at position 0 of a looping, active, remote video with no network as
     * an error, unless mobile play is allowed and the proxy already caches the url. Returns true
     * when it handled the event, so onInfo skips entering the buffering state.
     */
    protected boolean handleBufferingWithoutNetwork(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && isLooping()
                && isInPlayingState() && getCurrentPosition() == 0) {
            if (!VideoUtils.isNetworkAvailable(getContext()) && !VideoUtils.isLocalPath(url)) {
                if (!allowMobilePlay || !ProxyCache.getProxy(getContext()).isCached(getReplaceUrl())) {
                    // isReload true puts the view in state 8 before handleMediaPlayerError tears
                    // down the texture and player.
                    onStateError(true, what, extra, true);
                    handleMediaPlayerError();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Setting the same non-empty url again is a no-op, keeping state, objects and the mobile flag.
     * Any other url replaces them, clears head data and returns to state 0, which also cancels the
     * timer and unregisters the receiver.
     */
    public void setUpUrlWithFlag(boolean _allowMobilePlay, String url, int screen, Object... objects) {
        if (!TextUtils.isEmpty(this.url) && TextUtils.equals(this.url, url)) {
            return;
        }
        allowMobilePlay = _allowMobilePlay;
        this.url = url;
        this.objects = objects;
        currentScreen = screen;
        // Callers that need headers set them after this call, as startWindowFullscreen does with
        // setHeadData.
        headData = null;
        onStateNormal(false);
    }

    /**
     * True for states 2, 3, 5 and 9; preparing, idle, completed and both error states count as not
     * playing.
     */
    public boolean isInPlayingState() {
        return isPlaying() || isBuffering() || isPaused() || isPausedInBackground();
    }

    protected void onUrlEmpty() {

    }

    public boolean isFullScreen() {
        return 1 == currentScreen;
    }

    /**
     * prepareVideo passes true when it stops before starting playback; network changes and back
     * presses pass false.
     */
    protected abstract void showMobileNetworkTip(boolean isPausePlay);

    public boolean isNormalScreen() {
        return currentScreen == 0;
    }

    /**
     * From idle, error, retrying or completed it prepares anew with the mobile-data check; from
     * paused or background-paused it resumes only if the manager still holds this url. In
     * preparing, playing or buffering only the mute check runs, which also runs when the url is
     * empty.
     */
    public void startPlayer() {
        VideoLog.logInfo("BabyVideoLog", "startPlayer currentState=[" + currentState + "] ");
        if (!TextUtils.isEmpty(url)) {
            if (currentState == 0
                    || currentState == 7
                    || currentState == 8
                    || currentState == 6) {
                prepareVideo(url, true);
            } else if (currentState == 5
                    || currentState == 9) {
                if (isCurrentUrlPlaying()) {
                    VideoPlayerManager.getInstance().start();
                    onStatePlaying(true);
                }
            }
        } else {
            onUrlEmpty();
        }
        checkMuteStatus();
    }

    public abstract int getLayoutId();

    /**
     * Read by handleBackPress on the top view: when true, the view returned to is told to show its
     * mobile-network tip.
     */
    protected boolean isCustomFullscreen() {
        return false;
    }

    /**
     * Cancels any previous timer first so ticks never double up; the first tick comes after 100
     * ms, then one every 400 ms. Exceptions are logged and the view keeps running without ticks.
     */
    public void startProgressTimer() {
        VideoLog.logInfo("BabyVideoLog", "startProgressTimer code=[" + this.hashCode() + "]");
        try {
            cancelProgressTimer();
            progressTimer = new Timer();
            progressTimerTask = new ProgressTimerTask();
            progressTimer.schedule(progressTimerTask, 100, 400);
        } catch (Throwable e) {
            e.printStackTrace();
            VideoLog.logInfo("BabyVideoLog", "startProgressTimer e=[" + e + "]");
        }
    }

    public boolean isPausedInBackground() {
        return 9 == currentState;
    }

    /**
     * Hides the action bar and rotates, removes a stale copy, detaches the shared texture view,
     * then builds a copy of this view in the activity content, replays settings and state into it
     * and pushes it on the stack. All exceptions are caught and printed, after which earlier steps
     * such as the orientation change stay applied.
     */
    public void startWindowFullscreen() {
        VideoLog.logInfo("BabyVideoLog", "startWindowFullscreen  [" + this.hashCode() + "] ");
        try {
            cancelProgressTimer();
            VideoUtils.hideActionBar(getContext());
            Activity activity = VideoUtils.getActivity(getContext());
            if (activity != null) {
                VideoUtils.setOrientation(getContext(), fullscreenOrientation);
                ViewGroup vp = (android.view.ViewGroup) (activity.findViewById(android.R.id.content));
                View old = vp.findViewById(fullscreenViewId);
                if (old != null) {
                    vp.removeView(old);
                }
                BabyTextureView textureView = VideoPlayerManager.getInstance().getTextureView();
                if (textureView != null) {
                    // A view can have only one parent, so the texture must leave this container
                    // before the copy's addTextureView adds it.
                    textureViewContainer.removeView(textureView);
                }
                // Needs a public subclass constructor taking only a Context; without one the
                // exception is caught and no copy is added.
                final BaseViewPlayerView viewPlayerView = this.getClass().getConstructor(Context.class).newInstance(getContext());
                viewPlayerView.setId(fullscreenViewId);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                vp.addView(viewPlayerView, lp);
                // Screen 2 marks the copy as a fullscreen window; its url is empty, so the call
                // always goes through and leaves state 0 until setState replays the real one.
                viewPlayerView.setUpUrlWithFlag(this.allowMobilePlay, url, 2, objects);
                // Replays the matching onState method, so for example state 2 starts the copy's
                // progress timer and state 9 becomes pause (5).
                viewPlayerView.setState(currentState);
                viewPlayerView.setIsScale(isScale);
                viewPlayerView.setIsFitWidth(isFitWidth);
                viewPlayerView.setIsAutoSeekLast(isAutoSeekLast);
                viewPlayerView.looping = looping;
                viewPlayerView.setVideoLength(videoLength);
                viewPlayerView.setVideoDuration(videoDuration);
                viewPlayerView.setVideoId(videoId);
                viewPlayerView.setVideoTitle(videoTitle);
                viewPlayerView.setHeadData(headData);
                viewPlayerView.launchFullPlayer = launchFullPlayer;
                viewPlayerView.setBabyVideoStateListener(null);
                viewPlayerView.setBabyVideoUpdateListener(null);
                viewPlayerView.addTextureView();
                viewPlayerView.registerNetworkReceiver();
                viewPlayerView.recordActionTime();
                // The copy gets false when this view has any mute value and null otherwise, so its
                // checkMuteStatus either unmutes or does nothing.
                viewPlayerView.setVideoMuteValue(videoMuteValue != null ? false : null);
                viewPlayerView.checkMuteStatus();
                // After the push the copy is PlayerViewStack.getCurrent and this view getPrevious,
                // the layout handleBackPress expects.
                PlayerViewStack.push(viewPlayerView);
                onFullscreenStarted(viewPlayerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCompleted() {
        return 6 == currentState;
    }

    protected void onFullscreenStarted(BaseViewPlayerView newPlayer) {

    }

    public boolean isError() {
        return 7 == currentState;
    }

    /**
     * Nulls the field so repeated calls do nothing; a failure from unregistering is caught and
     * printed.
     */
    protected void unregisterNetworkReceiver() {
        try {
            if (netWorkReceiver != null) {
                getContext().unregisterReceiver(netWorkReceiver);
                netWorkReceiver = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isErrorRetrying() {
        return 8 == currentState;
    }

    public boolean isNormalState() {
        return currentState == 0;
    }

    public boolean isPaused() {
        return 5 == currentState;
    }

    public boolean isPlaying() {
        return 2 == currentState;
    }

    public boolean isBuffering() {
        return 3 == currentState;
    }

    public boolean isPreparing() {
        return 1 == currentState;
    }

    public boolean isFullScreenWindow() {
        return 2 == currentScreen;
    }

    protected void logFullPlayerStart() {
        VideoLog.logInfo("BabyVideoLog", "startFullPlayer code=[" + this.hashCode() + "];");
    }

    public void onActivityPause(Object tag) {
        handleActivityPause(false, tag);
    }

    /**
     * Pausing from the back-stack path is ignored. Playing or buffering views are paused through
     * pauseIfSameUrl, the tag is stored and the state forced to 9, overriding the 5 set by
     * onStatePause, so onActivityResume knows to restart; the state becomes 9 even if the manager
     * plays another url. A preparing view releases the shared player.
     */
    public void handleActivityPause(boolean isPopToLast, Object tag) {
        if (isPopToLast) {
            return;
        }
        VideoLog.logInfo("BabyVideoLog", "onActivityPause currentPauseTag=[" + PlayerViewStack.getTag() + "];tag=[" + tag + "];currentState=[" + currentState + "];");
        if (currentState == 2 || currentState == 3) {
            pauseIfSameUrl();
            PlayerViewStack.setTag(tag);
            currentState = 9;
        } else if (currentState == 1) {
            releaseAllVideos();
        }
    }

    /**
     * Restarts only when the stored tag equals the given tag and the state is 9; a matching tag is
     * cleared whatever the state. Returns true only when startPlayer was called, which itself
     * resumes only if the manager still holds this url.
     */
    public boolean onActivityResume(Object tag) {
        VideoLog.logInfo("BabyVideoLog", "onActivityResume currentPauseTag=[" + PlayerViewStack.getTag() + "];tag=[" + tag + "];");
        checkMuteStatus();
        if (PlayerViewStack.getTag() != null && PlayerViewStack.getTag().equals(tag)) {
            PlayerViewStack.setTag(null);
            if (currentState == 9) {
                startPlayer();
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the runtime for a garbage collection before switching to the completed state.
     */
    public void onAutoCompletion() {
        Runtime.getRuntime().gc();
        VideoLog.logInfo("BabyVideoLog", "onAutoCompletion  [" + this.hashCode() + "] ");
        onStateAutoComplete(true);
    }

    /**
     * Saves the position when auto-seek is on, returns to state 0, and for a fullscreen-window
     * copy the subclass deems releasable in state 0, detaches the texture and leaves fullscreen.
     * finished is only logged.
     */
    public void onCompletion(boolean finished) {
        VideoLog.logInfo("BabyVideoLog", "onCompletion [" + this.hashCode() + "];currentScreen=[" + currentScreen + "];isLastView=[" + finished + "];");
        if (isAutoSeekLast) {
            BabyVideoSeekUtil.savePosition(getReplaceUrl(), getCurrentPosition(), getDuration(), "onCompletion");
        }
        onStateNormal(true);
        if (isReleasableState(currentState) && currentScreen == 2) {
            removeTextureView();
            exitFullscreen(false);
        }
    }

    /**
     * Releases the shared player only when this view is the sole, current stack entry; with a
     * fullscreen copy on top the stack holds two, so detaching the inline view leaves playback
     * running.
     */
    protected void releaseIfCurrent() {
        int playerViewSize = PlayerViewStack.size();
        boolean isCurrentPlayerView = PlayerViewStack.isCurrent(this);
        VideoLog.logInfo("BabyVideoLog", "onDetachedFromWindow playerViewSize=[" + playerViewSize + "];isCurrentPlayerView=[" + isCurrentPlayerView + "];");
        if (playerViewSize == 1 && isCurrentPlayerView) {
            releaseAllVideos();
        }
    }

    /**
     * Errors with what 38 or -38, or extra -38, are ignored. Others become state 8 when the
     * network is available and 7 otherwise, then the global callback, if set, receives url, what,
     * extra and "video".
     */
    public void onError(int what, int extra) {
        VideoLog.logError("BabyVideoLog", "onError " + what + " - " + extra + " [" + this.hashCode() + "] ");
        if (what != 38 && what != -38 && extra != -38) {
            if (VideoUtils.isNetworkAvailable(getContext())) {
                onStateError(true, what, extra, true);
            } else {
                onStateError(true, what, extra, false);
            }
            Function4 errorCallback = MediaErrorCallbackHolder.getErrorCallback();
            if (errorCallback != null) {
                errorCallback.invoke(url, what, extra, "video");
            }
        }
    }

    /**
     * A buffering start while already buffering or preparing is ignored. Otherwise the no-network
     * check may turn it into an error; if not, the current state is saved and buffering begins.
     * Example: playing (2) saves 2 and enters 3; buffering end restores 2 through setState. If the
     * state changed meanwhile, for example to 5, the end only clears the saved value.
     */
    public void onInfo(int what, int extra) {
        VideoLog.logDebug("BabyVideoLog", "onInfo what=[" + what + "];extra=[" + extra + "];currentState=[" + currentState + "];currentPosition=[" + getCurrentPosition() + "]");
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (currentState != 3 && currentState != 1) {
                if (handleBufferingWithoutNetwork(what, extra)) {
                    return;
                }
                savedStateBeforeInterrupt = currentState;
                onStateBufferingStart(false);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (savedStateBeforeInterrupt != -1) {
                if (currentState == 3) {
                    // setState replays onStatePlaying or onStatePause, restarting the timer.
                    setState(savedStateBeforeInterrupt);
                }
                savedStateBeforeInterrupt = -1;
            }
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            onRenderingPrepared();
        } else if (what == 10001) {
            // video rotation changed
            applyRotation(what, extra);
        }
    }

    /**
     * Returns 0 outside the states that have a meaningful position.
     */
    @Override
    public int getPlayPosition() {
        return getCurrentPositionWhenPlaying();
    }

    /**
     * Mute is rechecked at each preparation stage, so a mute value set before the player existed
     * still takes effect.
     */
    public void onPrepareStart() {
        VideoLog.logDebug("BabyVideoLog", "onPrepareStart currentState=[" + currentState + "]");
        checkMuteStatus();
    }

    public void onPrepared() {
        VideoLog.logDebug("BabyVideoLog", "onPrepared currentState=[" + currentState + "]");
        checkMuteStatus();
    }

    @Override
    public void onPlayerStarted() {
        startProgressTimer();
    }

    /**
     * Acts only while preparing or buffering, so later render starts are ignored. With no pending
     * seek and auto-seek on, the saved position is loaded; a pending seek is applied once and
     * cleared, then playing begins. Example: saved 45000 gives seekTo(45000) and seekToInAdvance
     * back to 0.
     */
    public void onRenderingPrepared() {
        VideoLog.logDebug("BabyVideoLog", "onRendingPrepared currentState=[" + currentState + "]");
        if (currentState != 1
                && currentState != 3) {
            return;
        }
        if (seekToInAdvance == 0 && isAutoSeekLast) {
            this.seekToInAdvance = BabyVideoSeekUtil.getSavedPosition(getReplaceUrl(), "onRendingPrepared");
        }
        if (seekToInAdvance != 0) {
            VideoPlayerManager.getInstance().seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
        onStatePlaying(true);
    }

    @Override
    public void onBufferPercentChanged(int i) {

    }

    public void onPlaybackReset() {

    }

    /**
     * Clears the saved position, so the next play starts at the beginning. A fullscreen-window
     * copy that is releasable in state 6 goes back through handleBackPress. withoutCache is only
     * logged.
     */
    public void onStateAutoComplete(boolean withoutCache) {
        VideoLog.logInfo("BabyVideoLog", "onStateAutoComplete code=[" + this.hashCode() + "];change=[" + withoutCache + "];");
        cancelProgressTimer();
        unregisterNetworkReceiver();
        PlayerViewStack.setTag(null);
        currentState = 6;
        if (isAutoSeekLast) {
            BabyVideoSeekUtil.clearPosition(getReplaceUrl(), "onStateAutoComplete");
        }
        if (isReleasableState(currentState) && currentScreen == 2) {
            handleBackPress();
        }
    }

    @Override
    public void onVideoRatioChanged(float ratio, int width, int height) {

    }

    /**
     * isReload selects state 8 over 7. The position is saved so a retry can resume; unlike
     * onStateNormal and onStateAutoComplete the network receiver stays registered.
     */
    public void onStateError(boolean withoutCache, int what, int extra, boolean isReload) {
        VideoLog.logInfo("BabyVideoLog", "onStateError code=[" + this.hashCode() + "];change=[" + withoutCache + "];what=[" + what + "];extra=[" + +extra + "];isReload=[" + isReload + "];");
        cancelProgressTimer();
        PlayerViewStack.setTag(null);
        currentState = isReload ? 8 : 7;
        if (isAutoSeekLast) {
            BabyVideoSeekUtil.savePosition(getReplaceUrl(), getCurrentPosition(), getDuration(), "onStateError");
        }
        if (isReleasableState(currentState) && currentScreen == 2) {
            handleBackPress();
        }
    }

    /**
     * Decides, for a given state, whether a fullscreen-window copy leaves fullscreen in
     * onCompletion, onStateAutoComplete and onStateError.
     */
    protected abstract boolean isReleasableState(int state);

    /**
     * Prefers the application context's service and falls back to the view's context only if that
     * lookup throws.
     */
    protected AudioManager getAudioManager() {
        try {
            return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        } catch (Throwable e) {
            e.printStackTrace();
            return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public boolean getBabyTextureIsMeasure() {
        return true;
    }

    /**
     * Queries the manager in every state, unlike getCurrentPositionWhenPlaying.
     */
    public int getCurrentPosition() {
        return VideoPlayerManager.getInstance().getCurrentPosition();
    }

    /**
     * States 2, 5, 9 and 3 read the manager; all others return 0.
     */
    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if (currentState == 2
                || currentState == 5
                || currentState == 9
                || currentState == 3) {
            position = VideoPlayerManager.getInstance().getCurrentPosition();
        }
        return position;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getDuration() {
        return VideoPlayerManager.getInstance().getDuration();
    }

    public Map<String, String> getHeadData() {
        return headData;
    }

    public int getHeightRatio() {
        return heightRatio;
    }

    public Object[] getObjects() {
        return objects;
    }

    /**
     * Key for proxy cache checks, saved positions and isCurrentUrlPlaying; it changes whenever
     * headData changes.
     */
    public String getReplaceUrl() {
        return VideoUrlProxy.getReplaceUrlWithParams(url, headData);
    }

    public int getSeekToInAdvance() {
        return seekToInAdvance;
    }

    public float getSpeed() {
        return VideoPlayerManager.getInstance().getPlaybackRate();
    }

    public ViewGroup getTextureViewContainer() {
        return textureViewContainer;
    }

    /**
     * A new centered, parent-filling params object on each call.
     */
    public FrameLayout.LayoutParams getTextureViewParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    public String getUrl() {
        return url;
    }

    public abstract int getVideoContainerId();

    public long getVideoLength() {
        return videoLength;
    }

    @Override
    public void onBufferUpdate(int percent) {

    }

    public int getWidthRatio() {
        return widthRatio;
    }

    /**
     * Stops the timer and receiver and clears the pause tag; the shared player is not touched.
     */
    public void onStateNormal(boolean withoutCache) {
        VideoLog.logInfo("BabyVideoLog", "onStateNormal code=[" + this.hashCode() + "];change=[" + withoutCache + "];");
        cancelProgressTimer();
        unregisterNetworkReceiver();
        PlayerViewStack.setTag(null);
        currentState = 0;
    }

    /**
     * A real pause (withoutCache true) stops the timer; a replayed pause from setState starts it,
     * so a copied view still shows the paused position, since ticks run in states 5 and 9. The
     * position is saved when auto-seek is on.
     */
    public void onStatePause(boolean withoutCache) {
        VideoLog.logInfo("BabyVideoLog", "onStatePause code=[" + this.hashCode() + "];change=[" + withoutCache + "];");
        this.currentState = 5;
        if (withoutCache) {
            cancelProgressTimer();
        } else {
            startProgressTimer();
        }
        if (isAutoSeekLast) {
            BabyVideoSeekUtil.savePosition(getReplaceUrl(), getCurrentPosition(), getDuration(), "onStatePause");
        }
    }

    @Override
    public void onSpeedChanged(float speed, int position, int duration) {

    }

    /**
     * The timer keeps running so progress keeps updating during buffering.
     */
    public void onStateBufferingStart(boolean withoutCache) {
        VideoLog.logInfo("BabyVideoLog", "onStatePlaybackBufferingStart code=[" + this.hashCode() + "];change=[" + withoutCache + "];position=[" + getCurrentPositionWhenPlaying() + "]");
        this.currentState = 3;
        startProgressTimer();
    }

    @Override
    public void onTouchUp() {

    }

    /**
     * Clears the pause tag, so a background pause is not resumed a second time.
     */
    public void onStatePlaying(boolean withoutCache) {
        VideoLog.logInfo("BabyVideoLog", "onStatePlaying code=[" + this.hashCode() + "];change=[" + withoutCache + "];");
        PlayerViewStack.setTag(null);
        this.currentState = 2;
        startProgressTimer();
    }

    @Override
    public int getTotalDuration() {
        return getDuration();
    }

    /**
     * No timer here; ticks in state 1 would be skipped anyway.
     */
    public void onStatePreparing(boolean withoutCache) {
        VideoLog.logInfo("BabyVideoLog", "onStatePreparing code=[" + this.hashCode() + "];change=[" + withoutCache + "];");
        PlayerViewStack.setTag(null);
        this.currentState = 1;
    }

    @Override
    public void onPlayerStopped() {
        cancelProgressTimer();
    }

    /**
     * extra is passed as the rotation angle to the texture view; what is not read.
     */
    protected void applyRotation(int what, int extra) {
        BabyTextureView babyTextureView = VideoPlayerManager.getInstance().getTextureView();
        if (babyTextureView != null) {
            babyTextureView.setRotation(extra);
        }
    }

    /**
     * Keeps audioManager, unlike releaseAudioFocus, so a later unmute can request focus again.
     */
    protected void abandonAudioFocus() {
        try {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the current scaling flags and the manager's video size into the shared texture view.
     */
    public void onVideoSizeChanged() {
        VideoLog.logInfo("BabyVideoLog", "basePlayerView onVideoSizeChanged");
        BabyTextureView textureView = VideoPlayerManager.getInstance().getTextureView();
        textureView.setIsScale(isScale);
        textureView.setIsFitWidth(isFitWidth);
        textureView.setIsMeasure(getBabyTextureIsMeasure());
        textureView.setVideoSize(VideoPlayerManager.getInstance().getVideoSize());
    }

    /**
     * Reapplies this view's scaling flags and re-adds the texture. removeView only clears this
     * container, so callers moving the texture from another view must detach it first, as
     * startWindowFullscreen and handleBackPress do.
     */
    public void addTextureView() {
        try {
            BabyTextureView textureView = VideoPlayerManager.getInstance().getTextureView();
            if (textureView != null) {
                textureView.setIsScale(isScale);
                textureView.setIsFitWidth(isFitWidth);
                textureView.setIsMeasure(getBabyTextureIsMeasure());
                textureView.resetTransform();
                textureViewContainer.removeView(textureView);
                VideoLog.logDebug("BabyVideoLog", "addTextureView [" + this.hashCode() + "] ");
                textureViewContainer.addView(textureView, getTextureViewParams());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the view muted, gives up focus while keeping the audio manager, and resets the shared
     * player.
     */
    public void muteAndRelease() {
        setVideoMuteValue(true);
        abandonAudioFocus();
        VideoPlayerManager.getInstance().reset();
    }

    /**
     * Re-registers the receiver only when this view's url is the one the manager plays and the
     * state is active; the timer restarts for playing and buffering, while a paused view keeps its
     * static position.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInPlayingState() && isCurrentUrlPlaying()) {
            registerNetworkReceiver();
            if (isPlaying() || isBuffering()) {
                startProgressTimer();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelProgressTimer();
        unregisterNetworkReceiver();
        releaseIfCurrent();
    }

    /**
     * Fullscreen modes fill what the parent gives. In normal mode with both ratios non-zero the
     * height follows the width, and only the first child is measured with those exact sizes.
     * Example: width 1080 at 16:9 gives 1080 * 9 / 16 = 607.5, truncated to 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentScreen == 2 || currentScreen == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (widthRatio == 0 || heightRatio == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) (width * (float) heightRatio / (float) widthRatio);
                setMeasuredDimension(width, height);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                View child = getChildAt(0);
                child.measure(childWidthMeasureSpec, childheightMeasureSpec);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    /**
     * Stopping ticks keeps the timer from moving the bar under the finger, and every ancestor is
     * told not to intercept so a scrolling parent does not take over the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        VideoLog.logInfo("BabyVideoLog", "bottomProgress onStartTrackingTouch [" + this.hashCode() + "] ");
        try {
            cancelProgressTimer();
            ViewParent vpdown = getParent();
            while (vpdown != null) {
                vpdown.requestDisallowInterceptTouchEvent(true);
                vpdown = vpdown.getParent();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts ticks and lets ancestors intercept again; the seek happens only in states 2, 5 and
     * 9, not while buffering.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        VideoLog.logInfo("BabyVideoLog", "bottomProgress onStopTrackingTouch [" + this.hashCode() + "] ");
        try {
            startProgressTimer();
            ViewParent vpup = getParent();
            while (vpup != null) {
                vpup.requestDisallowInterceptTouchEvent(false);
                vpup = vpup.getParent();
            }
            if (currentState == 2
                    || currentState == 5
                    || currentState == 9) {
                // The bar is in percent: progress 25 of a 120000 duration gives 25 * 120000 / 100
                // = 30000.
                int time = seekBar.getProgress() * getDuration() / 100;
                VideoPlayerManager.getInstance().seekTo(time);
                VideoLog.logInfo("BabyVideoLog", "seekTo " + time + " [" + this.hashCode() + "] ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Gestures go to the helper only for the video container, outside idle, error, retrying,
     * completed and preparing, and only in fullscreen modes or when shouldInterceptTouch is true;
     * then the helper's result is returned and onTouchUp is skipped for that event. Otherwise
     * false is returned so the click listener still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (v.getId() == getVideoContainerId()) {
                if (currentState == 7
                        || currentState == 8
                        || currentState == 0
                        || currentState == 6
                        || currentState == 1) {
                    // no gesture handling in these states
                } else if (currentScreen == 2 || currentScreen == 1 || shouldInterceptTouch()) {
                    return gestureHelper.onTouch(v, event);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onTouchUp();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing unless the manager plays this url. Playing or buffering pauses with
     * onStatePause(true), which stops the timer; preparing releases the shared player.
     */
    public void pauseIfSameUrl() {
        try {
            if (isCurrentUrlPlaying()) {
                if (currentState == 2 || currentState == 3) {
                    VideoPlayerManager.getInstance().pause();
                    onStatePause(true);
                } else if (currentState == 1) {
                    releaseAllVideos();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Within 400 ms of the last action it returns true and does nothing. With two stacked views
     * the previous one takes the top's state, the top leaves fullscreen if it is a window, is
     * detached and released, and the previous re-adds the texture. A lone fullscreen-window view
     * leaves fullscreen and the manager is fully released. Returns whether fullscreen was left.
     */
    public boolean handleBackPress() {
        VideoLog.logInfo("BabyVideoLog", "backPress");
        if ((System.currentTimeMillis() - lastActionTime) < 400) {
            return true;
        }
        BaseViewPlayerView lastViewPlayerView = PlayerViewStack.getPrevious();
        BaseViewPlayerView currentViewPlayerView = PlayerViewStack.getCurrent();
        boolean didExitFull = false;
        if (lastViewPlayerView != null && currentViewPlayerView != null) {
            boolean isFull = currentViewPlayerView.isFullScreenWindow();
            // Updates the shared timestamp, so a detach-triggered releasePlayer in the next 400 ms
            // leaves the player running.
            lastViewPlayerView.recordActionTime();
            lastViewPlayerView.setCurrentState(currentViewPlayerView.currentState);
            lastViewPlayerView.setState(currentViewPlayerView.currentState);

            if (currentViewPlayerView.isCustomFullscreen()) {
                lastViewPlayerView.showMobileNetworkTip(false);
            }
            if (isFull) {
                currentViewPlayerView.exitFullscreen(true);
                didExitFull = true;
            }
            currentViewPlayerView.removeTextureView();
            // Runs onCompletion on the top view and removes it from the stack, so the previous
            // view becomes current.
            currentViewPlayerView.releaseAndSaveMedia(false);
            lastViewPlayerView.addTextureView();
            lastViewPlayerView.checkMuteStatus();
        } else if (currentViewPlayerView != null && currentViewPlayerView.isFullScreenWindow()) {
            didExitFull = true;
            currentViewPlayerView.recordActionTime();
            currentViewPlayerView.exitFullscreen(true);
            currentViewPlayerView.removeTextureView();
            currentViewPlayerView.setCurrentState(0);
            currentViewPlayerView.releaseWithoutSave();
            VideoPlayerManager.getInstance().releaseMediaPlayer();
            VideoPlayerManager.getInstance().clearInstance();
        }
        return didExitFull;
    }

    public void prepareVideo(String src, boolean checkMobileNetwork) {
        try {
            // An empty url, or a remote url with no network and mobile play disallowed, aborts
            // with a toast; the shared player is released only if this view is not the current one.
            if (TextUtils.isEmpty(src)) {
                if (!PlayerViewStack.isCurrent(this)) {
                    releaseAllVideos();
                }
                onUrlEmpty();
                Toast.makeText(getContext(), getContext().getString(R.string.video_empty_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!VideoUtils.isNetworkAvailable(getContext()) && !allowMobilePlay && !VideoUtils.isLocalPath(src)) {
                if (!PlayerViewStack.isCurrent(this)) {
                    releaseAllVideos();
                }
                onUrlEmpty();
                Toast.makeText(getContext(), getContext().getString(R.string.video_no_net), Toast.LENGTH_SHORT).show();
                return;
            }
            // Clearing before the mobile-data check means no view is current when the tip is shown
            // and nothing is pushed.
            PlayerViewStack.clear();
            if (checkMobileNetwork && !VideoUtils.isLocalPath(src) && VideoUtils.isMobileConnected(getContext())) {
                showMobileNetworkTip(true);
                return;
            }
            VideoLog.logDebug("BabyVideoLog", "prepareVideo [" + this.hashCode() + "] ");
            // The new texture view is registered with the manager before play, so its surface is
            // the one the player renders to.
            prepareTextureView();
            addTextureView();
            registerNetworkReceiver();
            // Any old focus is dropped and the audio manager fetched again, so the request below
            // runs once with a non-null manager.
            releaseAudioFocus();
            audioManager = getAudioManager();
            requestAudioFocus();
            Activity activity = VideoUtils.getActivity(getContext());
            if (activity != null) {
                // keep the screen on while playing
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            this.url = src;
            VideoPlayerManager.getInstance().play(src, looping, headData, allowMobilePlay);
            onStatePreparing(true);
            PlayerViewStack.push(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onPlayStateChanged() {
    }

    /**
     * Static, so one view's call debounces back presses and releases for all views.
     */
    public void recordActionTime() {
        lastActionTime = System.currentTimeMillis();
    }

    public void setBabyVideoStateListener(VideoCallback babyVideoStateListener) {

    }

    public void setBabyVideoUpdateListener(VideoObserver babyVideoUpdateListener) {

    }

    public void setBufferProgress(int bufferProgress) {

    }

    /**
     * Both the Timer and its task are cancelled and nulled; a cancelled Timer cannot be scheduled
     * again, so startProgressTimer always creates new ones.
     */
    public void cancelProgressTimer() {
        VideoLog.logInfo("BabyVideoLog", "cancelProgressTimer code=[" + this.hashCode() + "]");
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            if (progressTimerTask != null) {
                progressTimerTask.cancel();
                progressTimerTask = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the normal orientation and, unless this view is screen 1, the action bar, then
     * removes the stack's current view from the activity content, which need not be this view. top
     * is not read.
     */
    protected void exitFullscreen(boolean top) {
        try {
            Activity activity = VideoUtils.getActivity(getContext());
            if (activity != null) {
                VideoUtils.setOrientation(getContext(), normalOrientation);

                if (currentScreen != 1) {
                    VideoUtils.showActionBar(getContext());
                }
                BaseViewPlayerView viewPlayerView = PlayerViewStack.getCurrent();
                if (viewPlayerView != null) {
                    ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(viewPlayerView);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void resetViews() {

    }

    public void setCurrentScreen(int currentScreen) {
        this.currentScreen = currentScreen;
    }

    /**
     * Sets the raw value with no side effects, unlike setState.
     */
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public void setHeadData(Map<String, String> headData) {
        this.headData = headData;
    }

    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setIsAutoSeekLast(boolean isAutoSeekLast) {
        this.isAutoSeekLast = isAutoSeekLast;
    }

    public void setIsFitWidth(boolean _isFitWidth) {
        this.isFitWidth = _isFitWidth;
    }

    public void setIsScale(boolean _isScale) {
        this.isScale = _isScale;
    }

    public void setLaunchFullPlayer(boolean isFullscreen) {
        VideoLog.logInfo("BabyVideoLog", "setStartFullscreen code=[" + this.hashCode() + "];isLaunchFullPlayer=[" + isFullscreen + "];");
        this.launchFullPlayer = isFullscreen;
    }

    /**
     * Forwarded to the manager only while a player is active (not 0, 7, 8 or 6); otherwise it is
     * stored and passed with the next play call.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (currentState != 0
                && currentState != 7
                && currentState != 8
                && currentState != 6) {
            VideoPlayerManager.getInstance().setLooping(looping);
        }
    }

    public void setObjects(Object[] objects) {
        this.objects = objects;
    }

    /**
     * In idle, completed or error states the value waits for onRenderingPrepared; in other states
     * it seeks at once and also stays stored, so a later onRenderingPrepared seeks to it again.
     */
    public void setSeek(int seekToInAdvance) {
        this.seekToInAdvance = seekToInAdvance;
        if (currentState != 0
                && currentState != 7
                && currentState != 8
                && currentState != 6) {
            VideoPlayerManager.getInstance().seekTo(seekToInAdvance);
        }
    }

    public void setSpeed(float speed) {
        VideoPlayerManager.getInstance().setSpeed(speed);
    }

    /**
     * Replays the onState method for a state with withoutCache false; 9 becomes paused (5), error
     * states get -1 codes, and unknown values such as 4 are ignored.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                onStateNormal(false);
                break;
            case 1:
                onStatePreparing(false);
                break;
            case 2:
                onStatePlaying(false);
                break;
            case 3:
                onStateBufferingStart(false);
                break;
            case 5:
            case 9:
                onStatePause(false);
                break;
            case 6:
                onStateAutoComplete(false);
                break;
            case 7:
                onStateError(false,-1,-1,false);
                break;
            case 8:
                onStateError(false,-1,-1,true);
                break;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoMuteValue(Boolean isVideoMute) {
        VideoLog.logDebug("BabyVideoLog", "setVideoMuteValue isVideoMute=[" + isVideoMute + "]");
        this.videoMuteValue = isVideoMute;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }

    /**
     * A null mute value leaves audio and player untouched.
     */
    public void checkMuteStatus() {
        VideoLog.logDebug("BabyVideoLog", "checkVideoMuteStatus isVideoMute=[" + videoMuteValue + "]");
        if (videoMuteValue != null) {
            if (videoMuteValue) {
                muteAndRelease();
            } else {
                unmute();
            }
        }
    }

    protected void registerNetworkReceiver() {
        // An existing receiver's flag carries over; a first registration takes the result of
        // isMobileConnected.
        boolean allowMobile = VideoUtils.isMobileConnected(getContext());
        if (netWorkReceiver != null) {
            allowMobile = netWorkReceiver.isAllowMobilePlay();
        }
        VideoLog.logInfo("BabyVideoLog", "registerNetWork allowMobilePlay=[" + allowMobile + "]");
        unregisterNetworkReceiver();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netWorkReceiver = new NetWorkChangeBroadcastReceiver(allowMobile);
            getContext().registerReceiver(netWorkReceiver, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only for an active remote url on the current stack view. Switching onto mobile data
     * without the receiver's permission pauses and shows the tip; other transitions are ignored.
     */
    protected void onNetworkChanged(Context context, boolean allowMobile) {
        if ((currentState == 2 || currentState == 3
                || currentState == 1)
                && context != null && !VideoUtils.isLocalPath(url) && PlayerViewStack.isCurrent(this)) {
            if (VideoUtils.isMobileConnected(context)) {
                if (!allowMobile) {
                    pauseIfSameUrl();
                    showMobileNetworkTip(false);
                }
            }
        }
    }

    /**
     * Releases only the current view's player; without the strict flag a call within 400 ms of the
     * last action is skipped, for example right after a fullscreen swap.
     */
    public void releasePlayer(boolean releaseAllVideos) {
        try {
            boolean isCurrentPlayerView = PlayerViewStack.isCurrent(this);
            VideoLog.logDebug("BabyVideoLog", "release isCurrentPlayerView=[" + isCurrentPlayerView + "];strict=[" + releaseAllVideos + "];");
            if (isCurrentPlayerView && (releaseAllVideos || System.currentTimeMillis() - lastActionTime > 400L)) {
                releaseAllVideos();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests focus only if audioManager is still set, then hands it to the manager.
     */
    public void unmute() {
        setVideoMuteValue(false);
        requestAudioFocus();
        VideoPlayerManager.getInstance().setAudioManager(audioManager);
    }

    /**
     * Tears down texture, player and receivers like releaseAllVideos, but keeps the manager
     * instance and the stack entries.
     */
    protected void handleMediaPlayerError() {
        VideoLog.logDebug("BabyVideoLog", "dealMediaPlayerError");
        releaseAudioFocus();
        unregisterNetworkReceiver();
        removeTextureView();
        VideoPlayerManager.getInstance().resetVideoSize();
        VideoPlayerManager.getInstance().releaseMediaPlayer();
        VideoPlayerManager.getInstance().setTextureView(null);
        VideoPlayerManager.getInstance().setSurfaceTexture(null);
        PlayerViewStack.setTag(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Nulls audioManager, so requestAudioFocus and abandonAudioFocus do nothing until prepareVideo
     * fetches it again.
     */
    protected void releaseAudioFocus() {
        try {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
                audioManager = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void releaseWithoutSave() {
        releaseAndSaveMedia(true);
    }

    /**
     * The layout is inflated into this view and the container becomes the click and touch target;
     * the no-argument Handler binds to the looper of the constructing thread.
     */
    public void initViews(Context context) {
        View.inflate(context, getLayoutId(), this);
        textureViewContainer = this.findViewById(getVideoContainerId());
        textureViewContainer.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);
        audioManager = getAudioManager();
        gestureHelper = new TouchGestureHelper(context, audioManager, this);
        mainHandler = new Handler();
    }

    /**
     * Audio focus is kept when this is the current view and another view sits below it, so the
     * view returned to keeps playing audio. onCompletion saves the position and resets the state;
     * isAuto only reaches its log.
     */
    public void releaseAndSaveMedia(final boolean isAuto) {
        VideoLog.logDebug("BabyVideoLog", "releaseViewSaveMedia [" + this.hashCode() + "]");
        try {
            cancelProgressTimer();
            unregisterNetworkReceiver();
            if (!PlayerViewStack.isCurrent(this) || PlayerViewStack.getPrevious() == null) {
                releaseAudioFocus();
            }
            mainHandler.removeCallbacksAndMessages(null);
            onCompletion(isAuto);
            PlayerViewStack.setTag(null);
            PlayerViewStack.remove(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A new texture view per prepare, with the manager as surface listener; the old surface is
     * cleared so it is not reused.
     */
    public void prepareTextureView() {
        try {
            removeTextureView();
            BabyTextureView textureView = new BabyTextureView(getContext());
            textureView.setIsScale(isScale);
            textureView.setIsFitWidth(isFitWidth);
            textureView.setIsMeasure(getBabyTextureIsMeasure());
            textureView.setSurfaceTextureListener(VideoPlayerManager.getInstance());
            VideoPlayerManager.getInstance().setSurfaceTexture(null);
            VideoPlayerManager.getInstance().setTextureView(textureView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the shared texture from whichever parent holds it, not only this view's container.
     */
    public void removeTextureView() {
        try {
            View textureView = VideoPlayerManager.getInstance().getTextureView();
            if (textureView != null && textureView.getParent() != null) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds whether mobile data was allowed when registered; registerNetworkReceiver carries the
     * flag into the replacement receiver.
     */
    protected class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

        private boolean allowMobilePlay;

        public NetWorkChangeBroadcastReceiver(boolean _allowMobilePlay) {
            this.allowMobilePlay = _allowMobilePlay;
        }

        public boolean isAllowMobilePlay() {
            return allowMobilePlay;
        }

        public void setAllowMobilePlay(boolean allowMobilePlay) {
            this.allowMobilePlay = allowMobilePlay;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChanged(context, allowMobilePlay);
        }
    }

    /**
     * Runs on the Timer thread: the state is checked there and the position and duration are read
     * on the main thread, whose state may differ by then.
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            VideoLog.logInfo("BabyVideoLog", "ProgressTimerTask code=[" + BaseViewPlayerView.this.hashCode() + "];currentState=[" + currentState + "];");
            if (currentState == 2
                    || currentState == 5
                    || currentState == 9
                    || currentState == 3) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoLog.logInfo("BabyVideoLog", "ProgressTimerTask run code=[" + BaseViewPlayerView.this.hashCode() + "];currentState=[" + currentState + "];");
                        final int position = getCurrentPositionWhenPlaying();
                        final int duration = getDuration();
                        // Duration 0 divides by 1 instead; position 30000 of 120000 gives 30000 *
                        // 100 / 120000 = 25.
                        final int progress = position * 100 / (duration == 0 ? 1 : duration);
                        onProgressUpdate(progress, position, duration);
                    }
                });
            }
        }
    }


}
