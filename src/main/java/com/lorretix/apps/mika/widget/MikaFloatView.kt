/*
 * Shows a floating character and text bubble, and turns view-model state into animations on that
 * widget. Both view models come from the application's ViewModelStore. `registerEvent` collects
 * their flows in the host's lifecycleScope, and these flows drive several things: the character
 * sliding in or out, the bubble's text and visibility, the Lottie asset and a vertical shift of
 * the whole view. A tap on the bubble, the text or the character first checks feature flags and
 * the record-audio permission, then refreshes the Mika state. Left and right swipes on the
 * character close or hide Mika. Untitled text auto-scrolls once it is laid out, and any touch-down
 * cancels that scroll.
 */
package com.lorretix.apps.mika.widget

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope

import app.click.DebouncedClickListener
import app.event.LogUtil2
import com.airbnb.lottie.LottieDrawable
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.audio.window.FMAudioFloatViewModel
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.findActivity
import com.hjq.permissions.XXPermissions
import ui.attrs.AppFeatures
import kotlinx.coroutines.launch
import viewmodel.viewModelLazy
import kotlin.math.max
import kotlin.math.min

/**
 * Construction needs two things, or the casts throw ClassCastException. The context must be a
 * LifecycleOwner, because registerEvent casts it from init. The application context must implement
 * ViewModelStoreOwner and HasDefaultViewModelProviderFactory, because the view models are resolved
 * from it.
 */
