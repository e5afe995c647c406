/*
 * Renders a heading row in a MultiType list: the delegate inflates the layout, and its static
 * Holder sets the title and shows a content line only when the item has content text.
 */
package com.lorretix.apps.mika.page.examine.recycler.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.drakeet.multitype.ItemViewDelegate;

import app.model2.FirstTitle;

public final class FirstTitleDelegate extends ItemViewDelegate<FirstTitle, FirstTitleDelegate.Holder> {

    /**
     * Binding goes through bindItem to the holder's bindData; the delegate keeps no state of its
     * own.
     */
    @Override
    public void onBindViewHolder(FirstTitleDelegate.Holder holder, FirstTitle item) {
        bindItem((Holder) holder, (FirstTitle) item);
    }

    public void bindItem(@NonNull FirstTitleDelegate.Holder h, @NonNull FirstTitle item) {
        h.bindData(item);
    }

    @NonNull
    @Override
    public FirstTitleDelegate.Holder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.mk_holder_examine_detail_first_title, parent, false);
        return new FirstTitleDelegate.Holder(view);
    }

    /**
     * Static because it has no callback and uses nothing from the delegate.
     */
    public static final class Holder extends RecyclerBaseHolder<FirstTitle> {
        @NonNull
        private final TextView titleView;

        @NonNull
        private final TextView contentView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.mk_examine_detail_first_title_text);
            this.contentView = itemView.findViewById(R.id.mk_examine_detail_first_title_content);
        }

        @Override
        public void bindData(@NonNull FirstTitle item) {
            this.titleView.setText(item.getTitle());
            View content = this.contentView;
            CharSequence contentText = item.getContent();
            // Null and empty content both hide the view, so "" gives GONE. Both branches set
            // visibility because holders are reused, and a row bound after one with content must
            // hide it again.
            boolean noContent = contentText == null || contentText.length() == 0;
            if (noContent) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                this.contentView.setText(item.getContent());
            }
        }
    }
}
