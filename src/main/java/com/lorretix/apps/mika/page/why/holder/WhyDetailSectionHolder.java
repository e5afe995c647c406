/*
 * Shows WhyDetailSectionModel text rows. It dims every row except the one whose adapter position
 * equals the value from positionProvider, and it forwards row taps to clickListener. The delegate
 * keeps both callbacks. onCreateViewHolder builds a Holder over an inflated binding, and
 * onBindViewHolder goes through bindItem to Holder.bind. bind asks the provider on every call, so
 * a new highlight only appears on rows that are bound again.
 */
package com.lorretix.apps.mika.page.why.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mika.databinding.MkWidgetWhyDetailSectionItemBinding;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.drakeet.multitype.MultiTypeAdapter;
import com.drakeet.multitype.ItemViewDelegate;

import kotlin.jvm.functions.Function0;
import app.click.DebouncedClickListener;
import why.model.WhyDetailSectionModel;

public final class WhyDetailSectionHolder extends ItemViewDelegate<WhyDetailSectionModel, WhyDetailSectionHolder.Holder> {
    /**
     * Asked once per bind; its result is compared with the holder's own binding adapter position
     * to choose the highlighted row.
     */
    private final Function0<Integer> positionProvider;
    private final RecyclerBaseAdapter.OnItemClickListener<WhyDetailSectionModel> clickListener;

    public WhyDetailSectionHolder(Function0<Integer> positionProvider, RecyclerBaseAdapter.OnItemClickListener<WhyDetailSectionModel> clickListener) {
        this.positionProvider = positionProvider;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, WhyDetailSectionModel item) {
        bindItem((Holder) holder, (WhyDetailSectionModel) item);
    }

    public final RecyclerBaseAdapter.OnItemClickListener<WhyDetailSectionModel> getClickListener() {
        return clickListener;
    }

    public final Function0<Integer> getPositionProvider() {
        return positionProvider;
    }

    public void bindItem(Holder holder, WhyDetailSectionModel item) {
        holder.bind(item);
    }

    @Override
    public Holder onCreateViewHolder(Context context, ViewGroup parent) {
        return new Holder(
                getAdapter(),
                MkWidgetWhyDetailSectionItemBinding.inflate(LayoutInflater.from(context), parent, false)
        );
    }

    public final class Holder extends RecyclerBaseHolder<WhyDetailSectionModel> {
        private final MultiTypeAdapter adapter;
        private final MkWidgetWhyDetailSectionItemBinding binding;

        public Holder(MultiTypeAdapter adapter, MkWidgetWhyDetailSectionItemBinding binding) {
            super(binding.getRoot());
            this.adapter = adapter;
            this.binding = binding;
        }

        /**
         * Static helper that takes the outer and inner instances as arguments. It reports the
         * row's root view, the item captured at bind, and the holder's binding adapter position as
         * read at click time rather than at bind time. The view argument is not passed on.
         */
        private static final void onItemClick(
                WhyDetailSectionHolder outerThis,
                Holder innerThis,
                WhyDetailSectionModel item,
                View view
        ) {
            RecyclerBaseAdapter.OnItemClickListener<WhyDetailSectionModel> listener = outerThis.getClickListener();
            View root = innerThis.binding.getRoot();
            listener.onItemClick(root, innerThis.getBindingAdapterPosition(), item);
        }

        @Override
        public void bind(WhyDetailSectionModel item) {
            // the highlighted section is the one at the provided position
            boolean highlighted = getPositionProvider().invoke().intValue() == getBindingAdapterPosition();
            binding.whyDetailContent.setAlpha(highlighted ? 1.0f : 0.5f);
            // Every section's text gets a trailing newline, which adds an empty line under it.
            binding.whyDetailContent.setText(item.getText() + '\n');
            View root = binding.getRoot();
            // Each bind installs a new debounced listener in place of the old one, so the item
            // captured in the click is always the one from the latest bind.
            root.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onItemClick(
                            WhyDetailSectionHolder.this,
                            Holder.this,
                            item,
                            it
                    );
                }
            }));
        }
    }
}
