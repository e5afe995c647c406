/*
 * Renders an expandable check row inside a MultiType list: the delegate inflates the layout and
 * hands each CheckItem to an inner Holder, whose bindData draws the row from the item's state and
 * installs click handlers. Those handlers change the same item's collapsed flag or switch state
 * and call bindData again to redraw. The detail link forwards the item's title and detail text to
 * the optional callback held by the delegate.
 */
package com.lorretix.apps.mika.page.examine.recycler.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.drakeet.multitype.ItemViewDelegate;

import callback.DetailCallback;
import app.click.DebouncedClickListener;
import app.model2.CheckItem;

public final class CheckItemDelegate extends ItemViewDelegate<CheckItem, CheckItemDelegate.Holder> {

    /**
     * May be null, in which case the detail tap does nothing.
     */
    @Nullable
    private final DetailCallback detailListener;

    public CheckItemDelegate(@Nullable DetailCallback detailListener) {
        this.detailListener = detailListener;
    }

    @Override
    public void onBindViewHolder(CheckItemDelegate.Holder holder, CheckItem item) {
        bindItem((Holder) holder, (CheckItem) item);
    }

    @Nullable
    public final DetailCallback getDetailListener() {
        return this.detailListener;
    }

    public void bindItem(@NonNull CheckItemDelegate.Holder h, @NonNull CheckItem item) {
        h.bindData(item);
    }

    @NonNull
    @Override
    public CheckItemDelegate.Holder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.mk_holder_examine_detail_check_item, parent, false);
        return new CheckItemDelegate.Holder(view);
    }

    /**
     * Inner rather than static so its click handlers can reach the enclosing delegate's callback.
     */
    public final class Holder extends RecyclerBaseHolder<CheckItem> {
        @NonNull
        private final TextView titleView;
        @NonNull
        private final View clickView;
        @NonNull
        private final View arrowView;
        @NonNull
        private final ImageView switchView;
        @NonNull
        private final TextView detailView;

        @NonNull
        private final TextView contentView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.mk_examine_detail_check_item_title);
            this.clickView = itemView.findViewById(R.id.mk_examine_detail_check_item_click);
            this.arrowView = itemView.findViewById(R.id.mk_examine_detail_check_item_arrow);
            this.switchView = itemView.findViewById(R.id.mk_examine_detail_check_item_switch);
            this.detailView = itemView.findViewById(R.id.mk_examine_detail_check_item_detail);
            this.contentView = itemView.findViewById(R.id.mk_examine_detail_check_item_content);
        }

        @Override
        public void bindData(@NonNull CheckItem item) {
            this.titleView.setText(item.getTitle());
            View content = this.contentView;
            boolean collapsed = item.isCollapsed();
            // Content text is written only when the row is expanded; while collapsed, the view is
            // just hidden.
            int contentVisibility = (collapsed ? View.GONE : View.VISIBLE);
            if (collapsed) {
                this.arrowView.setRotation(0.0F);
            } else {
                this.arrowView.setRotation(180.0F);
                this.contentView.setText(item.getContent());
            }

            content.setVisibility(contentVisibility);
            // A switchable row shows the switch instead of the arrow, selected only when the
            // switch state is 1; both branches set both visibilities because holders are reused
            // across items.
            if (item.isSwitchable()) {
                this.switchView.setVisibility(View.VISIBLE);
                this.arrowView.setVisibility(View.GONE);
                this.switchView.setSelected(item.getSwitchState() == 1);
            } else {
                this.switchView.setVisibility(View.GONE);
                this.arrowView.setVisibility(View.VISIBLE);
            }

            View detail = this.detailView;
            CharSequence detailText = item.getDetail();
            boolean noDetail = detailText == null || detailText.length() == 0;
            if (noDetail) {
                detail.setVisibility(View.GONE);
            } else {
                detail.setVisibility(View.VISIBLE);
                // The detail view shows a fixed label from resources, not the detail text itself,
                // which is passed on only when tapped.
                this.detailView.setText(this.mContext.getString(R.string.mk_examine_indicator_detail));
            }

            // Listeners are replaced on each bind so they capture the item now bound. A tap flips
            // collapsed and rebinds: for example, collapsed true becomes false, the arrow turns to
            // 180 degrees and the content shows.
            this.clickView.setOnClickListener(new DebouncedClickListener(v -> {
                item.setCollapsed(!item.isCollapsed());
                this.bindData(item);
            }));
            this.switchView.setOnClickListener(new DebouncedClickListener(v -> {
                if (!item.isSwitchable()) {
                    return;
                }
                // State 0 becomes 1, and any other value becomes 0.
                item.setSwitchState(item.getSwitchState() == 0 ? 1 : 0);
                bindData(item);
            }));
            this.detailView.setOnClickListener(new DebouncedClickListener(v -> {
                DetailCallback listener = CheckItemDelegate.this.getDetailListener();
                if (listener != null) {
                    // The title gets a fixed suffix appended before going to the callback along
                    // with the raw detail text.
                    listener.invoke(item.getTitle() + "  指标详解", item.getDetail());
                }
            }));
        }
    }
}
