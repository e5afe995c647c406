/*
 * Adds spacing around RecyclerView items for grid, staggered-grid and linear layout managers.
 * getItemOffsets works out the item's position and span and, for grids, passes them to setOffsets,
 * which splits horizontalSpacing so that every column ends up the same width. Linear lists are
 * handled inline. includeEdge decides whether the outer edges of the list also get spacing.
 */
package com.lorretix.apps.mika.page.ai.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ResultSpaceItemDecoration @JvmOverloads constructor(
    private var horizontalSpacing: Int = 0, //每项之间的横间隔
    private var verticalSpacing: Int = 0, //每行之间的纵间隔
    private var includeEdge: Boolean = false //四周是否也有间隔
) : RecyclerView.ItemDecoration() {
    private fun setOffsets(
        outRect: Rect, itemPosition: Int, positionInColumn: Int, columnCount: Int, orientation: Int
    ) {
        //0是横向，1是纵向
        if (orientation == OrientationHelper.VERTICAL) { //纵向
            if (includeEdge) {
                // With the edge included, the offsets for spacing 30 and 3 columns are: column 0
                // gets left 30 and right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30.
                // Each column loses 40 in total, and each gap between columns is 30.
                outRect.left =
                    horizontalSpacing * (columnCount - positionInColumn) / columnCount
                outRect.right =
                    horizontalSpacing * (positionInColumn + 1) / columnCount
                // Only the first row gets top spacing. Every row gets bottom spacing, so the rows
                // are spaced evenly with a margin at both ends.
                if (itemPosition < columnCount) { // top edge
                    outRect.top = verticalSpacing
                }
                outRect.bottom = verticalSpacing // item bottom
            } else {
                // Without the edge, spacing 30 and 3 columns give: column 0 left 0 and right 20,
                // column 1 left 10 and right 10, and column 2 left 20 and right 0. Each column
                // loses 20, and each inner gap stays 30.
                outRect.left = horizontalSpacing * positionInColumn / columnCount
                outRect.right =
                    horizontalSpacing * (columnCount - 1 - positionInColumn) / columnCount
                if (itemPosition >= columnCount) {
                    outRect.top = verticalSpacing // item top
                }
            }
        } else { //横向，瀑布流
            // The horizontal branch uses horizontalSpacing on every side, and verticalSpacing is
            // ignored here.
            if (includeEdge) {
                outRect.left = horizontalSpacing
                outRect.bottom = horizontalSpacing
                // In a horizontal grid, spans fill each column top to bottom, so span index 0 is
                // the first item of a column.
                if (positionInColumn == 0) {
                    outRect.top = horizontalSpacing
                }
            } else {
                outRect.right = horizontalSpacing
                // The last span of each column gets no bottom, so the bottom row sits flush with
                // the edge.
                if (positionInColumn != columnCount - 1) {
                    outRect.bottom = horizontalSpacing
                }
            }
        }
    }


    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // GridLayoutManager extends LinearLayoutManager, so this check has to come before the
        // LinearLayoutManager one.
        if (parent.layoutManager is GridLayoutManager) {
            val manager = parent.layoutManager as GridLayoutManager
            val spanCount = manager.spanCount
            // The column is taken from the adapter position. For example, position 7 with 3 spans
            // is column 1.
            val column = itemPosition % spanCount
            setOffsets(outRect, itemPosition, column, spanCount, manager.orientation)
        } else if (parent.layoutManager is StaggeredGridLayoutManager) {
            val manager = parent.layoutManager as StaggeredGridLayoutManager
            val spanCount = manager.spanCount
            val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Staggered items do not fill spans in order, so the actual span comes from the layout
            // params.
            val column = lp.spanIndex
            setOffsets(outRect, itemPosition, column, spanCount, manager.orientation)
        } else if (parent.layoutManager is LinearLayoutManager) {
            val manager = (parent.layoutManager as LinearLayoutManager)
            if (manager.orientation == LinearLayoutManager.VERTICAL) { //纵向
                // Side spacing applies whether or not includeEdge is set. Only the top and bottom
                // spacing depend on it.
                outRect.left = horizontalSpacing
                outRect.right = horizontalSpacing
                if (includeEdge) {
                    if (itemPosition == 0) {
                        outRect.top = verticalSpacing // item top;
                    }
                    outRect.bottom = verticalSpacing // item bottom
                } else {
                    if (itemPosition > 0) {
                        outRect.top = verticalSpacing // item top
                    }
                }
            } else { //横向
                // Mirrors the vertical case: top and bottom spacing always apply, while the
                // leading and trailing spacing depend on includeEdge.
                outRect.top = verticalSpacing
                outRect.bottom = verticalSpacing
                if (includeEdge) {
                    if (itemPosition == 0) {
                        outRect.left = horizontalSpacing
                    }
                    outRect.right = horizontalSpacing
                } else {
                    if (itemPosition > 0) {
                        outRect.left = horizontalSpacing
                    }
                }
            }
        }
    }
}
