/*
 * Item event listener for suggested-music lists that does nothing. The generic Object callbacks
 * cast the item to AIMusicItem and forward to typed overloads with empty bodies.
 */
package com.lorretix.apps.mika.page.ai.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;

import model.AIMusicItem;

public final class EmptySuggestListener implements RecyclerBaseAdapter.OnItemEventListener {

    /**
     * Package-private, so only code in this package, such as the suggestion section holder, can
     * create it.
     */
    EmptySuggestListener() {
    }

    public void onItemClick(AIMusicItem item, RecyclerView recyclerView, View view, int position, int itemPosition, long itemId) { }

    public void onItemChildClick(AIMusicItem item, RecyclerView recyclerView, View view, int position, int itemPosition) { }

    @Override
    public void onItemClick(Object item, RecyclerView recyclerView, View view, int position, int itemPosition, long itemId) {
        // A non-null item of another type throws ClassCastException here; null passes the cast.
        this.onItemClick((AIMusicItem)item, recyclerView, view, position, itemPosition, itemId);
    }

    @Override
    public void onItemChildClick(Object item, RecyclerView recyclerView, View view, int position, int itemPosition) {
        this.onItemChildClick((AIMusicItem)item, recyclerView, view, position, itemPosition);
    }
}
