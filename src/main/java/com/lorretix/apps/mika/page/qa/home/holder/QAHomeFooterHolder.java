/*
 * Each FooterHolder is built once per inflated row and caches its text view, and every later bind
 * runs from onBindViewHolder through bindItem to bindData. bindData only replaces that one text,
 * so a recycled footer row carries no other state from an earlier item.
 */
package com.lorretix.apps.mika.page.qa.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

import feed.FeedEndItem;

/**
 * Binds a FeedEndItem to the horizontal footer layout and shows the item's text.
 */
public final class QAHomeFooterHolder extends com.drakeet.multitype.ItemViewDelegate<FeedEndItem, QAHomeFooterHolder.FooterHolder> {
    @NonNull
    @Override
    public FooterHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mk_holder_item_footer_horizontal, parent, false);
        return new FooterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FooterHolder holder, @NonNull FeedEndItem item) {
        bindItem(holder, item);
    }

    public void bindItem(FooterHolder holder, FeedEndItem item) {
        holder.bindData(item);
    }

    public final class FooterHolder extends RecyclerBaseHolder<FeedEndItem> {
        private final TextView footerText;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once in the constructor so binds avoid repeated view lookups; the id must
            // exist in the footer layout, or footerText is null and bindData fails.
            footerText = itemView.findViewById(R.id.horizontal_item_footer_text);
        }

        @Override
        public void bindData(FeedEndItem footerItem) {
            // Shows the item's text unchanged, so the feed code that builds the FeedEndItem
            // decides the footer message.
            footerText.setText(footerItem.getText());
        }
    }
}
