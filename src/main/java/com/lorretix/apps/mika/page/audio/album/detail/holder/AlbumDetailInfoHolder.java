/*
 * Binds an album's details into the header row of a MultiType list. The delegate inflates the
 * layout and wraps each view in a Holder. Each bind fills in the text fields and queues the cover
 * load to run later, so the count layout's measured size can be read. It also hooks the play-all
 * button to the callback given at construction and picks the count icon from FMAudioControl state
 * on the "audio_flag_fm_baby_music" channel. The callback is read through its getter at click
 * time, not when the row is bound.
 */
package com.lorretix.apps.mika.page.audio.album.detail.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.album.AlbumInfo;
import callback.ActionCallback;
import app.click.DebouncedClickListener;
import com.lorretix.apps.mika.databinding.MkHolderAlbumDetailItemInfoBinding;
import com.lorretix.apps.mika.page.audio.common.FMAudioControl;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.drakeet.multitype.MultiTypeAdapter;
import com.drakeet.multitype.ItemViewDelegate;
import imageloader.ImageLoaderFacade;
import kotlin.text.StringsKt;
import app.media2.CoverLoadListener;
import app.media2.ImageInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/// 专辑详情列表项的信息显示模块Holder
/// @param playAllAction 当点击播放全部的回调函数
public final class AlbumDetailInfoHolder extends ItemViewDelegate<AlbumInfo, AlbumDetailInfoHolder.Holder> {

    public AlbumDetailInfoHolder(@Nullable ActionCallback playAllAction) {
        this.playAllAction = playAllAction;
    }

    /**
     * May be null, in which case a play-all click does nothing.
     */
    private final ActionCallback playAllAction;

    @Nullable
    public final ActionCallback getPlayAllAction() {
        return playAllAction;
    }

    @Override
    public void onBindViewHolder(@NotNull Holder holder, @NotNull AlbumInfo item) {
        bindItem(holder, item);
    }

    public void bindItem(@NotNull Holder holder, @NotNull AlbumInfo item) {
        holder.bindData(item);
    }

    @Override
    public Holder onCreateViewHolder(@NotNull Context context, @NotNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.mk_holder_album_detail_item_info, parent, false);
        return new Holder(getAdapter(), view);
    }

    public final class Holder extends RecyclerBaseHolder<AlbumInfo> {
        private final MkHolderAlbumDetailItemInfoBinding binding;
        private MultiTypeAdapter adapter;

        // 封面的尺寸
        private final int coverSize;

        public Holder(MultiTypeAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            binding = MkHolderAlbumDetailItemInfoBinding.bind(itemView);
            Resources resources = itemView.getContext().getResources();
            // A single pixel size, converted from the dp_144 dimension for the current screen, is
            // used for both width and height when the cover is resized.
            coverSize = resources.getDimensionPixelSize(R.dimen.dp_144);
        }

        @Override
        public void bindData(@NotNull final AlbumInfo albumInfo) {
            binding.detailItemInfoTitle.setText(albumInfo.getTitle());
            binding.detailItemInfoSummery.setText(albumInfo.getSummary());
            binding.detailItemInfoCountTv.setText(albumInfo.getPvCountStr());
            String totalNum = albumInfo.getTotalNum();
            // A null or blank total is shown as "0首". Otherwise the total is
            // shown as is with "首" appended, e.g. "12" becomes "12首".
            binding.detailItemInfoTotal.setText((totalNum == null || StringsKt.isBlank(totalNum) ? "0" : albumInfo.getTotalNum()) + "首");

            // Posting queues the cover load to run after this bind returns, typically after
            // layout. So loadCover reads the count layout's real width and height rather than the
            // 0 an unmeasured view reports.
            binding.detailItemInfoCountLayout.post(() ->  bindCount(Holder.this, albumInfo));

            //播放全部
            binding.detailItemInfoPlayAll.setOnClickListener(new DebouncedClickListener(it -> onPlayAllClick(AlbumDetailInfoHolder.this, it)));
            // The play icon shows when this album is not the current one, or when it is current
            // and its audio is non-empty, unsaved and unlocked. Any other state of the current
            // album shows the pause icon. For example, a current album whose audio is locked gets
            // the pause icon.
            if (FMAudioControl.INSTANCE.isCurrentAlbum("audio_flag_fm_baby_music", albumInfo.getId())) {
                if (!FMAudioControl.INSTANCE.isAudioEmpty("audio_flag_fm_baby_music") &&
                        !FMAudioControl.INSTANCE.isAudioSaved("audio_flag_fm_baby_music") &&
                        !FMAudioControl.INSTANCE.isAudioLocked("audio_flag_fm_baby_music")) {
                    binding.detailItemInfoCountIcon.setImageResource(R.drawable.mk_album_count_icon_play);
                } else {
                    binding.detailItemInfoCountIcon.setImageResource(R.drawable.mk_album_count_icon_pause);
                }
            } else {
                binding.detailItemInfoCountIcon.setImageResource(R.drawable.mk_album_count_icon_play);
            }
        }

        private static void bindCount(Holder holder, AlbumInfo albumInfo) {
            holder.loadCover(albumInfo.getCoverInfo(), holder.binding.detailItemInfoCountLayout);
        }

        private static void onPlayAllClick(AlbumDetailInfoHolder binder, View it) {
            // The callback takes no arguments, so the click does not pass along which album was
            // shown.
            ActionCallback callback = binder.getPlayAllAction();
            if (null != callback) {
                callback.invoke();
            }
        }

        // 下载封面，设置到view中。
        private void loadCover(ImageInfo imageInfo, View countLayout) {
            // A null ImageInfo passes a null URI and a null URL to the listener. The listener also
            // gets the count layout's size as "width_height", e.g. "320_96".
            ImageLoaderFacade
                    .builderFor(binding.detailItemInfoCover)
                    .setUri(imageInfo != null ? imageInfo.getUrl() : null)
                    .setResizeDimensions(coverSize, coverSize)
                    .setControllerListener(new CoverLoadListener(mContext, binding.detailItemInfoCover, countLayout, imageInfo != null ? imageInfo.getUrl() : null, countLayout.getWidth() + "_" + countLayout.getHeight()))
                    .load();
        }
    }
}
