/*
 * Lists report types as full-width, centered text rows and tracks at most one selected row.
 * toggleSelection updates selectedPosition and rebinds the whole list. onBindViewHolder styles the
 * row at that position as selected (bold text, accent color and background) and every other row as
 * plain. getSelectedItem reads the item at the stored position, so its result follows the last
 * toggle.
 */
package com.lorretix.apps.mika.report;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

/**
 * 功能描述：举报类型适配器
 */
public final class ReportAdapter extends RecyclerBaseAdapter<RecyclerBaseHolder<ReportTypeBean>, ReportTypeBean> {
    /**
     * -1 means no row is selected; any other value is an index into the adapter's items.
     */
    private int selectedPosition = -1;

    public ReportAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected RecyclerBaseHolder createHolder(ViewGroup parent, int viewType) {
        // Each row is a plain TextView built in code. Its height comes from a dimension resource
        // and its text size is applied in pixels, so the resource value is used exactly as
        // resolved.
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.dp_48)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_16));
        textView.setGravity(Gravity.CENTER);
        return new RecyclerBaseHolder<>(textView);
    }

    public final ReportTypeBean getSelectedItem() {
        return (ReportTypeBean) getItem(selectedPosition);
    }

    @Override
    protected void onBindViewHolder(RecyclerBaseHolder holder, int position, ReportTypeBean item) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(item.getSeason());
        // Both branches set boldness, color and background, so a recycled view never keeps another
        // row's selected look.
        if (position == selectedPosition) {
            textView.getPaint().setFakeBoldText(true);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.mk_color_FF5860));
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.mk_round_rectangle_ffeeef_24dp_solid));
        } else {
            textView.getPaint().setFakeBoldText(false);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.mk_color_1F1F1F));
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.mk_round_rectangle_eef0fa_24dp_solid));
        }
    }

    /**
     * 选中目标条目，再次点击已选中条目则取消选中
     *
     * @param position 目标条目索引
     */
    public final void toggleSelection(int position) {
        // Example: with row 3 selected, toggleSelection(3) clears the selection to -1, and
        // toggleSelection(5) moves it to 5. The full notifyDataSetChanged redraws both the old and
        // the new row.
        selectedPosition = position == selectedPosition ? -1 : position;
        notifyDataSetChanged();
    }
}
