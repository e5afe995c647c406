package com.lorretix.baf.ui.recyclerview.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that survives the inconsistency crash of a list changed without notify:
 * the layout pass is dropped instead of crashing.
 */
public class GridSafelyLayoutManager extends GridLayoutManager {
    public GridSafelyLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridSafelyLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
