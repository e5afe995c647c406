/*
 * Binds one track row of an album's detail list from a MusicItem's play data, showing its name and
 * duration. Using FMAudioControl state on the "audio_flag_fm_baby_music" channel, it highlights
 * the track that is currently playing and chooses its play or pause icon. Each bind sets a
 * debounced click that passes that row's play data to the callback given at construction, if one
 * was given.
 */
package com.lorretix.apps.mika.page.audio.album.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.album.MusicItem;
import callback.ClickCallback;
import app.click.DebouncedClickListener;
import com.lorretix.apps.mika.databinding.MkHolderAlbumDetailItemItemBinding;
import com.lorretix.apps.mika.page.audio.common.FMAudioControl;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;
import com.drakeet.multitype.MultiTypeAdapter;
import com.drakeet.multitype.ItemViewDelegate;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AlbumDetailItemHolder extends ItemViewDelegate<MusicItem, AlbumDetailItemHolder.Holder> {

    public AlbumDetailItemHolder(@Nullable ClickCallback itemClickAction) {
        this.itemClickAction = itemClickAction;
    }

    /**
     * Nullable; when it is absent, row clicks do nothing.
     */
    private final ClickCallback itemClickAction;

    @Nullable
    public final ClickCallback getItemClickAction() {
        return itemClickAction;
    }

    @Override
    public void onBindViewHolder(@NotNull Holder holder, @NotNull MusicItem item) {
        bindItem(holder, item);
    }

    public void bindItem(@NotNull Holder holder, @NotNull MusicItem item) {
        holder.bindData(item);
    }

    @Override
    public Holder onCreateViewHolder(@NotNull Context context, @NotNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.mk_holder_album_detail_item_item, parent, false);
        return new Holder(getAdapter(), view);
    }

    public final class Holder extends RecyclerBaseHolder<MusicItem> {
        private final MkHolderAlbumDetailItemItemBinding binding;
        private MultiTypeAdapter adapter;
        private View itemView;

        public Holder(MultiTypeAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.itemView = itemView;
            binding = MkHolderAlbumDetailItemItemBinding.bind(itemView);
        }

        @Override
        public void bindData(@NotNull MusicItem item) {
            final BAFAudioPlayData data = item.getPlayData();
            binding.detailItemItemName.setText(data.musicName);
            binding.detailItemItemDuration.setText(data.musicDuration);

            // Both branches set the background and the icon, so a recycled row never keeps the
            // highlight or pause icon of the item it showed before. The current track gets the
            // F4F5FB background, plus the pause icon when it is the same, ready or cached audio,
            // and the play icon otherwise. Any other track gets a white background and the play
            // icon.
            if (FMAudioControl.INSTANCE.isCurrentAudio("audio_flag_fm_baby_music", data)) {
                binding.getRoot().setBackgroundColor(ContextCompat.getColor(mContext, R.color.mk_color_F4F5FB));
                if (FMAudioControl.INSTANCE.isSameAudio("audio_flag_fm_baby_music", data) ||
                        FMAudioControl.INSTANCE.isAudioReady("audio_flag_fm_baby_music", data) ||
                        FMAudioControl.INSTANCE.isAudioCached("audio_flag_fm_baby_music", data)) {
                    binding.detailItemItemIcon.setImageResource(R.drawable.mk_fm_audio_play_list_pause);
                } else {
                    binding.detailItemItemIcon.setImageResource(R.drawable.mk_fm_audio_play_list_play);
                }
            } else {
                binding.getRoot().setBackgroundColor(ContextCompat.getColor(mContext, R.color.mk_color_FFFFFF));
                binding.detailItemItemIcon.setImageResource(R.drawable.mk_fm_audio_play_list_play);
            }

            // The listener is replaced on every bind and captures this item's data, so a recycled
            // row reports the track it now shows.
            itemView.setOnClickListener(new DebouncedClickListener(it -> onItemClick(AlbumDetailItemHolder.this, data, it)));
        }

        /**
         * Static and given the delegate explicitly, so the callback is looked up at click time
         * through its getter.
         */
        private static void onItemClick(AlbumDetailItemHolder binder, BAFAudioPlayData data, View it) {
            ClickCallback itemClickAction = binder.getItemClickAction();
            if (null != itemClickAction) {
                itemClickAction.invoke(data);
            }
        }
    }
}
