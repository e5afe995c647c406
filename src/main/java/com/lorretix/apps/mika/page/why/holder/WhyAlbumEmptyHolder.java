/*
 * Shows a WhyError list item as an empty-state tip. onCreateViewHolder inflates the binding into a
 * Holder. Each bind passes through bindItem to Holder.bind, which makes the tip view visible and
 * fills it with one fixed icon and one fixed message. The WhyError itself is never read, so every
 * error item looks the same.
 */
package com.lorretix.apps.mika.page.why.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mika.databinding.MkWidgetWhyAlbumEmptyItemBinding;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.business.kotlin.extension.ViewVisibilityKt;
import com.drakeet.multitype.MultiTypeAdapter;
import com.drakeet.multitype.ItemViewDelegate;

import why.model.WhyError;

public final class WhyAlbumEmptyHolder extends ItemViewDelegate<WhyError, WhyAlbumEmptyHolder.Holder> {
    @Override
    public void onBindViewHolder(Holder holder, WhyError item) {
        bindItem((Holder) holder, (WhyError) item);
    }

    public void bindItem(Holder holder, WhyError item) {
        holder.bind(item);
    }

    @Override
    public Holder onCreateViewHolder(Context context, ViewGroup parent) {
        return new Holder(
                getAdapter(),
                MkWidgetWhyAlbumEmptyItemBinding.inflate(LayoutInflater.from(context), parent, false)
        );
    }

    public final class Holder extends RecyclerBaseHolder<WhyError> {
        private final MultiTypeAdapter adapter;
        private final MkWidgetWhyAlbumEmptyItemBinding binding;

        public Holder(MultiTypeAdapter adapter, MkWidgetWhyAlbumEmptyItemBinding binding) {
            super(binding.getRoot());
            this.adapter = adapter;
            this.binding = binding;
            // The background color is set once, when the holder is built, and bind never changes
            // it, so every bind of this holder reuses it.
            binding.mkAlbumTipView.setBgColorRes(R.color.mk_color_00000000);
        }

        @Override
        public void bind(WhyError item) {
            // Icon and message are set before showTip(false) is called. The same values are
            // applied on every bind, so a recycled holder shows the same tip.
            ViewVisibilityKt.show(binding.mkAlbumTipView);
            binding.mkAlbumTipView.setTipIcon(R.drawable.biz_tip_empty_error);
            binding.mkAlbumTipView.setTipMessage("暂无内容");
            binding.mkAlbumTipView.showTip(false);
        }
    }
}
