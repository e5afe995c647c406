/*
 * Supplies hospital rows to a RecyclerView list. It inflates each row layout into a
 * HospitalSelHolder and, before every bind, hands the holder the current search keyword and
 * selected position so the row can highlight matches and shade itself.
 */
package com.lorretix.apps.mika.location.hospital;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;

/**
 * 医院选择适配器
 */
public final class HospitalSelAdapter extends RecyclerBaseAdapter<HospitalSelHolder, HospitalInfo> {

    private String keyword;

    /**
     * Adapter position of the chosen row. It is -1 until set, so no row matches it and every row
     * gets the unselected background.
     */
    private int selectedPosition = -1;

    public HospitalSelAdapter(@NonNull Context context) {
        super(context);
    }

    public final void setKeyword(@Nullable String keyword) {
        this.keyword = keyword;
    }

    /**
     * Only stores the index. Rows already on screen keep their background until the adapter binds
     * them again.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final HospitalInfo getSelectedItem() {
        return getItem(selectedPosition);
    }

    @Override
    protected HospitalSelHolder onCreateHolder(ViewGroup parent, int viewType) {
        View contentView = inflate(R.layout.mk_dialog_fragment_hospital_sel_item, parent, false);
        return new HospitalSelHolder(contentView);
    }

    @Override
    protected void onBindViewHolder(HospitalSelHolder holder, int position, HospitalInfo item) {
        // Keyword and selection must reach the holder before bind, since bind reads both to build
        // the row.
        if (holder != null) {
            holder.setSelectedPosition(selectedPosition);
        }
        if (holder != null) {
            holder.setKeyword(keyword);
        }
        if (holder != null) {
            holder.bind(item);
        }
    }
}
