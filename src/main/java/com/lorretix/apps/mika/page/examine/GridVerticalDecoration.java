/*
 * Spaces a vertical grid whose column count comes from its GridLayoutManager. It splits the
 * spacing so every cell has the same total horizontal inset and every gap between columns is
 * equal, and it leaves the last row without a bottom gap.
 */
package com.lorretix.apps.mika.page.examine;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridVerticalDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridVerticalDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spacing = this.spacing;
        int position = parent.getChildAdapterPosition(view);
        int fullSpan = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int row = position / fullSpan;
        int column = position % fullSpan;
        // Spacing 30 over 3 columns gives 20: column 0 gets left 0 and right 20, column 1 gets
        // left 10 and right 10, and column 2 gets left 20 and right 0, so each inner gap sums to
        // 30.
        int verticalSpacing = (fullSpan - 1) * spacing / fullSpan;
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        boolean isLastLine = row == (count - 1) / fullSpan;
        outRect.left = spacing * column - column * verticalSpacing;
        outRect.top = row * spacing - row * spacing;
        outRect.right = verticalSpacing - outRect.left;
        outRect.bottom = isLastLine ? 0 : spacing - outRect.top;
    }
}
