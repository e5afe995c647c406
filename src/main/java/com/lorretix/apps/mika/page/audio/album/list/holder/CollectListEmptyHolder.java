/*
 * Shows the row used when a collected-album list has no content. Each Holder sets the tip view's
 * background to transparent once when it is created. Every bind then shows the tip view with the
 * empty icon and the "暂无内容" message, and hides its button. The content of the CollectListError
 * item is not read, so every such item looks the same.
 */
package com.lorretix.apps.mika.page.audio.album.list.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.collect.CollectListError;
import com.lorretix.apps.mika.databinding.MkWidgetCollectListEmptyItemBinding;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.business.kotlin.extension.ViewVisibilityKt;
import com.drakeet.multitype.MultiTypeAdapter;
import com.drakeet.multitype.ItemViewDelegate;
import org.jetbrains.annotations.NotNull;

/// 收藏专辑列表为空时显示的Holder
public final class CollectListEmptyHolder extends ItemViewDelegate<CollectListError, CollectListEmptyHolder.Holder> {

    @Override
    public void onBindViewHolder(@NotNull Holder holder, @NotNull CollectListError item) {
        bindItem(holder, item);
    }

    public void bindItem(@NotNull Holder holder, @NotNull CollectListError item) {
        holder.bindData(item);
    }

    @Override
    public Holder onCreateViewHolder(@NotNull Context context, @NotNull ViewGroup parent) {
        return new Holder(getAdapter(), MkWidgetCollectListEmptyItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    public final class Holder extends RecyclerBaseHolder<CollectListError> {
        private final MkWidgetCollectListEmptyItemBinding binding;
        private final MultiTypeAdapter adapter;

        public Holder(MultiTypeAdapter adapter, MkWidgetCollectListEmptyItemBinding binding) {
            super(binding.getRoot());
            this.adapter = adapter;
            this.binding = binding;
            // The transparent background does not depend on the item, so it is set only once per
            // holder, not on every bind.
            binding.mkAlbumTipView.setBgColorRes(R.color.mk_color_00000000);
        }

        @Override
        public void bindData(@NotNull CollectListError model) {
            // Shown again on each bind, so the tip is visible even if this view was hidden before
            // being reused.
            ViewVisibilityKt.show(binding.mkAlbumTipView);
            binding.mkAlbumTipView.setTipIcon(R.drawable.biz_tip_empty_error);
            binding.mkAlbumTipView.setTipMessage("暂无内容");
            // Hiding the button leaves only the icon and message, with nothing in this row to tap.
            binding.mkAlbumTipView.setButtonVisible(false);
        }
    }
}
