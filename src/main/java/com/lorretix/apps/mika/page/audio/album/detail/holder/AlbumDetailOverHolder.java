/*
 * Inflates the layout for the closing text row and sets the item's text into it.
 */
package com.lorretix.apps.mika.page.audio.album.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.album.AlbumDetailOverMode;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.drakeet.multitype.ItemViewDelegate;
import org.jetbrains.annotations.NotNull;

/**
 * Binds an AlbumDetailOverMode row that only shows its text; it has no clicks or playback state.
 */
public final class AlbumDetailOverHolder extends ItemViewDelegate<AlbumDetailOverMode, AlbumDetailOverHolder.Holder> {
    @Override
    public void onBindViewHolder(@NotNull Holder holder, @NotNull AlbumDetailOverMode item) {
        bindItem(holder, item);
    }

    public void bindItem(@NotNull Holder holder, @NotNull AlbumDetailOverMode item) {
        holder.bindData(item);
    }

    @Override
    public Holder onCreateViewHolder(@NotNull Context context, @NotNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.mk_holder_album_detail_item_over, parent, false);
        return new Holder(view);
    }

    public final class Holder extends RecyclerBaseHolder<AlbumDetailOverMode> {

        private final TextView titleView;

        public Holder(View itemView) {
            super(itemView);
            // The text view is looked up once when the holder is created, so each bind only sets
            // the text.
            titleView = (TextView) itemView.findViewById(R.id.album_detail_item_over_text);
        }

        @Override
        public void bindData(@NotNull AlbumDetailOverMode item) {
            titleView.setText(item.getText());
        }
    }
}
