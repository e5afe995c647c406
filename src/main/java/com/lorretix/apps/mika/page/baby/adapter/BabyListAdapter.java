/*
 * Lists babies in a RecyclerView, one row each with an avatar, a name and a status/date
 * description. createHolder inflates the row binding, and bindHolder passes each BabyListItem to
 * Holder.bindData, which reads its BabyInfo and fills the views. A null item, or an item without
 * BabyInfo, leaves the row's previous content in place.
 */
package com.lorretix.apps.mika.page.baby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorretix.apps.mika.databinding.MkHolderBabyListItemBinding;
import com.lorretix.apps.mika.util.DateUtils;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.business.common.baby.BabyInfo;

import app.settings2.BabyInfoUtil;
import baby.list.BabyListItem;
import imageloader.ImageLoaderFacade;

public final class BabyListAdapter extends RecyclerBaseAdapter<BabyListAdapter.Holder, BabyListItem> {

    public BabyListAdapter(Context ctx) {
        super(ctx);
    }

    @NonNull
    @Override
    protected Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(MkHolderBabyListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void bindHolder(@NonNull Holder holder, int position, BabyListItem item) {
        if (holder != null) {
            holder.bindData(item);
        }
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its enclosing adapter.
     */
    public final class Holder extends RecyclerBaseHolder<BabyListItem> {

        private final MkHolderBabyListItemBinding binding;
        public Holder(MkHolderBabyListItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
        @Override
        public void bindData(BabyListItem item) {
            if (null != item) {
                BabyInfo babyInfo = item.getBabyInfo();
                if (null != babyInfo) {
                    CharSequence head = babyInfo.getHead();
                    // A null or empty head loads the bundled avatar drawable. Otherwise the head
                    // string is loaded as a URI with that drawable as placeholder, both cropped
                    // and circular.
                    if (head == null || head.length() == 0) {
                        ImageLoaderFacade.builderFor(this.binding.mkBabyListItemIconSv).setResourceId(R.drawable.mk_mika_avatar).setPlaceholderResId(R.drawable.mk_mika_avatar).setProgressScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCircle(true).load();
                    } else {
                        ImageLoaderFacade.builderFor(this.binding.mkBabyListItemIconSv).setUri(babyInfo.getHead()).setPlaceholderResId(R.drawable.mk_mika_avatar).setProgressScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setCircle(true).load();
                    }
                    CharSequence name = babyInfo.getName();
                    // A null or empty name falls back to the mk_baby string resource.
                    this.binding.mkBabyListItemNameTv.setText(name == null || name.length() == 0 ? mContext.getString(R.string.mk_baby) : babyInfo.getName());
                    // The day count from BabyInfoUtil, with 0 and 293 passed as given, goes with
                    // the status and timestamp to DateUtils.formatRange to build the description
                    // text.
                    int remainingDays = BabyInfoUtil.getDayCountWithLimit(babyInfo, 0, 293);
                    this.binding.mkBabyListItemDescTv.setText(DateUtils.INSTANCE.formatRange(babyInfo.getStatus(), babyInfo.getTimestamp(), remainingDays));
                }
            }
        }
    }
}
