/*
 * Shows the text of each SkillIntent emitted by the application-wide MikaViewModel as a fading
 * banner at the top of the screen. Each new message cancels any pending hide, fades the view in,
 * sets the text and schedules a fade-out timed by the text's length. The hosting context must be a
 * LifecycleOwner, and the application context must be a ViewModelStoreOwner with a default
 * factory, or the casts fail.
 */
package com.lorretix.apps.mika.page.mika.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import aiui.config.SkillIntent
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mikapad.R
import viewmodel.viewModelLazy

/**
 * 顶部聊天消息视图
 */
class TopChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // ViewModel 取自 Application 级别的 ViewModelStore，与其他页面共享
    private val mikaViewModel: MikaViewModel by viewModelLazy(
        MikaViewModel::class,
        { (this@TopChatView.context.applicationContext as ViewModelStoreOwner).viewModelStore },
        { (this@TopChatView.context.applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    private var chatTextView: TextView

    companion object {
        private const val FADE_DURATION = 600L
        private const val MIN_DISPLAY_DURATION = 2000L
        private const val MAX_DISPLAY_DURATION = 10000L
    }

    init {
        inflate(context, R.layout.mk_widget_top_chat_view, this)
        visibility = View.GONE

        chatTextView = findViewById(R.id.mk_top_chat_text_view)
        // The observer is bound to the context's lifecycle, so LiveData delivers messages only
        // while that owner is active.
        mikaViewModel.mikaLiveData.observe(context as LifecycleOwner) { showMessage(it) }
    }

    private val hideRunnable = Runnable { fadeOut() }

    private fun showMessage(answer: SkillIntent) {
        // Intents with null text are ignored, leaving any banner and its timer unchanged.
        answer.text?.let { text ->
            // 移除之前的消失任务
            removeCallbacks(hideRunnable)
            fadeIn()
            setMarqueeText(text)
            postDelayed(hideRunnable, computeDisplayDuration(text))
        }
    }

    private fun fadeIn() {
        animate()
            .withStartAction {
                chatTextView.text = ""
                alpha = 0f
                visibility = View.VISIBLE
            }
            .alpha(1f)
            .setDuration(FADE_DURATION)
            .start()
    }

    private fun fadeOut() {
        animate()
            .withEndAction {
                visibility = View.GONE
                chatTextView.text = ""
            }
            .alpha(0f)
            .setDuration(FADE_DURATION)
            .start()
    }

    private fun setMarqueeText(text: String) {
        chatTextView.text = text
        // Posting the focus request runs it after the new text is applied.
        chatTextView.post {
            chatTextView.requestFocus()
        }
    }

    private fun computeDisplayDuration(text: String): Long {
        val speed = 5 // 每秒5个字符
        val length = text.length
        // For example, 20 chars give 4000 ms; 5 chars give 1000, raised to 2000; 80 chars give
        // 16000, cut to 10000.
        val duration = (length * 1000 / speed).toLong()
        return duration.coerceAtLeast(MIN_DISPLAY_DURATION)
            .coerceAtMost(MAX_DISPLAY_DURATION)
    }
}
