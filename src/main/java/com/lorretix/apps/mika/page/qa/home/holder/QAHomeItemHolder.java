/*
 * Renders one question card of the Q&A home feed from a FeedItem: title, the asker's age
 * description and the answer count, and makes the whole card open that question's detail screen.
 * Holder creation inflates the card and caches its three text views, and each bind refreshes them
 * and replaces the card's click listener.
 */
package com.lorretix.apps.mika.page.qa.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.ViewKt;
import androidx.recyclerview.widget.RecyclerView;

import app.click.DebouncedClickListener;
import app.navigation.AppNavigator;
import feed.FeedItem;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

import kotlin.text.StringsKt;

public final class QAHomeItemHolder extends com.drakeet.multitype.ItemViewDelegate<FeedItem, QAHomeItemHolder.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mk_holder_qa_home_item, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull FeedItem item) {
        bindItem(holder, item);
    }

    public void bindItem(Holder holder, FeedItem item) {
        holder.bindData(item);
    }

    public final class Holder extends RecyclerBaseHolder<FeedItem> {
        private final TextView ageDescText;
        private final TextView titleText;
        private final TextView commonCountText;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ageDescText = itemView.findViewById(R.id.qa_home_item_age_desc_tv);
            titleText = itemView.findViewById(R.id.qa_home_item_title);
            commonCountText = itemView.findViewById(R.id.qa_home_item_common_count_tv);
        }

        @Override
        public void bindData(FeedItem data) {
            // A null item returns early, so a recycled card keeps the texts and click listener
            // from its previous item.
            if (data == null) {
                return;
            }
            titleText.setText(data.getTitle());
            ageDescText.setText(data.getUserAgeDesc());
            // A blank count falls back to zero: an empty or all-space count shows 共0条回答, while "7"
            // shows 共7条回答.
            if (StringsKt.isBlank(data.getCommentCount())) {
                commonCountText.setText("共0条回答");
            } else {
                commonCountText.setText("共" + data.getCommentCount() + "条回答");
            }
            // The listener captures this item's id and is reset on every bind so a recycled card
            // opens the right question; the nav controller is found from the view tree at tap
            // time, so the card must sit inside a navigation host.
            itemView.setOnClickListener(new DebouncedClickListener(v -> AppNavigator.INSTANCE.openQADetail(ViewKt.findNavController(itemView), data.getId())));
        }
    }
}
