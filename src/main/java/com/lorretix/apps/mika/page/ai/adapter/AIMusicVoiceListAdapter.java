/*
 * Binds AudioDetail.Voice entries to AIMusicVoiceHolder rows built by the holder's factory, and
 * reports each row's position as its item id.
 */
package com.lorretix.apps.mika.page.ai.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lorretix.apps.mika.page.ai.adapter.holder.AIMusicVoiceHolder;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;

import model.AudioDetail;

public final class AIMusicVoiceListAdapter extends RecyclerBaseAdapter<AIMusicVoiceHolder, AudioDetail.Voice> {

    public AIMusicVoiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items are inserted or removed before
        // it.
        return (long)position;
    }

    @Override
    protected AIMusicVoiceHolder onCreateHolder(ViewGroup parent, int viewType) {
        return AIMusicVoiceHolder.Factory.create(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(AIMusicVoiceHolder holder, int position, AudioDetail.Voice item) {
        if (holder != null) {
            holder.bindData(item);
        }
    }
}
