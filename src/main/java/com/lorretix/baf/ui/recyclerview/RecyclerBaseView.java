/*
 * Shows a vertical list by default and passes its stored item-click, long-click and refresh-click
 * listeners to each RecyclerBaseAdapter it is given. Listeners can be set before or after the
 * adapter. They are applied whenever either changes and are kept for later adapters.
 */
package com.lorretix.baf.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the BAF lists: a vertical list by default, whose item click, long click and
 * refresh-click listeners are handed to each RecyclerBaseAdapter it shows.
 */
public class RecyclerBaseView extends RecyclerView {
    /**
     * Stored here so that swapping adapters does not lose them.
     */
    private RecyclerBaseAdapter.OnItemClickListener onItemClickListener;
    private RecyclerBaseAdapter.OnItemLongClickListener onItemLongClickListener;
    private RecyclerBaseHolder.OnClickRefreshListener onClickRefreshListener;

    public RecyclerBaseView(Context context) {
        this(context, null);
    }

    public RecyclerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayoutManager defaults to vertical. It is added only when none is set yet, for
        // example by a layout manager attribute that the RecyclerView constructor reads from XML.
        if (context != null && getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Runs after super.setAdapter, so getAdapter already returns the new adapter. Adapters of
        // other types, and null, receive no listeners.
        applyListeners();
    }

    @SuppressWarnings("unchecked")
    private void applyListeners() {
        if (getAdapter() instanceof RecyclerBaseAdapter) {
            RecyclerBaseAdapter adapter = (RecyclerBaseAdapter) getAdapter();
            // Null listeners are skipped, so this never clears a listener the caller set on the
            // adapter directly.
            if (onItemClickListener != null) adapter.setOnItemClickListener(onItemClickListener);
            if (onItemLongClickListener != null) adapter.setOnItemLongClickListener(onItemLongClickListener);
            if (onClickRefreshListener != null) adapter.setOnClickRefreshListener(onClickRefreshListener);
        }
    }

    public void setOnItemClickListener(RecyclerBaseAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
        // Clearing needs this explicit call because applyListeners only passes on non-null
        // listeners.
        if (listener == null && getAdapter() instanceof RecyclerBaseAdapter) ((RecyclerBaseAdapter) getAdapter()).setOnItemClickListener(null);
        applyListeners();
    }

    public void setOnItemLongClickListener(RecyclerBaseAdapter.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        if (listener == null && getAdapter() instanceof RecyclerBaseAdapter) ((RecyclerBaseAdapter) getAdapter()).setOnItemLongClickListener(null);
        applyListeners();
    }

    public void setOnClickRefreshListener(RecyclerBaseHolder.OnClickRefreshListener listener) {
        onClickRefreshListener = listener;
        if (listener == null && getAdapter() instanceof RecyclerBaseAdapter) ((RecyclerBaseAdapter) getAdapter()).setOnClickRefreshListener(null);
        applyListeners();
    }
}
