/*
 * Adapter for the record album list: each TopPhotoItem becomes one row with a title, a time and a
 * cover taken from its first image. The base adapter calls onCreateHolder to inflate the row and
 * wrap it in a view-binding holder, and onBindHolder to hand the item at a position to that
 * holder's bindData.
 */
package com.lorretix.apps.mika.page.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.baby.ImageListBean;
import app.baby.TopPhotoItem;

import com.lorretix.apps.mika.databinding.MkRecordItemAlbumBinding;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

import imageloader.ImageLoaderFacade;

import kotlin.collections.CollectionsKt;

public final class RecordAlbumAdapter extends RecyclerBaseAdapter<RecyclerBaseHolder<TopPhotoItem>, TopPhotoItem> {

    public RecordAlbumAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected RecyclerBaseHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.mk_record_item_album, parent, false);
        return new RecordAlbumPhotoHolder(itemView);
    }

    @Override
    protected void onBindHolder(RecyclerBaseHolder<TopPhotoItem> holder, int position, TopPhotoItem data) {
        // A null holder is skipped without error, as is a null item inside bindData.
        if (holder != null) {
            holder.bindData(data);
        }
    }

    public final class RecordAlbumPhotoHolder extends RecyclerBaseHolder<TopPhotoItem> {

        private final MkRecordItemAlbumBinding binding;

        public RecordAlbumPhotoHolder(@NonNull View itemView) {
            super(itemView);
            // bind attaches to the view that was already inflated, so the binding fields are the
            // views of mk_record_item_album.
            binding = MkRecordItemAlbumBinding.bind(itemView);
        }

        @Override
        public void bindData(TopPhotoItem data) {
            if (data == null) {
                return;
            }
            binding.mkRecordTvAlbumTitle.setText(data.getTitle());
            binding.mkRecordTvAlbumTime.setText(data.getTime());
            // getOrNull returns null for an empty image list, so an album with no images skips the
            // cover load.
            ImageListBean firstImage = CollectionsKt.getOrNull(data.getImages(), 0);
            if (firstImage != null) {
                ImageLoaderFacade.builderFor(binding.mkRecordIvAlbumCover)
                        .setPlaceholderResId(R.color.mk_color_EDEEF6)
                        .setUri(firstImage.getUrl())
                        .load();
            }
        }
    }

}
