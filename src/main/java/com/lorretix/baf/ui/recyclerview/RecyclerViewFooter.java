package com.lorretix.baf.ui.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A footer laid under the last item of a list (beside it in a sideways list): the last item gets room
 * below (right of) it and the footer follows it; with no items the footer sits at the top (start).
 */
public class RecyclerViewFooter extends RecyclerViewHeader {
    public RecyclerViewFooter(Context context) {
        super(context);
    }

    @Override
    protected void offsetItem(Rect outRect, int position, int count) {
        if (position != count - 1) return;
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().canScrollHorizontally()) {
            outRect.right = getWidth();
        } else {
            outRect.bottom = getHeight();
        }
    }

    @Override
    protected void follow() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            setTranslationX(0);
            setTranslationY(0);
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View last = manager == null ? null : manager.findViewByPosition(count - 1);
        if (manager != null && manager.canScrollHorizontally()) {
            setTranslationX(last == null ? recyclerView.getWidth() : manager.getDecoratedRight(last) - getWidth());
        } else {
            setTranslationY(last == null ? recyclerView.getHeight() : manager.getDecoratedBottom(last) - getHeight());
        }
    }
}
