/*
 * Backs a selectable list of labelled options: each item is a pair whose first string is the row
 * text, and the adapter keeps one selected index that each holder compares with its own position
 * while binding. The selection is only read during bind, so rows already on screen change their
 * highlighted state only when they are bound again.
 */
package com.lorretix.apps.mika.page.cry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorretix.apps.mika.databinding.MkDialogCryChoseItemBinding;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

import kotlin.Pair;

public final class ChoseCryAdapter
        extends RecyclerBaseAdapter<ChoseCryAdapter.ChoseItemHolder, Pair<? extends String, ? extends String>> {
    /**
     * Index of the highlighted row; it starts at -1, so no bound row is highlighted until a caller
     * sets one.
     */
    private int selectedPosition = -1;

    public ChoseCryAdapter(Context context) {
        super(context);
    }

    public final class ChoseItemHolder extends RecyclerBaseHolder<Pair<? extends String, ? extends String>> {
        private final MkDialogCryChoseItemBinding binding;

        public ChoseItemHolder(View itemView) {
            super(itemView);
            binding = MkDialogCryChoseItemBinding.bind(itemView);
        }

        @Override
        public void bind(Pair<? extends String, ? extends String> data) {
            super.bind(data);
            binding.tvCryChoseItem.setText(data != null ? data.getFirst() : null);
            binding.tvCryChoseItem.setSelected(getAbsoluteAdapterPosition() == getSelectedPosition());
        }
    }

    @Override
    protected ChoseItemHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView adds the row to its parent itself.
        View itemView = inflater.inflate(R.layout.mk_dialog_cry_chose_item, parent, false);
        return new ChoseItemHolder(itemView);
    }

    @Override
    protected void bindHolder(ChoseItemHolder holder, int position, Pair<? extends String, ? extends String> data) {
        if (holder != null) {
            holder.bind(data);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