@SuppressLint("ClickableViewAccessibility")
class MikaFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // ViewModel 取自 Application 的 ViewModelStore。
    private val mikaViewModel: MikaViewModel by viewModelLazy(
        MikaViewModel::class,
        { (context.applicationContext as ViewModelStoreOwner).viewModelStore },
        { (context.applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Because it is resolved from the application's store, this is the same instance as any other
     * holder that resolves FMAudioFloatViewModel from that store.
     */
    private val fmAudioFloatViewModel: FMAudioFloatViewModel by viewModelLazy(
        FMAudioFloatViewModel::class,
        { (context.applicationContext as ViewModelStoreOwner).viewModelStore },
        { (context.applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Holds the running auto-scroll so that a touch-down, new content or a scroll reset can cancel
     * it.
     */
    private var scrollAnimator: Animator? = null
    /**
     * Holds the last value received from lottieStyleFlow. Its initial 0 maps to the open
     * animation, and showCartoonForState uses it as the default style.
     */
    private var lottieStyle:Int = 0

    private val bubbleLayout: View
    private val titleView: TextView
    private val contentView: TextView
    private val scrollView: ScrollView
    private val textLayer: View
    private val cartoonView: MikaFloatLottieView

    /**
     * Every view field is assigned before registerEvent runs at the end of init, so no flow value
     * can reach an unassigned view.
     */
    init {
        inflate(context, R.layout.mk_widget_mika_float_view, this)
        bubbleLayout = findViewById(R.id.mk_main_mika_bubble_layout)
        bubbleLayout.setOnClickListener(DebouncedClickListener { onBubbleClick() })
        titleView = findViewById(R.id.mk_main_mika_text_title)
        contentView = findViewById(R.id.mk_main_mika_text_content)
        contentView.setOnClickListener(DebouncedClickListener { onBubbleClick() })
        scrollView = findViewById(R.id.mk_main_mika_text_scroll)
        textLayer = findViewById(R.id.mk_main_mika_text_layer)

        cartoonView = findViewById(R.id.mk_main_mika_cartoon_image)
        // The character loops the open animation from the moment the view is built.
        cartoonView.setRepeatCount(LottieDrawable.INFINITE)
        cartoonView.setAnimation("anim/mika/mika_open.json")
        cartoonView.startAnim()
        cartoonView.setOnSingleTapUpListener {
            onBubbleClick()
        }
        cartoonView.setOnSlideLeftListener {
            mikaViewModel.closeMikaIfPending()
        }
        cartoonView.setOnSlideRightListener {
            mikaViewModel.hideMikaIfPending()
        }
        // The text layer is visible only while the text is scrolled away from the top, and it
        // disappears again at scrollY 0.
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 0) {
                textLayer.visibility = View.VISIBLE
            } else {
                textLayer.visibility = View.GONE
            }
        }
        // 用户接管滚动时要立刻停掉自动滚动，避免和手势竞争。
        val cancelAutoScrollOnDown = View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                scrollAnimator?.cancel()
            }
            // Returning false leaves the event unconsumed, so scrolling and clicks still work
            // after the cancel.
            false
        }
        scrollView.setOnTouchListener(cancelAutoScrollOnDown)
        // The text view gets the same listener, so a touch that starts on the text also stops the
        // scroll.
        contentView.setOnTouchListener(cancelAutoScrollOnDown)
        registerEvent()
    }

    private fun onBubbleClick() {
        // When Mika is disabled or locked, every tap is ignored and no permission is requested.
        if (AppFeatures.isMikaDisabled() || AppFeatures.isMikaLocked()) {
            return
        }
        // 唤起 Mika 前先确认录音权限。
        requestAudioPermission {
            // Starting a session here only asks the view model to refresh its state.
            triggerMikaSession()
        }
    }

    private fun triggerMikaSession() {
        mikaViewModel.refreshMikaState()
    }

    private fun requestAudioPermission(onGranted: Runnable) {
        // 已授权时直接执行，否则先申请录音权限。
        if (XXPermissions.isGranted(context, Manifest.permission.RECORD_AUDIO)) {
            onGranted.run()
            return
        }
        XXPermissions.with(context)
            .permission(Manifest.permission.RECORD_AUDIO)
            .request { grantedList, _ ->
                if (grantedList.contains(Manifest.permission.RECORD_AUDIO)) {
                    // Only after a grant from the request dialog, and only when the host is
                    // MainActivity, does recording start before the action runs. If the permission
                    // is denied, nothing happens.
                    if (findActivity() is MainActivity) {
                        (findActivity() as MainActivity).startRecordAudio()
                    }
                    onGranted.run()
                }
            }
    }

    // 状态值映射到对应的 lottie 动画资源。
    private fun lottieAssetForState(state: Int): String {
        // The mapping is 1 to thinking and 2 to answer; 0 or any other value gives the open
        // animation.
        return when (state) {
            1 -> "anim/mika/mika_thinking.json"
            2 -> "anim/mika/mika_answer.json"
            else -> "anim/mika/mika_open.json"
        }
    }

    /**
     * Moves the character left by its own measured width over 360 ms with acceleration, and the
     * end listener then chains into showFoldAnimation.
     */
    private fun slideCartoonAway() {
        val start = 0f
        // If the character has not been measured yet, its width is 0, so the animation does not
        // move it but still ends and triggers the fold.
        val end = -cartoonView.measuredWidth.toFloat()
        val animator = ObjectAnimator.ofFloat(cartoonView, "translationX", start, end).apply {
            interpolator = AccelerateInterpolator()
            duration = 360
        }
        animator.start()
        animator.addListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                showFoldAnimation()
            }
        })
    }

    /**
     * Before the next layout, the text view is forced back to the top.
     */
    private fun scrollToTopAfterLayout() {
        // 重置场景下要停掉旧滚动并等待新布局完成后重新启动滚动。
        scrollAnimator?.cancel()
        scrollView.scrollTo(0, 0)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so startAutoScroll runs once per reset, after the
                // layout pass that measures the new text.
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                startAutoScroll()
            }
        })
    }

    /**
     * Showing slides the whole widget from 0 up to -dp_20 in 120 ms, and hiding slides it from
     * -dp_20 back to 0. Each call always starts from its fixed start value, not from the current
     * offset.
     */
    private fun animateTextShift(isShow: Boolean) {
        if (isShow) {
            val to = -context.resources.getDimension(R.dimen.dp_20)
            ObjectAnimator.ofFloat(this, "translationY", 0f, to).apply {
                duration = 120
            }.start()
        } else {
            val from = -context.resources.getDimension(R.dimen.dp_20)
            ObjectAnimator.ofFloat(this, "translationY", from, 0f).apply {
                duration = 120
            }.start()
        }
    }

    private fun startAutoScroll() {
        try {
            // When the text already fits, no animator is created.
            if (!scrollView.canScrollVertically(1)) {
                return
            }
            val lineHeight = contentView.lineHeight
            val totalHeight = scrollView.getChildAt(0).height
            val viewHeight = scrollView.height
            val canScrollHeight = totalHeight - viewHeight
            val layout = contentView.layout
            var sneakLinesCount = 0
            if (layout.lineCount > 0) {
                // This counts the lines that fit in the viewport, capped at the line count. For
                // example, a viewport of 300 px with 40 px lines fits 7 lines, and with 20 lines
                // laid out the count is 7.
                sneakLinesCount = min(viewHeight / lineHeight, layout.lineCount)
            } else {
                sneakLinesCount = max(viewHeight / lineHeight - 1, 0)
            }
            val scrollHeight = layout.getLineStart(0)
            val sneakTextEndHeight = layout.getLineEnd(sneakLinesCount - 1)
            val sneakText = contentView.text.subSequence(scrollHeight, sneakTextEndHeight).toString()
            val allText = contentView.text.toString()
            // Every occurrence of the visible slice is removed, leaving the text that still has to
            // scroll into view.
            val scrollText = allText.replace(sneakText, "")
            // Time is derived at 6 characters per second, using integer division. For example, 70
            // visible characters give 70/6 = 11, so the scroll starts after 11000 ms, and 50
            // remaining characters give 8000 ms of scrolling. Fewer than 6 characters give 0.
            val startDelay: Long = sneakText.length / 6 * 1000L
            val scrollDuration: Long = scrollText.length / 6 * 1000L
            // The scroll runs linearly from the current position to the maximum scroll, which is
            // the child's height minus the viewport height.
            val animator = ValueAnimator.ofInt(scrollView.scrollY, canScrollHeight).apply {
                interpolator = LinearInterpolator()
                this.startDelay = startDelay
                duration = scrollDuration
            }
            animator.addUpdateListener {
                val value = it.animatedValue as Int
                scrollView.scrollTo(0, value)
            }
            this.scrollAnimator = animator
            animator.start()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 在宿主页面的生命周期内订阅 ViewModel 的事件流。
     */
    private fun registerEvent() {
        (context as LifecycleOwner).lifecycleScope.launch {
            mikaViewModel.mikaOpenFlow.collect {
                if (it) {
                    // 在这里统一处理对 MikaFloatView 本身的不同状态下的显示/隐藏动画
                    showCartoonForState()
                } else {
                    // When the open flag is false, the character slides away, and the fold
                    // animation may follow.
                    slideCartoonAway()
                }
            }
        }
        (context as LifecycleOwner).lifecycleScope.launch {
            fmAudioFloatViewModel.showHideFlow.collect {
                // A true value shifts the widget up and a false value shifts it back down.
                animateTextShift(it)
            }
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            mikaViewModel.bubbleContentFlow.collect { value ->
                applyContent(value)
            }
        }
        (context as LifecycleOwner).lifecycleScope.launch {
            mikaViewModel.bubbleShownState.collect { value ->
                setBubbleVisible(value)
            }
        }
        (context as LifecycleOwner).lifecycleScope.launch {
            mikaViewModel.lottieStyleFlow.collect { value ->
                setLottieStyle(value)
            }
        }
    }

    /**
     * Every new content first stops and rewinds any scroll. The title is shown only when it is
     * non-empty. When the body is null or empty, the text view is hidden, the paddings are cleared
     * and no scroll is scheduled.
     */
    private fun applyContent(content: MikaViewModel.BubbleContentModel) {
        scrollAnimator?.cancel()
        scrollView.scrollTo(0, 0)
        if (content.title.isNotEmpty()) {
            titleView.visibility = View.VISIBLE
            titleView.text = content.title
        } else {
            titleView.visibility = View.GONE
        }
        if (content.content.isNullOrEmpty()) {
            contentView.text = ""
            contentView.visibility = View.GONE
            titleView.setPadding(0, 0, 0, 0)
            contentView.setPadding(0, 0, 0, 0)
            return
        }
        // With a title, the body uses smaller grey regular text and dp_6 paddings, and it never
        // auto-scrolls. Without a title, the body uses larger bold white text and schedules the
        // scroll.
        if (titleView.visibility == View.VISIBLE) {
            titleView.setPadding(0, context.resources.getDimensionPixelSize(R.dimen.dp_6), 0, 0)
            contentView.setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.dp_6))
            contentView.paint.setFakeBoldText(false)
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.sp_18).toFloat())
            contentView.setTextColor(ContextCompat.getColor(context, R.color.mk_color_C1C1C1))
        } else {
            titleView.setPadding(0, 0, 0, 0)
            contentView.setPadding(0, 0, 0, 0)
            contentView.paint.setFakeBoldText(true)
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.sp_22).toFloat())
            contentView.setTextColor(ContextCompat.getColor(context, R.color.mk_color_FFFFFF))
            // 新文本从头展示，再进入自动滚动流程，能避免沿用旧文本位置。
            scrollToTopAfterLayout()
        }
        contentView.visibility = View.VISIBLE
        contentView.scrollTo(0, 0)
        // The text view itself becomes scrollable and is reset to its top, independent of the
        // outer scroll view.
        contentView.movementMethod = ScrollingMovementMethod.getInstance()
        contentView.text = content.content
    }

    /**
     * Showing makes the bubble VISIBLE first, so the fade to alpha 1 can be seen. Hiding fades to
     * alpha 0 over 120 ms and only then sets GONE.
     */
    private fun setBubbleVisible(visible: Boolean) {
        if (visible) {
            bubbleLayout.visibility = View.VISIBLE
            bubbleLayout.animate()
                .alpha(1f)
                .setDuration(120)
                .start()
        } else {
            bubbleLayout.animate()
                .alpha(0f)
                .setDuration(120)
                .withEndAction {
                    bubbleLayout.visibility = View.GONE
                }
                .start()
        }
    }


    /**
     * The Lottie asset is swapped only when Mika is idle and the style has changed. The value is
     * always recorded, so a later showCartoonForState uses it.
     */
    private fun setLottieStyle(lottieType:Int) {
        if (mikaViewModel.isMikaIdle() && this.lottieStyle != lottieType) {
            cartoonView.setAnimation(lottieAssetForState(lottieType))
            cartoonView.resumeAnim()
        }
        this.lottieStyle = lottieType
    }

    /**
     * Stops the character and loads the style's asset at 25 % progress. It then slides the
     * character in from minus its width to 0 over 320 ms, and resumes playback when the slide
     * ends.
     */
    private fun showCartoonForState(lottieType:Int = lottieStyle) {
        cartoonView.stopAnim()
        cartoonView.setAnimation(lottieAssetForState(lottieType))
        cartoonView.setProgress(0.25f)
        val startX = -cartoonView.measuredWidth.toFloat()
        val finishX = 0f
        val animator = ObjectAnimator.ofFloat(cartoonView, "translationX", startX, finishX).apply {
            duration = 320
        }
        animator.start()
        animator.addListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                cartoonView.resumeAnim()
            }
        })
    }

    private fun showFoldAnimation() {
        LogUtil2.logDebug("MikaFloatView", "showFoldMikaAnim mikaCurIsOpen=${mikaViewModel.isMikaIdle()}")
        // If Mika is idle, the character is left where slideCartoonAway put it.
        if (mikaViewModel.isMikaIdle()) {
            return
        }
        cartoonView.setAnimation("anim/mika/mika_fold.json")
        cartoonView.startAnim()
        val startX = -cartoonView.measuredWidth.toFloat()
        val end = -context.resources.getDimension(R.dimen.dp_210)
        // The fold animation decelerates from minus the measured width to -dp_210 over 150 ms. Its
        // end point is fixed, whatever the character's width is.
        val animator = ObjectAnimator.ofFloat(cartoonView, "translationX", startX, end).apply {
            interpolator = DecelerateInterpolator()
            duration = 150
        }
        animator.start()
    }

    companion object
}
