/*
 * Extends BabyVideoPlayerView for the record page. It hides the cover, reports the bar's
 * visibility to the host through showBar, and maps hardware media buttons to play, pause, previous
 * and next. A MediaSessionCompat is created when the view is built and again before each video
 * prepares, and any earlier session is released first. The session is released when playback stops
 * or the lifecycle owner is destroyed. onHostPause and onHostResume pass the page's pause and
 * resume on to the player's background handling.
 */
package com.lorretix.apps.mika.page.record.widget

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.lorretix.videoplayer.BabyVideoPlayerView
import com.lorretix.videoplayer.VideoLog


class RecordVideoVideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BabyVideoPlayerView(context, attrs) {
    private val TAG : String = "RecordVideoVideoPlayerV"
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Callback of the current session; each createSession replaces it and releaseSession sets it
     * to null.
     */
    var mMediaSessionCallback: MediaSessionCompat.Callback? = null

    var switchPre: (() -> Unit)? = null
    var switchNext: (() -> Unit)? = null
    /**
     * Receives mRlBar's visibility after changeUiTo and changeUiToNormal so the host can match its
     * own bar; by default it does nothing.
     */
    var showBar: (Int) -> Unit = {  }

    override fun onViewCreated(context: Context) {
        super.onViewCreated(context)
        cover.visibility = GONE;
        // When the view has no lifecycle owner in its tree, no observer is added and the callbacks
        // are not cleared here; onVideoStop still releases the session.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                switchPre = null
                switchNext = null
                releaseSession()
            }
        })
        createSession()
    }

    override fun onVideoPreparing(urlPath: Any?): Boolean {
        // A fresh session for each video puts this player back in charge of media buttons;
        // createSession releases the old one first.
        createSession()
        return super.onVideoPreparing(urlPath)
    }

    override fun isTintNet(): Boolean = super.isTintNet()

    override fun onVideoStop(path: Any?) {
        super.onVideoStop(path)
        // After a stop, media keys no longer reach this player.
        releaseSession()
    }

    override fun changeUiToIdeShort() {
        when (screenMode) {
            0 -> {
                // Arguments run top, bottom, start, loading, thumb, cover; everything is shown
                // except loading, and both branches do the same.
                changeUiTo(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE)
                changeUiToClear()
            }

            1, 2 -> {
                changeUiTo(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE)
                changeUiToClear()
            }
        }
    }

    override fun changeUiToError(showErrorLayout: Boolean) {
        when (screenMode) {
            0 -> {
                changeUiTo(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE)
                bottomContainer.visibility = INVISIBLE
                VideoLog.logInfo("BabyVideoLog", "changeUiToError showErrorLayout(" + showErrorLayout + ")")
                mBabyErrorView.showErrorLayout2(showErrorLayout)
            }

            1, 2 -> {
                // Unlike mode 0, the top bar is hidden here as well.
                changeUiTo(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE)
                bottomContainer.visibility = INVISIBLE
                VideoLog.logInfo("BabyVideoLog", "changeUiToError showErrorLayout(" + showErrorLayout + ")")
                mBabyErrorView.showErrorLayout2(showErrorLayout)
            }
        }
    }

    override fun changeUiTo(
        topVisibility: Int,
        bottomVisibility: Int,
        startVisibility: Int,
        loadingVisibility: Int,
        thumbVisibility: Int,
        coverVisibility: Int
    ) {
        super.changeUiTo(topVisibility, bottomVisibility, startVisibility, loadingVisibility, thumbVisibility, coverVisibility)
        // Reads mRlBar after the superclass has applied the new visibilities, so showBar sees the
        // final state.
        showBar.invoke(mRlBar.visibility)
    }

    /**
     * 播放和暂停控制
     */
    private fun createSession() {
        // Releasing first means repeated calls (view creation, then each preparing video) leave at
        // most one session held.
        releaseSession()
        mMediaSessionCallback = object : MediaSessionCompat.Callback() {
            override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
                val event: KeyEvent? = mediaButtonEvent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
                // Only ACTION_DOWN is handled, so one press, which sends both down and up, acts
                // once.
                if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            // PLAY starts only when paused and PAUSE pauses only when playing, so
                            // a repeated key changes nothing.
                            if (mIsPause()) {
                                mOnStart()
                            }
                        }

                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            if (mIsPlaying()) {
                                mOnPause()
                            }
                        }

                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            // Any state other than playing, idle included, leads to mOnStart.
                            if (mIsPlaying()) {
                                mOnPause()
                            } else {
                                mOnStart()
                            }
                        }

                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                            // Does nothing once the host's callbacks are cleared on destroy.
                            switchPre?.invoke()
                        }

                        KeyEvent.KEYCODE_MEDIA_NEXT -> {
                            switchNext?.invoke()
                        }
                    }
                }
                // The superclass result is returned whether or not a key was handled above.
                return super.onMediaButtonEvent(mediaButtonEvent)
            }
        }
        mediaSession = MediaSessionCompat(context, "VideoMediaSession").apply {
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            // Callbacks run on the main looper, so player methods are called on the UI thread.
            setCallback(mMediaSessionCallback, Handler(Looper.getMainLooper()))
            isActive = true
        }
    }

    private fun releaseSession() {
        // With no session, only the two fields are cleared, so calling it twice is harmless.
        mediaSession?.let { session ->
            session.setCallback(null)  // 清除回调
            session.release()          // 释放资源
        }
        mediaSession = null  // 置空引用
        mMediaSessionCallback = null
    }

    /**
     * Shows or hides the player's own bars, so they come and go with the page's action bar.
     */
    fun showControls(show: Boolean) {
        // INVISIBLE keeps the bars' space in the layout, so showing and hiding does not shift the
        // video.
        val visibility = if (show) VISIBLE else INVISIBLE
        topContainer.visibility = visibility
        bottomContainer.visibility = visibility
        mRlBar.visibility = visibility
    }

    /**
     * Follows the host page: pauses while it is paused and picks up again when it resumes.
     */
    fun onHostPause(tag: Any) {
        onActivityPause(tag)
    }

    fun onHostResume(tag: Any) {
        // onActivityResume runs only when isPausedInBackground is set; a resume with no earlier
        // background pause does nothing here.
        if (isPausedInBackground) {
            onActivityResume(tag)
        }
    }

    override fun changeUiToNormal() {
        mRlBar.visibility = INVISIBLE
        topContainer.visibility = INVISIBLE
        bottomContainer.visibility = INVISIBLE
        startButton.visibility = INVISIBLE
        // This override bypasses changeUiTo, so it reports the hidden bar itself.
        showBar.invoke(mRlBar.visibility)
    }

}
