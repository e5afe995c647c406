/*
 * Renders the answer-count row of the question detail list. onCreateViewHolder inflates the row
 * and caches its one text view in Holder, and each bind goes from onBindViewHolder through
 * bindItem to Holder.bindData, which writes the count from the node into that view.
 */
package com.lorretix.apps.mika.page.qa.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.qa.model.QAAnswerCountNode;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

public final class QAAnswerCountHolder extends com.drakeet.multitype.ItemViewDelegate<QAAnswerCountNode, QAAnswerCountHolder.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's own size and margin attributes apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.mk_holder_qa_detail_item_answer_count, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull QAAnswerCountNode item) {
        bindItem(holder, item);
    }

    public void bindItem(Holder holder, QAAnswerCountNode item) {
        holder.bindData(item);
    }

    public final class Holder extends RecyclerBaseHolder<QAAnswerCountNode> {
        private final TextView countText;

        public Holder(@NonNull View itemView) {
            super(itemView);
            countText = itemView.findViewById(R.id.qa_detail_item_answer_count_text);
        }

        @Override
        public void bindData(QAAnswerCountNode data) {
            // The count is joined into fixed text by string concatenation, so a count of 5 shows
            // as 共5条回答.
            countText.setText("共" + data.getAllAnsCount() + "条回答");
        }
    }
}
