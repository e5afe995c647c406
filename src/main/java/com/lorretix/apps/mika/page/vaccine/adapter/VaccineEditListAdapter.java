/*
 * Binds a list of VaccineListModel items to RecyclerView rows, where each row is a
 * VaccineEditHolder that renders its own item through bindData.
 */
package com.lorretix.apps.mika.page.vaccine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lorretix.apps.mika.page.vaccine.adapter.holder.VaccineEditHolder;
import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

/**
 * @ClassName: VaccineEditListAdapter
 */
public final class VaccineEditListAdapter extends RecyclerBaseAdapter<RecyclerBaseHolder<VaccineListModel>, VaccineListModel> {

    public VaccineEditListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerBaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same kind of holder, built with the adapter's
        // mContext.
        return VaccineEditHolder.Companion.createHolder(mContext, parent);
    }

    @Override
    protected void onBindHolder(RecyclerBaseHolder holder, int realPosition, VaccineListModel data) {
        // A null holder is skipped instead of being bound.
        if (holder != null) {
            holder.bindData(data);
        }
    }
}
