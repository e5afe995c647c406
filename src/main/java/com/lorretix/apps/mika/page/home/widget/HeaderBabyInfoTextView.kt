/*
 * Shows text with a single fade cycle. startAnimation animates alpha from 1 to 0 and back, fills
 * the view from texts if it is blank, and clears the view when texts is null or empty. The
 * animator is built once and reused by later starts until stopAnimation drops it. Both cancel
 * paths remove pendingRunnable from the main-thread Handler, and detaching from the window also
 * empties that handler.
 */
package com.lorretix.apps.mika.page.home.widget

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import app.event.LogUtil2
import com.lorretix.baf.ui.common.textview.BAFTextView

class HeaderBabyInfoTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BAFTextView(context, attrs) {

    // 当前显示文本的索引
    private var currentIndex = 0

    // 文本列表
    private var texts: MutableList<String>? = null

    // 标签，用于日志
    var TAG: String = "HeaderBabyInfoTextView"

    // 是否需要启动动画
    private var shouldAnimate = false

    // 属性动画，用于实现文字的渐变显示和消失
    private var animator : ObjectAnimator? = null

    // 延迟操作的 Handler
    private var handler : Handler = Handler(Looper.getMainLooper())

    // 待执行的 Runnable 对象
    private var pendingRunnable : Runnable = Runnable { startAnimation() }



    // 取消当前动画
    private fun cancelAnimation() {
        // Unlike stopAnimation, this keeps the animator, so the next start reuses it with the same
        // settings.
        handler.removeCallbacks(pendingRunnable)
        animator?.cancel()
    }

    // 清除文本内容
    private fun clearText() {
        setText("")
    }

    // 重置透明度
    private fun resetAlpha() {
        alpha = 1.0f
    }

    // 启动文字渐隐渐显动画，无文本时清空并取消动画
    private fun startAnimation() {
        LogUtil2.logDebug(TAG, "startAnimation")
        if (texts.isNullOrEmpty()) {
            LogUtil2.logDebug(TAG, "startAnimation hide")
            clearText()
            cancelAnimation()
            return
        }
        cancelAnimation()
        resetAlpha()
        if (animator == null) {
            if (text.isNullOrBlank()) {
                val list = texts!!
                // The index wraps by the list size: with currentIndex 5 and 3 texts, texts[2] is
                // shown.
                setText(list[currentIndex % list.size])
            }
            val objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f)
            // The duration is read only when the animator is built. At 1000 ms with one reverse
            // repeat, fading out and back in takes 2000 ms. Changing ANIMATION_DURATION later has
            // no effect on an animator that already exists.
            objectAnimator.duration = ANIMATION_DURATION
            objectAnimator.repeatMode = ValueAnimator.REVERSE
            objectAnimator.repeatCount = 1
            objectAnimator.addListener(object : AnimatorListenerAdapter() {})
            animator = objectAnimator
        }
        animator?.start()
    }

    // 设置文本数据
    private fun setTextData(text: String) {
        setText(text)
        // 如果需要启动动画，则启动动画
        post {
            if (shouldAnimate) {
                startAnimation()
            }
        }
    }

    // 停止动画
    fun stopAnimation() {
        handler.removeCallbacks(pendingRunnable) // 使用 pendingRunnable 来移除 Runnable
        animator?.cancel()
        animator = null // 清除动画的引用
    }

    // 解绑视图时的处理
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation() // 确保停止所有动画
        handler.removeCallbacksAndMessages(null) // 移除所有回调
    }

    companion object{
        // 动画显示持续时间，默认1秒
        @JvmStatic
        var ANIMATION_DURATION : Long = 1000L
        // 动画延迟时间，默认3秒
        @JvmStatic
        var ANIMATION_DELAY : Long = 3000L
    }

}
