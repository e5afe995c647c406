/*
 * Binds a row for a voice that is still being produced and drives its countdown. The remaining
 * time goes to the shared VoiceMakingManager, whose per-tick callback writes the formatted time
 * into the row and, at zero, asks the view model to query the voice again. The callback is
 * attached on bind and on exposure start, and it is removed by voice id when exposure ends.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mika.page.ai.manager.VoiceMakingManager;
import com.lorretix.apps.mika.page.ai.viewmodel.AIVoiceListViewModel;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import model.VoiceItem;
import imageloader.ImageLoaderFacade;

import kotlin.Unit;

/**
 * <p> 录入中
 *
 */
public final class AIMakingVoiceHolder extends BaseAIVoiceHolder {
    private final SimpleDraweeView avatarView;
    private final BAFTextView nameView;
    private final BAFTextView summaryView;
    private final BAFTextView timeTipView;
    private final BAFTextView timeView;
    private final TextView idView;

    private final AIVoiceListViewModel viewModel;

    public AIMakingVoiceHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.song_ai_avatar);
        nameView = itemView.findViewById(R.id.song_ai_name);
        summaryView = itemView.findViewById(R.id.song_ai_summery);
        timeTipView = itemView.findViewById(R.id.song_ai_time_tip);
        timeView = itemView.findViewById(R.id.song_ai_time);
        idView = itemView.findViewById(R.id.song_ai_tv_id);
        viewModel = new ViewModelProvider((FragmentActivity) itemView.getContext()).get(AIVoiceListViewModel.class);
    }

    @Override
    public void bindItem(VoiceItem item) {
        ImageLoaderFacade.builderFor(avatarView).setUri(item.avatarUrl).load();

        idView.setText(item.id);
        nameView.setText(item.name);
        summaryView.setText(item.summary);
        timeTipView.setText(item.timeTip);
        // Binding restarts tracking, so the time text comes only from the countdown callback and
        // is not set directly here.
        trackMaking(item);
    }


    /**
     * The task is keyed by item.id. For example, remainSeconds of 90 starts the count at 90000 ms,
     * and formatTime turns each reported value into the displayed text.
     */
    public final void trackMaking(VoiceItem item) {
        // Counts down in milliseconds; when it reaches zero the voice status is queried again
        VoiceMakingManager.Companion.getInstance().addTask(item.id, item.remainSeconds * 1000, remainTime -> {
            long remainMillis = remainTime;
            timeView.setText(viewModel.formatTime(remainMillis));
            // Only the exact value zero triggers the status refresh.
            if (remainMillis == 0L) {
                // Zeroing the item's own count means a later bind or exposure start passes 0 ms
                // instead of the stale starting value.
                item.remainSeconds = 0L;
                // The status query starts as its first try (0).
                viewModel.updateVoice(mContext, item.id, 0);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onExposureEnd(VoiceItem voiceItem, RecyclerView parent, View view, int position, int viewType, long itemId) {
        super.onExposureEnd(voiceItem, parent, view, position, viewType, itemId);
        // Without an item there is no id to remove by, so a null item is skipped.
        if (voiceItem != null) {
            VoiceMakingManager.Companion.getInstance().removeCallback(voiceItem.id);
        }

    }

    @Override
    public void onExposureStart(VoiceItem voiceItem, RecyclerView parent, View view, int position, int viewType) {
        super.onExposureStart(voiceItem, parent, view, position, viewType);
        if (voiceItem != null) {
            // Re-attaching on exposure start resumes updates for a row that scrolls back into
            // view, using the item's current remainSeconds.
            trackMaking(voiceItem);
        }
    }
}
