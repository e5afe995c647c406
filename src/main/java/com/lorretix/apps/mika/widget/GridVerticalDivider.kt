/*
 * Spaces the items of a vertical grid: every item gets the same top offset and a left/right split
 * that depends on its column.
 */
package com.lorretix.apps.mika.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import util.PixelUtil

class GridVerticalDivider @JvmOverloads constructor(
    private val spacing:  Int = 0,
    private val topOffset:  Int = 0,
    private val edgeOffset: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        val column = (parent.layoutManager as GridLayoutManager).spanCount
        val index = parent.getChildAdapterPosition(view) % column
        rect.top  = topOffset
        // Horizontal offset each item gets, so that all columns end up the same width
        val width = (edgeOffset * 2 + (column - 1) * spacing) * 1.0f / column
        // Example: spanCount 3, spacing 30, edgeOffset 0 give width 20, so the columns get
        // left/right offsets of 0/20, 10/10 and 20/0, and each gap between neighbours sums to 30.
        val left = edgeOffset + index * (spacing - width)
        rect.left  = PixelUtil.round(left)
        rect.right = PixelUtil.round(width - left)
    }

}
