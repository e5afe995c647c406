/*
 * Adds spacing around RecyclerView items for grid, staggered-grid and linear layout managers, and
 * can paint the gap above items in a color. getItemOffsets finds the item's adapter position and
 * span index. For the two grid managers it passes them to setOffsets; for linear layouts it fills
 * outRect inline. The vertical flag adds space at the outer edges as well as between items. With
 * backgroundColor set, onDraw paints a verticalSpace-high strip above each child except position
 * 0. Other layout managers get no offsets.
 */
package com.lorretix.apps.mika.page.record.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ResultSpaceItemDecoration(
    private val horizontalSpace: Int = 0,
    private val verticalSpace: Int = 0,
    private val vertical: Boolean = false,
    private val backgroundColor: Int? = null,
) : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    init {
        if (backgroundColor != null) {
            paint.color = backgroundColor
        }
    }

    private fun setOffsets(outRect: Rect, position: Int, column: Int, spanCount: Int, gridOrientation: Int) {
        if (gridOrientation == OrientationHelper.VERTICAL) {
            if (vertical) {
                // Outer edges included. Example with 3 spans and horizontalSpace 30: column 0 gets
                // 30/10, column 1 gets 20/20 and column 2 gets 10/30. Each item loses 40, so
                // columns stay equal and every gap is 30.
                outRect.left = (spanCount - column) * horizontalSpace / spanCount
                outRect.right = horizontalSpace * (column + 1) / spanCount
                if (position < spanCount) {
                    // Only the first row gets top space; every item has bottom space, so rows are
                    // not spaced twice.
                    outRect.top = verticalSpace
                }
                outRect.bottom = verticalSpace
            } else {
                // Gaps between columns only. With 3 spans and 30: column 0 gets 0/20, column 1
                // gets 10/10 and column 2 gets 20/0. Each item loses 20 and the gaps are 30.
                outRect.left = horizontalSpace * column / spanCount
                outRect.right = horizontalSpace * (spanCount - 1 - column) / spanCount
                if (position >= spanCount) {
                    // Rows after the first get top space, so only gaps between rows are spaced.
                    outRect.top = verticalSpace
                }
            }
        } else {
            // In horizontal grids the roles swap: verticalSpace separates columns and
            // horizontalSpace separates items within a column.
            if (vertical) {
                outRect.left = verticalSpace
                outRect.bottom = horizontalSpace
                // Spans fill each column first, so column (span index) 0 is the top item of a
                // column.
                if (column == 0) {
                    outRect.top = horizontalSpace
                }
            } else {
                outRect.right = verticalSpace
                // The last span index of each column gets no bottom space, so gaps sit only
                // between stacked items.
                if (column != spanCount - 1) {
                    outRect.bottom = horizontalSpace
                }
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (parent.layoutManager is GridLayoutManager) {
            val gridLayoutManager = parent.layoutManager as GridLayoutManager
            val spanCount = gridLayoutManager.spanCount
            // Span sizes are not consulted; for example, position 7 with 3 spans is treated as
            // column 1.
            val column = position % spanCount
            setOffsets(outRect, position, column, spanCount, gridLayoutManager.orientation)
        } else if (parent.layoutManager is StaggeredGridLayoutManager) {
            val staggeredGridLayoutManager = parent.layoutManager as StaggeredGridLayoutManager
            val spanCount = staggeredGridLayoutManager.spanCount
            // Staggered grids do not place items in position order, so the span index the layout
            // assigned is used instead.
            val column = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
            setOffsets(outRect, position, column, spanCount, staggeredGridLayoutManager.orientation)
        } else if (parent.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = parent.layoutManager as LinearLayoutManager
            if (linearLayoutManager.orientation == OrientationHelper.VERTICAL) {
                outRect.left = horizontalSpace
                outRect.right = horizontalSpace
                if (vertical) {
                    if (position == 0) {
                        outRect.top = verticalSpace
                    }
                    outRect.bottom = verticalSpace
                } else {
                    // Only items after the first get top space, so the list's outer ends stay
                    // flush.
                    if (position > 0) {
                        outRect.top = verticalSpace
                    }
                }
            } else {
                outRect.bottom = verticalSpace
                outRect.top = verticalSpace
                if (vertical) {
                    if (position == 0) {
                        outRect.left = horizontalSpace
                    }
                    outRect.right = horizontalSpace
                } else {
                    if (position > 0) {
                        outRect.left = horizontalSpace
                    }
                }
            }
        }
    }

    /**
     * ItemDecoration.onDraw paints beneath the items, so the strip fills the gap without covering
     * their content.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (backgroundColor != null) {
            for (i in 0 until parent.childCount) {
                val view = parent.getChildAt(i)
                if (parent.getChildAdapterPosition(view) != 0) {
                    // The strip spans the width inside the parent's padding and ends at the
                    // child's top edge.
                    canvas.drawRect(
                        parent.paddingLeft.toFloat(), (view.top - verticalSpace).toFloat(),
                        (parent.width - parent.paddingRight).toFloat(), view.top.toFloat(),
                        paint
                    )
                }
            }
        }
    }
}
