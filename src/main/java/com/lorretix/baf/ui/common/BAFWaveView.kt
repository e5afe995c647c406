/*
 * Draws expanding, fading circles. onDraw maps each wave's elapsed time over duration to a
 * fraction from 0 to 1, optionally reshapes it through the interpolator, then grows the radius
 * from initialRadius toward maxRadius while alpha falls to zero. maxRadius is either set directly
 * or derived from the view size in onSizeChanged. onDraw reschedules itself every 10 ms while the
 * wave list is non-empty, and the setters only store values that the next draw reads.
 */
package com.lorretix.baf.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import util.math.MathUtils

class BAFWaveView(context: Context) : View(context) {
    /**
     * Fraction that onSizeChanged uses to derive maxRadius; it is ignored once setMaxRadius has
     * run.
     */
    private var maxRadiusRate = 0f

    /**
     * 速度
     */
    private var speed = 0

    /**
     * 扩散的时间
     */
    private var duration: Long = 0

    /**
     * 波纹的最大半径
     */
    private var maxRadius = 0f

    /**
     * 波纹起始半径
     */
    private var initialRadius = 0f

    /**
     * 画笔
     */
    private var paint = Paint()

    /**
     * 波纹集合
     */
    private var waves: MutableList<*> = ArrayList<Any>()

    /**
     * 波纹插值器
     */
    private var interpolator: Interpolator? = null
    private var alpha = 0
    /**
     * Set by setMaxRadius so that later size changes do not overwrite an explicit radius.
     */
    private var maxRadiusSet = false
    override fun onDraw(canvas: Canvas) {
        //1. 对每个波遍历
        for (wave in waves) {
            //2. 计算时间差
            val elapsedTime = System.currentTimeMillis() - 0
            //3. 计算插值器值 获取半径比例
            var percent = 0f
            // Times outside 0..duration are skipped, so percent stays within 0..1.
            if (elapsedTime < 0 || elapsedTime > duration) { //动画结束后的异常情况
                continue
            } else {
                percent = elapsedTime / duration.toFloat()
            }
            //当传递interpolator参数时，插值后计算半径
            if (interpolator != null) {
                percent = interpolator!!.getInterpolation(percent)
            }
            //4. 设置当前波的半径和透明度
            val radius = (initialRadius + (maxRadius - initialRadius) * percent).toInt()
            // Linear blend: initialRadius 10, maxRadius 110 and percent 0.5 give 10 + 100 × 0.5 =
            // 60; alpha 200 at the same point becomes 100.
            paint.alpha = (alpha - alpha * percent).toInt()
            //5. 绘制波
            canvas.drawCircle(
                0.toFloat(),
                0.toFloat(),
                radius.toFloat(),
                this.paint
            )
        }
        //6. 波纹集合不为空时，定时刷新进行绘制
        if (waves.size > 0) {
            // Redrawing every 10 ms keeps the animation moving without an Animator, and it stops
            // once the list is empty.
            postInvalidateDelayed(10)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        //计算最大距离
        if (!maxRadiusSet) {
            // Scales MathUtils.diagonal(w, h) by maxRadiusRate and halves it; with the default
            // rate of 0 the result is 0.
            maxRadius = MathUtils.diagonal(w, h) * maxRadiusRate / 2
        }
    }

    /**
     * 波的颜色
     */
    fun setColor(color: Int) {
        paint.color = color
    }

    /**
     * 设置波最大半径
     */
    fun setMaxRadius(maxRadius: Float) {
        this.maxRadius = maxRadius
        maxRadiusSet = true
    }

    /**
     * 设置最大半径比例，未设置最大半径时用于计算最大半径
     */
    fun setMaxRadiusRate(maxRadiusRate: Float) {
        this.maxRadiusRate = maxRadiusRate
    }

    /**
     * 设置波起始半径
     */
    fun setInitialRadius(initialRadius: Float) {
        this.initialRadius = initialRadius
    }

    /**
     * 设置波纹扩散的持续时间
     */
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    /**
     * 设置波的样式：填充或描边
     */
    fun setStyle(style: Paint.Style) {
        paint.style = style
    }

    /**
     * 设置画笔宽度
     */
    fun setStrokeWidth(width: Int) {
        paint.strokeWidth = width.toFloat()
    }

    /**
     * 设置波纹动画的速度
     */
    fun setSpeed(wavingSpeed: Int) {
        speed = wavingSpeed
    }

    /**
     * 设置透明度
     */
    fun setAlpha(alpha: Int) {
        this.alpha = alpha
    }

    /**
     * 设置插值器，当插值器为空时为线性插值
     */
    fun setInterpolator(interpolator: Interpolator?) {
        this.interpolator = interpolator
        // Null falls back to linear, which matches onDraw's behaviour when no interpolator was
        // ever set.
        if (interpolator == null) {
            this.interpolator = LinearInterpolator()
        }
    }
}
