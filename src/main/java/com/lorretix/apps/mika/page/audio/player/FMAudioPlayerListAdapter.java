/*
 * Shows the FM audio play list in a RecyclerView. Each row shows the track name and duration, and
 * its background and play/pause icon follow the state FMAudioControl reports for that item.
 * createHolder inflates the row layout, and bindHolder passes each item to
 * PlayListHolder.bindData.
 */
package com.lorretix.apps.mika.page.audio.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorretix.apps.mika.databinding.MkHolderFmAudioPlayListItemBinding;
import com.lorretix.apps.mika.page.audio.common.FMAudioControl;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;

public final class FMAudioPlayerListAdapter extends RecyclerBaseAdapter<FMAudioPlayerListAdapter.PlayListHolder, BAFAudioPlayData> {

    public FMAudioPlayerListAdapter(Context ctx) {
        super(ctx);
    }

    @NonNull
    @Override
    protected PlayListHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        View view = inflate(R.layout.mk_holder_fm_audio_play_list_item, parent, false);
        return new PlayListHolder(view);
    }

    @Override
    protected void bindHolder(@NonNull PlayListHolder holder, int position, BAFAudioPlayData data) {
        if (holder != null) {
            holder.bindData(data);
        }
    }

    /**
     * Static nested class, so it uses the base holder's mContext for colors rather than the
     * adapter.
     */
    public static final class PlayListHolder extends RecyclerBaseHolder<BAFAudioPlayData> {

        public PlayListHolder(@NonNull View view) {
            super(view);
            binding = MkHolderFmAudioPlayListItemBinding.bind(view);
        }

        private final MkHolderFmAudioPlayListItemBinding binding;

        @Override
        public void bindData(BAFAudioPlayData item) {
            // A null item returns early and leaves whatever text and icon the recycled row showed
            // before.
            if (null == item) {
                return;
            }
            binding.fmPlayListItemName.setText(item.musicName);
            // The duration string is shown exactly as stored on the item, with no formatting.
            binding.fmPlayListItemDuration.setText(item.musicDuration);
            boolean queuedAry = FMAudioControl.INSTANCE.isAudioQueued(item);
            // Both branches set the background and the icon, so a recycled row keeps nothing from
            // its last item. Queued rows get F4F5FB and the pause icon if any of isAudioValid,
            // isAudioFavorite or isAudioPrepared holds, else the play icon. Other rows get FBFBFD
            // and the play icon.
            if (queuedAry) {
                binding.getRoot().setBackgroundColor(ContextCompat.getColor(mContext, R.color.mk_color_F4F5FB));
                if (FMAudioControl.INSTANCE.isAudioValid(item)
                        || FMAudioControl.INSTANCE.isAudioFavorite(item)
                        || FMAudioControl.INSTANCE.isAudioPrepared(item)) {
                    binding.fmPlayListItemIv.setImageResource(R.drawable.mk_fm_audio_play_list_pause);
                } else {
                    binding.fmPlayListItemIv.setImageResource(R.drawable.mk_fm_audio_play_list_play);
                }
            } else {
                binding.getRoot().setBackgroundColor(ContextCompat.getColor(mContext, R.color.mk_color_FBFBFD));
                binding.fmPlayListItemIv.setImageResource(R.drawable.mk_fm_audio_play_list_play);
            }
        }
    }
}
