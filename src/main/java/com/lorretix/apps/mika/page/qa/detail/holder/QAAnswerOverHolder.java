/*
 * Renders the closing row of the question detail list from an answer-over node. onCreateViewHolder
 * inflates the row and caches its text view, and every bind forwards through bindItem to
 * Holder.bindData, which copies the node's text into that view, so a recycled row keeps no other
 * state.
 */
package com.lorretix.apps.mika.page.qa.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

import app.qa.model.QAAnswerOverNode;

public final class QAAnswerOverHolder extends com.drakeet.multitype.ItemViewDelegate<QAAnswerOverNode, QAAnswerOverHolder.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mk_holder_qa_detail_item_over, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull QAAnswerOverNode item) {
        bindItem(holder, item);
    }

    public void bindItem(Holder holder, QAAnswerOverNode item) {
        holder.bindData(item);
    }

    public final class Holder extends RecyclerBaseHolder<QAAnswerOverNode> {
        private final TextView overText;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // Found once per holder; the id must exist in the over-row layout, or overText is null
            // and bindData fails.
            overText = itemView.findViewById(R.id.qa_detail_item_over_text);
        }

        @Override
        public void bindData(QAAnswerOverNode data) {
            // The text is shown exactly as the node carries it, so whoever builds the node decides
            // the message.
            overText.setText(data.getText());
        }
    }
}
