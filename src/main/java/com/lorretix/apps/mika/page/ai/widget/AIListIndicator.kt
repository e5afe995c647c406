/*
 * Draws a centered row of circular dots, one per size, filling the dot at index select in white
 * and the rest in translucent black; assigning either property requests a redraw, and a select
 * outside 0 until size highlights none.
 */
package com.lorretix.apps.mika.page.ai.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils

class AIListIndicator @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : View(context, attributeSet, def) {

    val padding: Int = DimenUtils.dimenToPx(R.dimen.dp6)

    var size: Int = 0
        set(value) {
            invalidate()
            field = value
        }

    var select: Int = 0
        set(value) {
            invalidate()
            field = value
        }

    var mNorPaint: Paint = Paint()
    var mSelectPaint: Paint = Paint()

    init {
        mNorPaint.color = 0x64000000
        mSelectPaint.color = 0xffffffff.toInt()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (size > 0) {
            // Each dot is as wide as the view is tall: with size 3, height 20 and padding 6 px the
            // row spans 3*20 + 6*2 = 72, so in a 100-wide view startX is 14 and dots start at 14,
            // 40 and 66.
            val space = (size.times(height) + padding * (size.minus(1)))
            val startX = width.minus(space).toFloat() / 2
            for (index in 0..size.minus(1)) {
                val left = startX + index * (height + padding)
                if (index == select) {
                    canvas?.drawOval(left, 0f, left + height, height.toFloat(), mSelectPaint)
                } else {
                    canvas?.drawOval(left, 0f, left + height, height.toFloat(), mNorPaint)
                }
            }

        }
    }
}
