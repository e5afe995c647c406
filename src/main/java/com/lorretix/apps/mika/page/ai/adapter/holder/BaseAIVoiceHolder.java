/*
 * Common base for the voice list holders: bindData skips null items, and otherwise it records a
 * voice_id tag and hands the item to the subclass's bindItem.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder;

import android.view.View;

import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

import model.VoiceItem;

public abstract class BaseAIVoiceHolder extends RecyclerBaseHolder<VoiceItem> {
    private String voiceTag = "";

    public BaseAIVoiceHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(VoiceItem item);

    @Override
    public void bindData(VoiceItem voiceItem) {
        super.bindData(voiceItem);
        if (voiceItem != null) {
            voiceTag = "voice_id=" + voiceItem.id;
            bindItem(voiceItem);
        }
    }

}
