/*
 * Renders one sub-row of a grouped, expandable check list in a MultiType list: the delegate
 * inflates the layout and passes each CheckSubItem to an inner Holder. bindData first styles the
 * row by its place in the group. The first row shows the group title with a top-rounded background
 * and a top margin, the last row gets a bottom-rounded background, and others are plain white. It
 * then draws the name, expand state, switch and detail link, and installs handlers that change the
 * item and rebind it.
 */
package com.lorretix.apps.mika.page.examine.recycler.delegate;

import android.content.Context;
import android.graphics.Color;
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
import app.model2.CheckSubItem;

public final class CheckSubItemDelegate extends ItemViewDelegate<CheckSubItem, CheckSubItemDelegate.Holder> {
    /**
     * Optional; when null, the detail tap is ignored.
     */
    @Nullable
    private final DetailCallback detailListener;

    public CheckSubItemDelegate(@Nullable DetailCallback detailListener) {
        this.detailListener = detailListener;
    }

    @Override
    public void onBindViewHolder(CheckSubItemDelegate.Holder holder, CheckSubItem item) {
        bindItem((Holder) holder, (CheckSubItem) item);
    }

    @Nullable
    public final DetailCallback getDetailListener() {
        return this.detailListener;
    }

    public void bindItem(@NonNull CheckSubItemDelegate.Holder h, @NonNull CheckSubItem item) {
        h.bindData(item);
    }

    @NonNull
    @Override
    public CheckSubItemDelegate.Holder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.mk_holder_examine_detail_check_sub_item, parent, false);
        return new CheckSubItemDelegate.Holder(view);
    }

    /**
     * Inner so its handlers can read the enclosing delegate's detail callback.
     */
    public  final class Holder extends RecyclerBaseHolder<CheckSubItem> {
        @NonNull
        private final TextView titleView;
        @NonNull
        private final TextView nameView;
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
            this.titleView = itemView.findViewById(R.id.mk_examine_detail_check_sub_item_title);
            this.nameView = itemView.findViewById(R.id.mk_examine_detail_check_sub_item_name);
            this.clickView = itemView.findViewById(R.id.mk_examine_detail_check_sub_item_click);
            this.arrowView = itemView.findViewById(R.id.mk_examine_detail_check_sub_item_arrow);
            this.switchView = itemView.findViewById(R.id.mk_examine_detail_check_sub_item_switch);
            this.detailView = itemView.findViewById(R.id.mk_examine_detail_check_sub_item_detail);
            this.contentView = itemView.findViewById(R.id.mk_examine_detail_check_sub_item_content);
        }

        @Override
        public void bindData(@NonNull CheckSubItem item) {

            // Assumes the item view's layout params are RecyclerView.LayoutParams; the margin is
            // changed on this object directly.
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // An item flagged both first and last takes only this branch and gets the top-rounded
            // background. Each branch sets title visibility, background and top margin, since a
            // reused holder may carry the previous item's styling.
            if (item.isFirst()) {
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setText(item.getTitle());
                this.itemView.setBackgroundResource(R.drawable.mk_round_rectangle_ffffff_12dp_top_solid);
                lp.topMargin = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
            } else if (item.isLast()) {
                this.titleView.setVisibility(View.GONE);
                this.itemView.setBackgroundResource(R.drawable.mk_round_rectangle_ffffff_12dp_bottom_solid);
                lp.topMargin = 0;
            } else {
                this.titleView.setVisibility(View.GONE);
                this.itemView.setBackgroundColor(Color.WHITE);
                lp.topMargin = 0;
            }

            // The name is set for every position, while the title appears only on the first row.
            this.nameView.setText(item.getName());

            View content = this.contentView;
            boolean collapsed = item.isCollapsed();
            // Collapsed rows hide the content and keep the arrow at 0 degrees; expanded rows
            // rotate it to 180 and fill in the content text.
            int contentVisibility = (collapsed ? View.GONE : View.VISIBLE);
            if (collapsed) {
                this.arrowView.setRotation(0.0F);
            } else {
                this.arrowView.setRotation(180.0F);
                this.contentView.setText(item.getContent());
            }

            content.setVisibility(contentVisibility);
            // The switch replaces the arrow for switchable items and is selected when the state is
            // 1; the click area still toggles collapse either way.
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
            // A null or empty detail hides the link; otherwise the link shows a fixed resource
            // label, and the detail text itself is sent only on tap.
            boolean noDetail = detailText == null || detailText.length() == 0;
            if (noDetail) {
                detail.setVisibility(View.GONE);
            } else {
                detail.setVisibility(View.VISIBLE);
                this.detailView.setText(this.mContext.getString(R.string.mk_examine_indicator_detail));
            }

            // Tapping flips the collapsed flag on the bound item and rebinds, so the row redraws
            // from the new state.
            this.clickView.setOnClickListener(new DebouncedClickListener((v) -> {
                item.setCollapsed(!item.isCollapsed());
                this.bindData(item);
            }));
            this.switchView.setOnClickListener(new DebouncedClickListener((v) -> {
                if (!item.isSwitchable()) {
                    return;
                }
                // The toggle maps 0 to 1 and any other value to 0, then rebinds so the switch
                // selection follows.
                item.setSwitchState(item.getSwitchState() == 0 ? 1 : 0);
                this.bindData(item);
            }));
            this.detailView.setOnClickListener(new DebouncedClickListener((v) -> {
                DetailCallback listener = CheckSubItemDelegate.this.getDetailListener();
                if (listener != null) {
                    // Sends the item's title, not its name, with a fixed suffix, along with the
                    // raw detail text.
                    listener.invoke(item.getTitle() + "  指标详解", item.getDetail());
                }

            }));
        }
    }
}
