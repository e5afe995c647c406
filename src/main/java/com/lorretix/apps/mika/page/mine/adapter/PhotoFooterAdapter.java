/*
 * Paging footer that reflects the load state of the next page. While a page is loading it puts its
 * RecyclerMoreLayout root into the loading state. For any other state it shows the default state.
 */
package com.lorretix.apps.mika.page.mine.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.paging.LoadState;
import androidx.paging.LoadStateAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mika.databinding.MkHolderMikaPhotoFooterBinding;
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout;

public final class PhotoFooterAdapter extends LoadStateAdapter<PhotoFooterAdapter.Holder> {
    @Override
    public void onBindViewHolder(Holder holder, LoadState loadState) {
        // Error and not-loading states both fall through to the default state.
        if (loadState instanceof LoadState.Loading) {
            holder.getBinding().getRoot().setState(RecyclerMoreLayout.State.STATE_LOADING);
        } else {
            holder.getBinding().getRoot().setState(RecyclerMoreLayout.State.STATE_DEFAULT);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, LoadState loadState) {
        return new Holder(MkHolderMikaPhotoFooterBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    public int getStateViewType(LoadState loadState) {
        // Every load state returns the same view type, so the footer holder is rebound rather than
        // recreated when the state changes.
        return -100;
    }

    public final class Holder extends RecyclerView.ViewHolder {

        private final MkHolderMikaPhotoFooterBinding binding;

        public Holder(MkHolderMikaPhotoFooterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final MkHolderMikaPhotoFooterBinding getBinding() {
            return this.binding;
        }
    }
}
