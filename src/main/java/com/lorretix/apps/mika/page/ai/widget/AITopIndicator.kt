/*
 * Draws a row of equal rounded bars, one per step counted by sum. The bar at index uses the
 * highlight colour, bars below finishNum use the finished colour, and the rest are white. Setting
 * sum, index or finishNum redraws the view only when the value actually changes. The bars split
 * the view's width evenly and sit in a fixed vertical band.
 */
package com.lorretix.apps.mika.page.ai.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import kotlin.properties.Delegates

/**
 * AI 录音时候的顶部 Indicator，自动分配横线的长度
 */
class AITopIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //总的环节数量
    var sum by Delegates.observable(20) { _, old, new ->
        if (old != new) {
            invalidate()
        }
    }

    //当前位置
    var index by Delegates.observable(0) { _, old, new ->
        if (old != new) {
            invalidate()
        }
    }

    //已完成数量
    var finishNum by Delegates.observable(0) { _, old, new ->
        if (old != new) {
            invalidate()
        }
    }

    //白色代表未完成
    private val pendingPaint = Paint().apply { color = Color.WHITE }

    //当前的高亮色
    private val currentPaint = Paint()

    //已完成的颜色
    private val finishedPaint = Paint()

    /**
     * Gap between bars in pixels, set once in init. It is not observed, so changing it does not
     * redraw the view.
     */
    var padding = 0

    init {
        padding = DimenUtils.dimenToPx(R.dimen.dp_4)
        finishedPaint.color = ContextCompat.getColor(context, R.color.mk_color_ff737a)
        currentPaint.color = ContextCompat.getColor(context, R.color.mk_color_D66CF4)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //每段两侧各留半个 padding，相邻两段之间间隔一个 padding
        if (sum != 0) {
            // Each slot is width / sum wide, and the bar is that minus one padding. For example,
            // width 400, sum 20 and padding 8 give 20-pixel slots with 12-pixel bars.
            val rectW: Float = (width.toFloat() / sum - padding)
            // The band from dp_5 to dp_11 does not depend on the view's height.
            val top = DimenUtils.dimenToPx(R.dimen.dp_5).toFloat()
            val left = padding / 2F
            val bottom = DimenUtils.dimenToPx(R.dimen.dp_11).toFloat()
            val radius = DimenUtils.dimenToPx(R.dimen.dp_3).toFloat()
            val androidWidth = width
            val everyWidth = width / sum
            val h = height
            for (i in 0 until sum) {
                //从left算起
                val correctLeft: Float = padding * i + i * rectW + left
                val rect = RectF(correctLeft, top, correctLeft + rectW, bottom)
                when {
                    // Checked first, so the current bar keeps the highlight colour even when it is
                    // already finished.
                    index == i -> {
                        canvas?.drawRoundRect(rect, radius, radius, currentPaint)
                    }
                    i < finishNum -> {
                        if (index != i) {
                            canvas?.drawRoundRect(rect, radius, radius, finishedPaint)
                        }
                    }
                    else -> {
                        canvas?.drawRoundRect(rect, radius, radius, pendingPaint)
                    }
                }
            }
        }
    }
}
