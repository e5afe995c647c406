/*
 * Insets the cells of a fixed-column grid list, using two pixel sizes read once from dimension
 * resources. For each child it derives row and column from the adapter position. Only first-row
 * cells get a top gap and only first-column cells get a left gap, while every cell gets right and
 * bottom gaps.
 */
package com.lorretix.apps.mika.page.emergency;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mikapad.R;

import app.event.AppContextUtil;

public final class HomeItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int topSpacing;
    private final int edgeSpacing;

    public HomeItemDecoration(int spanCount) {
        this.spanCount = spanCount;
        this.topSpacing = AppContextUtil.getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_16);
        this.edgeSpacing = AppContextUtil.getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = this.edgeSpacing;
        int topSpaceVal = this.topSpacing;
        int fullSpan = this.spanCount;
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3, position 4 gives row 1, column 1, so top and left are 0; a spanCount
        // of 0 would throw here.
        int row = position / fullSpan;
        int column = position % fullSpan;

        if (row == 0) {
            outRect.top = topSpaceVal;
        } else {
            outRect.top = 0;
        }
        outRect.bottom = spacing;
        if (column == 0) {
            outRect.left = spacing;
        } else {
            outRect.left = 0;
        }
        outRect.right = spacing;
    }
}
