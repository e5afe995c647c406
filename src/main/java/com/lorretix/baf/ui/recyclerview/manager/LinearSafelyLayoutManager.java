package com.lorretix.baf.ui.recyclerview.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the inconsistency crash of a list changed without notify:
 * the layout pass is dropped instead of crashing.
 */
public class LinearSafelyLayoutManager extends LinearLayoutManager {
    public LinearSafelyLayoutManager(Context context) {
        super(context);
    }

    public LinearSafelyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
