/*
 * Feeds AIMusicItem rows to fixed-width AIMusicHolder views inside one suggestion section. The
 * enclosing section holder fills its list and sets its query.
 */
package com.lorretix.apps.mika.page.ai.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lorretix.apps.mika.page.ai.adapter.holder.AIMusicHolder;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.business.kotlin.extension.DimenUtils;

import model.AIMusicItem;

import kotlin.Unit;

/**
 * 推荐音乐 item 的数据适配器
 */
public final class AISuggestMusicListAdapter extends RecyclerBaseAdapter<AIMusicHolder, AIMusicItem> {

    /**
     * Starts empty rather than null. The section holder replaces it with the section title on each
     * bind.
     */
    private String query = "";

    public AISuggestMusicListAdapter(Context context) {
        super(context);
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    @Override
    protected AIMusicHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Holders are created with the pixel size of dp_300, the same width the section list
        // subtracts from the screen width for its right padding.
        return AIMusicHolder.Factory.create(inflater, parent, DimenUtils.dimenToPx(R.dimen.dp_300), false);
    }

    @Override
    protected void onBindViewHolder(AIMusicHolder holder, int position, AIMusicItem item) {
        if (holder != null) {
            holder.bindData(item);
        }
        if (holder != null) {
            // A fresh no-op callback is set on every bind, replacing whatever the recycled holder
            // held.
            holder.setChangeVoiceCallback(() -> { });
        }
    }
}
