/*
 * Shows one row per baby with the baby's name and a single button whose label, selected state and
 * action depend on whether the item has a non-empty voice id. The adapter keeps two callbacks.
 * Each holder stores the item it last bound, and a debounced click on the button reads that item's
 * voice id at click time: it calls the create callback when there is no voice and the delete
 * callback otherwise. Both callbacks receive the item and the holder's current adapter position.
 */
package com.lorretix.apps.mika.page.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.click.DebouncedClickListener;
import app.photo.data.BabyVoiceItem;

import com.lorretix.apps.mika.databinding.MkHolderBabyVoiceItemBinding;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.business.common.baby.BabyInfo;

public final class BabyVoiceListAdapter extends RecyclerBaseAdapter<BabyVoiceListAdapter.Holder, BabyVoiceItem> {
    /**
     * Called with the item and its position when the row has no voice id.
     */
    private final Function2<BabyVoiceItem, Integer, Unit> onCreateClick;
    /**
     * Called with the item and its position when the row has a non-empty voice id.
     */
    private final Function2<BabyVoiceItem, Integer, Unit> onDeleteClick;

    public BabyVoiceListAdapter(Context context, Function2<BabyVoiceItem, Integer, Unit> onCreateClick, Function2<BabyVoiceItem, Integer, Unit> onDeleteClick) {
        super(context);
        this.onCreateClick = onCreateClick;
        this.onDeleteClick = onDeleteClick;
    }

    public final Function2<BabyVoiceItem, Integer, Unit> getOnCreateClick() {
        return this.onCreateClick;
    }

    public final Function2<BabyVoiceItem, Integer, Unit> getOnDeleteClick() {
        return this.onDeleteClick;
    }

    @Override
    protected Holder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        return new Holder(MkHolderBabyVoiceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindHolder(Holder holder, int position, BabyVoiceItem item) {
        if (holder != null) {
            holder.bindData(item);
        }
    }

    public final class Holder extends RecyclerBaseHolder<BabyVoiceItem> {

        private final MkHolderBabyVoiceItemBinding binding;

        private BabyVoiceItem voiceItem;

        public Holder(MkHolderBabyVoiceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener passes both the holder and the outer adapter to the static handler,
            // which looks up the callbacks through the adapter.
            binding.mkBabyVoiceItemDelete.setOnClickListener(new DebouncedClickListener(v -> onDeleteClicked(Holder.this, BabyVoiceListAdapter.this, v)));
        }

        // Without a recorded voice the button creates one, otherwise it deletes it.
        private static final void onDeleteClicked(Holder holder, BabyVoiceListAdapter adapter, View v) {
            // The item is read at click time, so the row's latest bind decides the action; a null
            // item counts as having no voice and reaches the create callback as null.
            BabyVoiceItem item = holder.voiceItem;
            CharSequence voiceId = item != null ? item.getVoiceId() : null;
            if (voiceId == null || voiceId.length() == 0) {
                Function2<BabyVoiceItem, Integer, Unit> onCreateClick = adapter.getOnCreateClick();
                if (onCreateClick != null) {
                    // getBindingAdapterPosition can be RecyclerView.NO_POSITION if the row is
                    // being removed, and that value is passed on unchanged.
                    onCreateClick.invoke(holder.voiceItem, holder.getBindingAdapterPosition());
                }
            } else {
                Function2<BabyVoiceItem, Integer, Unit> onDeleteClick = adapter.getOnDeleteClick();
                if (onDeleteClick != null) {
                    onDeleteClick.invoke(holder.voiceItem,
                            holder.getBindingAdapterPosition());
                }
            }
        }

        @Override
        public void bindData(BabyVoiceItem voiceItem) {
            // Stored so that the click handler acts on the item that is currently shown.
            this.voiceItem = voiceItem;

            BabyInfo babyInfo = voiceItem != null ? voiceItem.getBabyInfo() : null;
            CharSequence name = babyInfo != null ? babyInfo.getName() : null;

            // A null or empty name falls back to the default baby string.
            this.binding.mkBabyVoiceItemName.setText(name == null || name.length() == 0 ? getContext().getString(R.string.mk_baby) : name);

            CharSequence voiceId = voiceItem != null ? voiceItem.getVoiceId() : null;
            // The same empty test as in the click handler, so that the label always matches the
            // action the click takes.
            boolean hasVoice = voiceId != null && voiceId.length() != 0;
            if (hasVoice) {
                this.binding.mkBabyVoiceItemDelete.setText(getContext().getString(R.string
                        .mk_voice_delete));
            } else {
                this.binding.mkBabyVoiceItemDelete.setText(getContext().getString(R.string
                        .mk_voice_create));
            }

            // The button is selected exactly when it reads as delete.
            this.binding.mkBabyVoiceItemDelete.setSelected(hasVoice);
        }
    }
}
