package com.lorretix.baf.ui.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of the BAF lists: binds one item of type T to its item view.
 */
public class RecyclerBaseHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected Context mContext;
    protected OnClickRefreshListener onClickRefreshListener;

    public RecyclerBaseHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Shows the item; holders override this or bindData.
     */
    public void bind(T data) {
    }

    public void bindData(T data) {
        bind(data);
    }

    /** Clicks on views the holder listens to; holders override it. */
    @Override
    public void onClick(View v) {
    }

    /** The item came on screen (reported by the adapter's exposure listener). */
    public void onExposureStart(T data, RecyclerView parent, View view, int position, int exposurePosition) {
    }

    /** The item left the screen after duration ms. */
    public void onExposureEnd(T data, RecyclerView parent, View view, int position, int exposurePosition, long duration) {
    }

    public void setOnClickRefreshListener(OnClickRefreshListener listener) {
        onClickRefreshListener = listener;
    }

    /**
     * Called by an error or empty item when its refresh button is clicked.
     */
    public interface OnClickRefreshListener {
        void onClickRefresh(View itemView, View button);
    }
}
