/*
 * Multitype delegate for QAAnswerEmptyNode rows: it inflates a fixed layout into a
 * RecyclerBaseHolder and binds no data, so each row shows the layout just as it was inflated.
 */
package qa.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.drakeet.multitype.ItemViewDelegate;

import app.qa.model.QAAnswerEmptyNode;

public final class EmptyItemBinder extends ItemViewDelegate<QAAnswerEmptyNode, RecyclerBaseHolder> {
    @Override
    public RecyclerBaseHolder onCreateViewHolder(Context context, ViewGroup parent) {
        // false keeps the view unattached while still applying the parent's layout params;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mk_holder_qa_detail_item_empty, parent, false);
        return new RecyclerBaseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerBaseHolder holder, QAAnswerEmptyNode data) {

    }
}
