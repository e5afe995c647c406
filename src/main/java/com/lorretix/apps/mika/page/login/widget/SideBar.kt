/*
 * Draws a vertical index strip and reports which entry a finger is over. In the default type the
 * 27 entries "#" and A–Z fill the full height in a strip sidePadding wide at the right edge. In
 * type 1 a list passed to setItems is drawn as a vertically centred block. onMeasure derives
 * itemHeight from the height and visibleCount, and onTouchEvent maps the touch y through indexAt
 * to an index. updateSelection then stores that index, notifies the listener and invalidates, so
 * onDraw paints the highlighted entry and a centred bubble holding it.
 */
package com.lorretix.apps.mika.page.login.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import ui.attrs.StyleAttrs
import com.lorretix.apps.mikapad.R
import util.math.MathUtils
import kotlin.math.ceil

class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        /**
         * # and A-Z
         */
        private val LETTERS =
            arrayOf(
                "#",
                "A",
                "B",
                "C",
                "D",
                "E",
                "F",
                "G",
                "H",
                "I",
                "J",
                "K",
                "L",
                "M",
                "N",
                "O",
                "P",
                "Q",
                "R",
                "S",
                "T",
                "U",
                "V",
                "W",
                "X",
                "Y",
                "Z"
            )
    }

    /**
     * Receives each newly selected index and its entry text; it is not called when the selection
     * is cleared on release.
     */
    fun interface LetterChangedListener {
        fun onLetterChanged(
            index: Int,
            value: String?
        )
    }

    private var viewWidth = 0

    private var viewHeight = 0

    private var barColor = 0
    private var selectedBarColor = 0

    /**
     * Height of one slot, set in onMeasure as viewHeight / visibleCount; it stays zero until the
     * first measure pass.
     */
    private var itemHeight = 0f
    /**
     * Half of each paint's measured text height (see measureTextHeight), added to a slot or view
     * centre to place the text baseline.
     */
    private var letterHeight = 0f
    private var bubbleTextHeight = 0f

    /**
     * Set on ACTION_DOWN only when the press lands inside the letter column; it gates
     * updateSelection and stays set after release until the next ACTION_DOWN.
     */
    private var touching = false

    private val letterPaint: Paint
    private val selectedLetterPaint: Paint
    private val bubblePaint: Paint

    private var bubbleTextColor = 0
    private var bubbleColor = 0
    private val sidePadding: Int
    private val bubbleSize: Int
    private val bubbleRadius: Int
    private val bubbleRect = Rect()
    private val bubbleRectF = RectF()
    /**
     * -1 means nothing is selected; any other value indexes items.
     */
    private var selectedIndex = -1
    /**
     * 0 draws the fixed LETTERS over a background strip, 1 draws the list given to setItems,
     * centred vertically.
     */
    private var type = 0
    /**
     * Number of slots the height is divided into, derived from maxVisibleCount and items.size, so
     * a shorter list leaves unused slots.
     */
    private var visibleCount = 0
    private var maxVisibleCount = 0
    private var items: Array<String>
    private var itemCount = 0
    private var letterListener: LetterChangedListener? = null

    init {
        // sideBarType and sideBarMaxCount default to 0 and 29, and the array is recycled before
        // any other setup.
        val typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.sideBarAttrs)

        typedArray.apply {
            type = getInt(R.styleable.SideBar_sideBarType, 0)
            maxVisibleCount = getInt(R.styleable.SideBar_sideBarMaxCount, 29)
            recycle()
        }

        items = LETTERS
        visibleCount = MathUtils.clampMin(maxVisibleCount, items.size)

        // Type 1 starts empty, so nothing is drawn or hit-tested until setItems supplies entries.
        if (type == 1) {
            items = arrayOf()
        }

        itemCount = items.size

        val resources = context.resources
        letterPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
                color = Color.BLACK
                textSize = resources.getDimensionPixelSize(R.dimen.sp_11).toFloat()
            }
        selectedLetterPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                isFakeBoldText = true
                textAlign = Paint.Align.CENTER
                color = Color.BLACK
                textSize = resources.getDimensionPixelSize(R.dimen.sp_11).toFloat()
            }
        // Shared by the strip background, the bubble shape and the bubble text; its colour is
        // reset before each of those draws.
        bubblePaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textAlign = Paint.Align.CENTER
                textSize = resources.getDimensionPixelSize(R.dimen.sp_32).toFloat()
            }
        bubbleTextColor = Color.WHITE
        bubbleColor = ContextCompat.getColor(context, R.color.mk_color_AA7F7F7F)
        sidePadding = resources.getDimensionPixelSize(R.dimen.dp_20)
        bubbleSize = resources.getDimensionPixelSize(R.dimen.dp_70)

        bubbleRadius = resources.getDimensionPixelSize(R.dimen.dp_6)
    }

    /**
     * The touch y is kept within the view and divided by itemHeight, and the slot is kept within
     * the item range. With viewHeight 1000 and visibleCount 29, itemHeight is about 34.5, so y 100
     * gives slot 2, "B" in the default type.
     */
    private fun indexAt(y: Float): Int =
        MathUtils.clampMax(
            MathUtils.clampMin(
                (MathUtils.clampMaxFloat(MathUtils.clampMinFloat(y, 0f), viewHeight.toFloat()) / itemHeight).toInt(),
                0
            ),
            itemCount - 1
        )

    /**
     * Returns false without notifying when no touch is active or the index is unchanged, so
     * ACTION_MOVE events within one slot do nothing. Passing -1 clears the highlight and bubble
     * without calling the listener.
     */
    private fun updateSelection(index: Int): Boolean {
        if (!touching || index == selectedIndex) {
            return false
        }

        selectedIndex = index
        if (selectedIndex != -1) {
            letterListener?.onLetterChanged(selectedIndex, items[selectedIndex])
        }

        invalidate()
        return true
    }

    /**
     * A null list is ignored. The list is only used while type is 1, so setType(1) must come
     * first; in type 0 the call resets items to LETTERS. requestLayout makes onMeasure recompute
     * itemHeight for the new count.
     */
    fun setItems(newItems: List<String>?) {
        if (newItems == null) {
            return
        }

        items =
            if (type == 1) {
                newItems.toTypedArray()
            } else {
                LETTERS
            }
        visibleCount = MathUtils.clampMin(maxVisibleCount, items.size)
        itemCount = items.size
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Type 0 lays entries out from the top; the else branch shifts them down by the same
        // offset that onTouchEvent subtracts.
        if (type == 0) {
            // Draw background
            setBubbleBounds(
                viewWidth - sidePadding, // left
                0, // top
                viewWidth, // right
                viewHeight, // bottom
                if (selectedIndex == -1) barColor else selectedBarColor
            )
            // The strip background reuses bubbleRectF and bubblePaint, and its colour switches to
            // selectedBarColor while an entry is selected.
            canvas.drawRect(bubbleRectF, bubblePaint)

            // x is the centre of the strip, and the baseline is the slot centre plus letterHeight.
            // For example, slot 2 with itemHeight 34.5 and letterHeight 10 gives 69 + 17.25 + 10 =
            // 96.25.
            for (i in 0..<itemCount) {
                val textValue = items[i]

                // Draw regular letter
                canvas.drawText(
                    textValue,
                    (viewWidth - sidePadding / 2).toFloat(),
                    (i * itemHeight + itemHeight / 2 + letterHeight / 2),
                    if (i == selectedIndex) selectedLetterPaint else letterPaint
                )
            }

            // Draw bubble
            if (selectedIndex in 0..<itemCount) {
                // The bubble is a bubbleSize square centred in the whole view, not placed beside
                // the strip.
                setBubbleBounds(
                    (viewWidth - bubbleSize) / 2, // left
                    (viewHeight - bubbleSize) / 2, // top
                    (viewWidth + bubbleSize) / 2, // right
                    (viewHeight + bubbleSize) / 2, // bottom
                    bubbleColor
                )
                canvas.drawRoundRect(
                    bubbleRectF,
                    bubbleRadius.toFloat(),
                    bubbleRadius.toFloat(),
                    bubblePaint
                )

                // setBubbleBounds left bubblePaint in bubbleColor, so the text colour is set only
                // after the shape is drawn.
                bubblePaint.color = bubbleTextColor
                canvas.drawText(
                    items[selectedIndex],
                    (viewWidth / 2).toFloat(),
                    (viewHeight + bubbleTextHeight) / 2,
                    bubblePaint
                )
            }
        } else {
            super.onDraw(canvas)
            // Offset that centres a block of itemCount slots among visibleCount slots. With
            // viewHeight 1000, visibleCount 29 and 10 items, the block is about 345 px tall and
            // the offset is 1000 * (19/29) / 2 ≈ 328.
            val y = viewHeight * (1 - 1.0f * itemCount / visibleCount) / 2
            for (i in 0..<itemCount) {
                val textValue = items[i]

                // Draw regular letter
                canvas.drawText(
                    textValue,
                    (viewWidth - sidePadding / 2).toFloat(),
                    (i * itemHeight + y + itemHeight / 2 + letterHeight / 2),
                    if (i == selectedIndex) selectedLetterPaint else letterPaint
                )
            }

            // Draw bubble
            if (selectedIndex in 0..<itemCount) {
                setBubbleBounds(
                    (viewWidth - bubbleSize) / 2, // left
                    (viewHeight - bubbleSize) / 2, // top
                    (viewWidth + bubbleSize) / 2, // right
                    (viewHeight + bubbleSize) / 2, // bottom
                    bubbleColor
                )
                canvas.drawRoundRect(
                    bubbleRectF,
                    bubbleRadius.toFloat(),
                    bubbleRadius.toFloat(),
                    bubblePaint
                )

                bubblePaint.color = bubbleTextColor
                canvas.drawText(
                    items[selectedIndex],
                    (viewWidth / 2).toFloat(),
                    (viewHeight + bubbleTextHeight) / 2,
                    bubblePaint
                )
            }
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // MeasureSpec.getSize ignores the measure mode, and these sizes are then set as the
        // measured size, so the view takes whatever size it is offered.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Slot height depends on visibleCount, so any change to that count needs a new measure
        // pass.
        itemHeight = ((viewHeight) * 1.0f) / visibleCount
        letterHeight = measureTextHeight(letterPaint)
        bubbleTextHeight = measureTextHeight(bubblePaint)

        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Type 1 draws its block shifted down, so the touch y is shifted back by the same offset
        // before hit testing.
        val y =
            if (type == 1) {
                viewHeight * (1 - 1.0f * itemCount / visibleCount) / 2
            } else {
                0f
            }
        val x = event.x
        val newY = event.y - y
        when (event.action) {
            // A press counts only inside the strip's x range and the height of the slot block.
            // Returning false here means the view gets no further events of that gesture.
            MotionEvent.ACTION_DOWN -> {
                // Allow an extra pixel at the bottom of the letter column
                touching = newY >= 0 && newY <= itemHeight * itemCount + 1 && x > viewWidth - sidePadding
                return touching && updateSelection(indexAt(newY))
            }

            // Drags may leave the column vertically; indexAt keeps the result inside the item
            // range.
            MotionEvent.ACTION_MOVE -> {
                return updateSelection(indexAt(newY))
            }

            // Release or cancel clears the selection, which hides the bubble on the next draw.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                return updateSelection(-1)
            }
        }

        return super.onTouchEvent(event)
    }

    fun setOnLetterChangedListener(listener: LetterChangedListener?) {
        letterListener = listener
    }

    /**
     * Only the mode changes; items and visibleCount keep their current values until setItems is
     * called.
     */
    fun setType(type: Int) {
        this.type = type
    }

    /**
     * Returns half of the rounded-up top-to-descent span plus 2 px. For example, a span of 17.3
     * rounds up to 18, plus 2 gives 20, and half of that is 10.
     */
    private fun measureTextHeight(paint: Paint): Float {
        val metrics = paint.fontMetrics
        return ((ceil((metrics.descent - metrics.top).toDouble()) + 2) / 2).toFloat()
    }

    private fun setBubbleBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        color: Int
    ) {
        // Kotlin's indexed-set form of Rect.set(left, top, right, bottom); the RectF copy is what
        // the canvas draws.
        bubbleRect[left, top, right] = bottom
        bubbleRectF.set(bubbleRect)
        bubblePaint.color = color
    }
}
