/*
 * Shows a floating mini player for FM audio that is either collapsed to a cover icon or expanded
 * to a bar with name, progress, play toggle, previous, next and close controls. A support flag
 * collected from a view model shared through the application, together with FMAudioControl's
 * current and previous audio, decides in ensureFloatAudioViewState whether the view is shown.
 * Showing registers the view as the AudioInfoSkill media-intent handler and hiding unregisters it.
 * Playback state and progress arrive through an AudioPlayUtils listener and redraw the controls.
 * Horizontal flings and taps on the cover animate between the two widths, and isExpand records the
 * target state.
 */
package com.lorretix.apps.mika.page.audio.window

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import aiui.config.Semantic
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioProgressAdapter
import app.click.DebouncedClickListener
import app.event.LogUtil2
import com.lorretix.apps.mika.databinding.MkWidgetMikaFloatAudioBinding
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import viewmodel.viewModelLazy

/**
 * Implements five media-intent handler interfaces; each suspend handler below returns true on
 * every path, including when there is no previous audio.
 */
@SuppressLint("ClickableViewAccessibility")
class FMAudioFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AudioInfoSkill.MediaIntent.MediaPlayHandler,
    AudioInfoSkill.MediaIntent.MediaPauseHandler, AudioInfoSkill.MediaIntent.MediaPreviousHandler,
    AudioInfoSkill.MediaIntent.MediaNextHandler, AudioInfoSkill.MediaIntent.ClosePlayerHandler {

    private val binding by viewBinding(R.layout.mk_widget_mika_float_audio, MkWidgetMikaFloatAudioBinding::bind)
    /**
     * Last value seen from supportFlow; it stays false until the first emission, so
     * ensureFloatAudioViewState keeps the view hidden before then.
     */
    private var isSupportAudioFloat: Boolean = false
    /**
     * Called only from a tap on the cover while expanded, with FMAudioControl.previousAudio; it is
     * not called when that is null.
     */
    var onFloatAudioOpenClickListener: ((BAFAudioPlayData) -> Unit)? = null
    private var isExpand = false
    /**
     * Holds the supportFlow collection so that detaching can cancel it and attaching can tell
     * whether a new one must be started.
     */
    private var supportJob: Job? = null
    /**
     * Store and factory come from the application context, so every instance of this view shares
     * one model; the application object must implement both interfaces or these casts throw.
     */
    private val fmAudioFloatViewModel: FMAudioFloatViewModel by viewModelLazy(
        FMAudioFloatViewModel::class,
        { (context.applicationContext as ViewModelStoreOwner).viewModelStore },
        { (context.applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Pixel widths of the collapsed and expanded layout; they are the endpoints of both animations
     * and of updateLayoutState.
     */
    private val minWidth = DimenUtils.dimenToPx(R.dimen.dp_70)
    private val maxWidth = DimenUtils.dimenToPx(R.dimen.dp_328)
    /**
     * The state callback re-runs the show/hide checks and redraws the controls, while the progress
     * callback only moves the progress bar.
     */
    private val onAudioStateChangeListener = object : AudioProgressAdapter() {
        override fun onAllowedState(url: String, currentState: Int) {
            onAudioUIControlsImpl(url, currentState)
        }

        override fun onProgressUpdate(
            currentProgress: Int,
            currentPosition: Int,
            totalDuration: Int
        ) {
            onAudioProgressImpl(currentProgress, currentPosition, totalDuration)
        }
    }

    init {
        // gestureDetector is declared further down, but this lambda only reads it when a touch
        // arrives, which happens after construction has finished.
        binding.mikaFloatAudioLayout.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
        }

        // Stops playback and hides the view; handleClosePlayer reaches this same path through
        // performClick, so it is also debounced.
        binding.mikaFloatAudioClose.setOnClickListener(DebouncedClickListener {
            FMAudioControl.stopAll()
            hideFloatView()
        })

        binding.mikaFloatAudioPrevIcon.setOnClickListener(DebouncedClickListener {
            FMAudioControl.unbindFmService(context)
        })

        binding.mikaFloatAudioNextIcon.setOnClickListener(DebouncedClickListener {
            FMAudioControl.bindFmService(context)
        })

        binding.mikaFloatAudioToggle.setOnClickListener(DebouncedClickListener {
            onAudioTogglePlay()
        })

        // The first tap on a collapsed player only expands it; a tap while expanded opens the
        // previous audio through onFloatAudioOpenClickListener.
        binding.mikaFloatAudioMusicIcon.setOnClickListener(DebouncedClickListener {
            if (!isExpand) {
                expand()
                return@DebouncedClickListener
            }
            val audioData = FMAudioControl.previousAudio ?: return@DebouncedClickListener
            onFloatAudioOpenClickListener?.invoke(audioData)
        })

        binding.mikaFloatAudioMusicWave.setWaveWidth(context.resources.getDimensionPixelSize(R.dimen.dp_4))
        binding.mikaFloatAudioMusicWave.setWaveMaxHeight(context.resources.getDimensionPixelSize(R.dimen.dp_20))
        binding.mikaFloatAudioMusicWave.setGap(context.resources.getDimensionPixelSize(R.dimen.dp_7))
        // Starts collecting at construction time, which requires the context to be a
        // LifecycleOwner; otherwise the cast throws.
        startSupportCollect()
    }

    private fun startSupportCollect() {
        supportJob = (context as LifecycleOwner).lifecycleScope.launch {
            fmAudioFloatViewModel.supportFlow.collect {
                onAudioFloatSupportStateChange(it)
            }
        }
    }

    /**
     * 处理悬浮窗是否支持显示。
     * true:支持显示;false:不支持显示。
     */
    private fun onAudioFloatSupportStateChange(isSupportAudioFloat: Boolean) {
        // Stored before the check below so that ensureFloatAudioViewState reads the new value.
        this.isSupportAudioFloat = isSupportAudioFloat
        LogUtil2.logDebug("MikaFloatAudioView", "eventAudioFloatStateFlow isSupportAudioFloat=${isSupportAudioFloat}")
        // Passes true so that a show triggered by the support flag also registers the playback
        // listener.
        ensureFloatAudioViewState(true)
    }

    private fun hideFloatView() {
        // Only a visible view reports the hide to the view model and stops the wave, so repeated
        // hides don't send duplicate updates.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            fmAudioFloatViewModel.updateFloatShowHide(false)
            binding.mikaFloatAudioMusicWave.stopWave()
        }
        // Runs even when the view is already hidden, so no media-intent handler stays registered
        // after any hide path.
        AudioInfoSkill.MediaIntent.removeInterfaceAction(this)
    }

    /**
     * Sets the final expanded or collapsed look without animation, matching the end values of
     * expand and collapse.
     */
    private fun updateLayoutState() {
        val layoutParams = binding.mikaFloatAudioLayout.layoutParams as LayoutParams
        if (isExpand) {
            layoutParams.width = maxWidth
            layoutParams.rightMargin = 0
            binding.mikaFloatAudioCoverLayout.scaleX = 1f
            binding.mikaFloatAudioCoverLayout.scaleY = 1f
            binding.mikaFloatAudioBtnLayout.alpha = 1f
            binding.mikaFloatAudioLayout.background.alpha = 255
            binding.mikaFloatAudioClose.alpha = 1f
        } else {
            layoutParams.width = minWidth
            // Keeps the layout width plus its right margin equal to this view's width, e.g. 400 px
            // wide with minWidth 70 gives a margin of 330; before this view is measured, width is
            // 0 and the margin is -minWidth.
            layoutParams.rightMargin = width - minWidth
            binding.mikaFloatAudioCoverLayout.scaleX = 1.2f
            binding.mikaFloatAudioCoverLayout.scaleY = 1.2f
            binding.mikaFloatAudioBtnLayout.alpha = 0f
            binding.mikaFloatAudioLayout.background.alpha = 0
            binding.mikaFloatAudioClose.alpha = 0f
        }
    }

    private fun onAudioUIControlsImpl(url: String, currentState: Int) {
        LogUtil2.logDebug("MikaFloatAudioView", "onAudioUIControlsImpl url=${url} currentState=${currentState}")
        // Shows the view when the checks pass; if any check fails, the view has already been
        // hidden and nothing is redrawn.
        if (!ensureFloatAudioViewState()) return
        val audioData = FMAudioControl.previousAudio ?: return
        ImageLoaderFacade.builderFor(binding.mikaFloatAudioMusicIcon).setUri(audioData.musicIcon).load()
        binding.mikaFloatAudioMusicName.text = audioData.musicName
        // States 1, 2 and 3 animate the wave and show the pause icon; every other state stops the
        // wave and shows the play icon.
        if (currentState == 1
            || currentState == 2
            || currentState == 3
        ) {
            binding.mikaFloatAudioMusicWave.startWave()
            binding.mikaFloatAudioToggle.setImageResource(R.drawable.mk_fm_audio_detail_pause)
        } else {
            binding.mikaFloatAudioMusicWave.stopWave()
            binding.mikaFloatAudioToggle.setImageResource(R.drawable.mk_fm_audio_detail_play)
        }
        // The progress bar keeps its value only in states 3 and 4 and is reset to 0 in all others.
        if (currentState != 3 && currentState != 4) {
            binding.mikaFloatAudioMusicProgress.setProgress(0)
        }

        // 更新“上一首”“下一首”按钮状态
        if (FMAudioControl.hasPreviousAudio()) {
            binding.mikaFloatAudioPrevIcon.isEnabled = true
            binding.mikaFloatAudioPrevIcon.setImageResource(R.drawable.mk_fm_audio_detail_prev_1)
        } else {
            binding.mikaFloatAudioPrevIcon.isEnabled = false
            binding.mikaFloatAudioPrevIcon.setImageResource(R.drawable.mk_fm_audio_detail_prev_0)
        }
        if (FMAudioControl.hasNextAudio()) {
            binding.mikaFloatAudioNextIcon.isEnabled = true
            binding.mikaFloatAudioNextIcon.setImageResource(R.drawable.mk_fm_audio_detail_next_1)
        } else {
            binding.mikaFloatAudioNextIcon.isEnabled = false
            binding.mikaFloatAudioNextIcon.setImageResource(R.drawable.mk_fm_audio_detail_next_0)
        }
    }

    /**
     * Only currentProgress is used; position and duration are ignored.
     */
    private fun onAudioProgressImpl(
        currentProgress: Int,
        currentPosition: Int,
        totalDuration: Int
    ) {
        // Skips updates while hidden, so the bar may show a stale value until the next state
        // callback resets or refreshes it.
        if (visibility == VISIBLE) {
            binding.mikaFloatAudioMusicProgress.setProgress(currentProgress)
        }
    }

    private fun onAudioTogglePlay() {
        val audioData = FMAudioControl.previousAudio ?: return
        // The branches are tested in order, so a valid or favorite audio only updates the playing
        // audio and never reaches the prepared, stopped or default branches.
        if (FMAudioControl.isAudioValid(audioData) || FMAudioControl.isAudioFavorite(audioData)) {
            FMAudioControl.updatePlayingAudio(audioData)
            return
        } else if (FMAudioControl.isAudioPrepared(audioData)) {
            FMAudioControl.removeAudio(audioData)
        } else if (FMAudioControl.isAudioStopped(audioData)) {
            FMAudioControl.startFmService(context, audioData)
        } else {
            FMAudioControl.startWithData(context, audioData)
        }
    }

    /**
     * Animates from minWidth to maxWidth over 250 ms, changing width, right margin, cover scale
     * and control alpha together on each frame.
     */
    private fun expand() {
        val startX = binding.mikaFloatAudioLayout.x  //获取起始X坐标
        val animator = ValueAnimator.ofInt(minWidth, maxWidth)
        animator.duration = 250
        animator.addUpdateListener {
            val width = it.animatedValue as Int
            val layoutParams = binding.mikaFloatAudioLayout.layoutParams as LayoutParams
            layoutParams.width = width
            // With this view 400 px wide and startX 100, a frame width of 70 gives 100 - (70 -
            // 300) = 330, and a frame width of 328 gives 72.
            layoutParams.rightMargin = (startX - (width - (this@FMAudioFloatView.width - startX))).toInt()
            binding.mikaFloatAudioLayout.layoutParams = layoutParams

            // The cover shrinks from 1.2 to 1.0 as the fraction goes 0 to 1, e.g. fraction 0.5
            // gives 1.1, while the buttons, background and close icon fade in.
            binding.mikaFloatAudioCoverLayout.scaleX = 1f + 0.2f * (1 - it.animatedFraction)
            binding.mikaFloatAudioCoverLayout.scaleY = 1f + 0.2f * (1 - it.animatedFraction)
            binding.mikaFloatAudioBtnLayout.alpha = it.animatedFraction
            binding.mikaFloatAudioLayout.background.alpha = (255 * it.animatedFraction).toInt()
            binding.mikaFloatAudioClose.alpha = it.animatedFraction
        }
        animator.start()
        // Set when the animation starts rather than when it ends, so a cover tap during the 250 ms
        // already takes the expanded path.
        isExpand = true
    }

    /**
     * Acts only on a hidden view, so repeated calls neither notify the view model twice nor
     * re-register the intent handler.
     */
    private fun show(isAddListener: Boolean) {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            fmAudioFloatViewModel.updateFloatShowHide(true)
            // Snaps the layout to the current isExpand state, because the view may have been
            // hidden partway through a change.
            updateLayoutState()
            if (isAddListener) {
                AudioPlayUtils.addListener(onAudioStateChangeListener)
            }
            AudioInfoSkill.MediaIntent.addInterfaceAction(this)
        }
    }

    /**
     * 确保悬浮窗的显隐控制
     */
    private fun ensureFloatAudioViewState(isAddListener: Boolean = false): Boolean {
        // All three conditions must hold for the view to show; the first one that fails hides it
        // and returns false.
        if (!isSupportAudioFloat) {
            hideFloatView()
            return false
        }
        if (FMAudioControl.currentAudio == null) {
            hideFloatView()
            return false
        }
        if (FMAudioControl.previousAudio == null) {
            hideFloatView()
            return false
        }
        show(isAddListener)
        return true
    }

    /**
     * Mirror of expand: width goes from maxWidth to minWidth, the cover grows to 1.2 and the
     * controls fade out over 250 ms.
     */
    private fun collapse() {
        val startX = binding.mikaFloatAudioLayout.x  //获取起始X坐标
        val animator = ValueAnimator.ofInt(maxWidth, minWidth)
        animator.duration = 250
        animator.addUpdateListener {
            val width = it.animatedValue as Int
            val layoutParams = binding.mikaFloatAudioLayout.layoutParams as LayoutParams
            layoutParams.width = width
            layoutParams.rightMargin = (startX - (width - (this@FMAudioFloatView.width - startX))).toInt()
            binding.mikaFloatAudioLayout.layoutParams = layoutParams
            // Fraction 0 gives scale 1.0 and fraction 1 gives 1.2, which matches the collapsed
            // values in updateLayoutState.
            binding.mikaFloatAudioCoverLayout.scaleX = 1f + 0.2f * it.animatedFraction
            binding.mikaFloatAudioCoverLayout.scaleY = 1f + 0.2f * it.animatedFraction
            binding.mikaFloatAudioBtnLayout.alpha = 1 - it.animatedFraction
            binding.mikaFloatAudioLayout.background.alpha = ((1 - it.animatedFraction) * 255).toInt()
            binding.mikaFloatAudioClose.alpha = 1 - it.animatedFraction
        }
        animator.start()
        isExpand = false
    }

    override suspend fun handleMediaPlay(semantic: Semantic, url: String): Boolean {
        // Acts only when previousAudio exists and is stopped; in every other case the intent is
        // still reported as handled.
        val audioData = FMAudioControl.previousAudio ?: return true
        if (FMAudioControl.isAudioStopped(audioData)) {
            FMAudioControl.startFmService(context, audioData)
        }
        return true
    }

    override suspend fun handleClosePlayer(semantic: Semantic, url: String): Boolean {
        // Routes through the close button's listener so that the intent does the same
        // stop-and-hide as a tap.
        binding.mikaFloatAudioClose.performClick()
        return true
    }

    override suspend fun handleMediaNext(semantic: Semantic, url: String): Boolean {
        FMAudioControl.bindFmService(context)
        return true
    }

    override suspend fun handleMediaPause(semantic: Semantic, url: String): Boolean {
        // Acts only when previousAudio exists and isAudioPrepared reports true for it.
        val audioData = FMAudioControl.previousAudio ?: return true
        if (FMAudioControl.isAudioPrepared(audioData)) {
            FMAudioControl.removeAudio(audioData)
        }
        return true
    }

    override suspend fun handleMediaPrevious(semantic: Semantic, url: String): Boolean {
        FMAudioControl.unbindFmService(context)
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AudioPlayUtils.addListener(onAudioStateChangeListener, true)
        // init already started a collection; a new one is started only after detach cancelled and
        // cleared the old job.
        if (supportJob?.isActive != true) {
            startSupportCollect()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        supportJob?.cancel()
        supportJob = null
        AudioPlayUtils.removeListener(onAudioStateChangeListener)
        // Hiding here also unregisters the media-intent handler, so a detached view no longer
        // receives intents.
        hideFloatView()
    }

    /**
     * Minimum horizontal travel in pixels between the down and up events for a fling to expand or
     * collapse.
     */
    private var minFlingWidth = DimenUtils.dimenToPx(R.dimen.dp_10)
    private val gestureDetector: GestureDetector =
        GestureDetector(context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // Without the down event there is no distance to measure, so the fling is not
                    // consumed.
                    if (e1 == null) return false
                    // Only horizontal distance counts, not velocity, e.g. with a 10 px threshold,
                    // moving from x 200 to 150 collapses, 150 to 200 expands, and 200 to 195 falls
                    // through.
                    when {
                        // A leftward move of more than the threshold collapses. A rightward
                        // move of more than the threshold expands.
                        e1.x - e2.x > minFlingWidth -> {
                            collapse()
                            return true
                        }

                        e2.x - e1.x > minFlingWidth -> {
                            expand()
                            return true
                        }

                        else -> {
                            return super.onFling(e1, e2, velocityX, velocityY)
                        }
                    }
                }
            })

    /**
     * Returning true once the detector consumes a gesture takes the rest of that touch stream from
     * the child views, so a fling that starts on a button still expands or collapses the player.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(ev)
    }
}
