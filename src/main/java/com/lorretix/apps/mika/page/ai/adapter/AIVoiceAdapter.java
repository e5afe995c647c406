/*
 * Binds AIMusicItem rows to AIMusicHolder views created with a size of 0 and the flag set to true.
 * The suggestion adapter instead uses fixed-width holders with the flag false.
 */
package com.lorretix.apps.mika.page.ai.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lorretix.apps.mika.page.ai.adapter.holder.AIMusicHolder;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;

import model.AIMusicItem;

import kotlin.Unit;

/**
 * AI语音item的数据适配器
 */
public final class AIVoiceAdapter extends RecyclerBaseAdapter<AIMusicHolder, AIMusicItem> {

    public AIVoiceAdapter(Context context) {
        super(context);
    }

    @Override
    protected AIMusicHolder onCreateHolder(ViewGroup parent, int viewType) {
        return AIMusicHolder.Factory.create(inflater, parent, 0, true);
    }

    @Override
    protected void onBindViewHolder(AIMusicHolder holder, int position, AIMusicItem item) {
        if (holder != null) {
            holder.bindData(item);
        }
        if (holder != null) {
            // Each bind replaces the holder's change-voice callback with one that does nothing.
            holder.setChangeVoiceCallback(() -> { });
        }
    }
}
