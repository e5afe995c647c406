/*
 * Shows generated voice entries whose layout depends on each item's state. getItemViewType reads
 * the viewType stored on the item, and onCreateHolder maps that value to one of four holder
 * classes and layouts. Every holder binds through the shared BaseAIVoiceHolder.bindData.
 * replaceItems swaps the whole list while animating only the differences.
 */
package com.lorretix.apps.mika.page.ai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.lorretix.apps.mika.page.ai.adapter.holder.AIDefaultVoiceHolder;
import com.lorretix.apps.mika.page.ai.adapter.holder.AIFailureVoiceHolder;
import com.lorretix.apps.mika.page.ai.adapter.holder.AIMakingVoiceHolder;
import com.lorretix.apps.mika.page.ai.adapter.holder.AISuccessVoiceHolder;
import com.lorretix.apps.mika.page.ai.adapter.holder.BaseAIVoiceHolder;
import com.lorretix.apps.mika.page.ai.util.VoiceItemDiffCallback;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;

import model.VoiceItem;

import java.util.List;

/**
 * AI生成 item 的数据适配器
 */
public final class AIVoiceListAdapter extends RecyclerBaseAdapter<BaseAIVoiceHolder, VoiceItem> {

    public AIVoiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is whatever value the item carries; onCreateHolder turns it into a layout.
        return getItem(position).viewType;
    }

    @Override
    protected BaseAIVoiceHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseAIVoiceHolder holder;
        VoiceItem.Kind stateKind = VoiceItem.kind;
        // Types are checked in the order default, making, failure. Any other value gets the
        // success layout.
        if (viewType == stateKind.defaultType()) {
            View itemView = inflater.inflate(R.layout.song_ai_item_voice_origin, parent, false);
            holder = new AIDefaultVoiceHolder(itemView);
        } else if (viewType == stateKind.makingType()) {
            View itemView = inflater.inflate(R.layout.song_ai_item_voice_making, parent, false);
            holder = new AIMakingVoiceHolder(itemView);
        } else if (viewType == stateKind.failureType()) {
            View itemView = inflater.inflate(R.layout.song_ai_item_voice_failure, parent, false);
            holder = new AIFailureVoiceHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.song_ai_item_voice_success, parent, false);
            holder = new AISuccessVoiceHolder(itemView);
        }
        return holder;
    }

    @Override
    protected void onBindViewHolder(BaseAIVoiceHolder holder, int position, VoiceItem item) {
        if (holder != null) {
            holder.bindData(item);
        }
    }

    public final void replaceItems(List<VoiceItem> newItems) {
        // The diff must be computed before the list is cleared, because the callback receives the
        // adapter's own list as the old side.
        DiffUtil.DiffResult diffResult =
            DiffUtil.calculateDiff(new VoiceItemDiffCallback(this.getData(), newItems));
        this.getData().clear();
        this.getData().addAll(newItems);
        // Dispatching after the data swap lets RecyclerView apply precise insert, remove, move and
        // change events instead of a full refresh.
        diffResult.dispatchUpdatesTo(this);
    }
}
