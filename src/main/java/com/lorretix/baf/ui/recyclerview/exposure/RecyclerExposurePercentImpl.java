/*
 * Adds a per-row exposure percentage to the base tracking and reports it, with a scroll direction
 * code, to an OnExposurePercentListener. ExposureCalculator computes the percentage when an
 * entry's exposure starts and for every visible entry on each scroll, and it is zeroed when the
 * exposure ends. scrollDirection is kept current by a RecyclerScrollDirectionListener attached
 * next to the base scroll listener; subclasses read both fields.
 */
package com.lorretix.baf.ui.recyclerview.exposure;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.init2.AppContext;

import exposure.ExposureCalculator;

public class RecyclerExposurePercentImpl extends RecyclerExposureImpl {
    protected static final String PERCENT_TAG = "RecyclerExposurePercentImpl";

    protected OnExposurePercentListener percentListener;
    protected int scrollDirection;
    protected boolean countFullArea;

    private RecyclerScrollDirectionListener directionListener;

    public RecyclerExposurePercentImpl() {
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // The old direction listener must come off the old recycler before the base call
        // overwrites the recyclerView field.
        if (null != this.recyclerView && null != directionListener) {
            this.recyclerView.removeOnScrollListener(directionListener);
        }
        super.attachToRecyclerView(recyclerView);
        directionListener = new RecyclerScrollDirectionListener() {
            @Override
            void onScrollDirectionChanged(RecyclerView rc, int scrollStatus) {
                scrollDirection = scrollStatus;
            }
        };
        recyclerView.addOnScrollListener(directionListener);
    }

    @Override
    public void release() {
        if (null != recyclerView && null != directionListener) {
            recyclerView.removeOnScrollListener(directionListener);
        }
        super.release();
    }

    @Override
    protected void onExposureEnd(View v, int position, int style) {
        // The base report runs first, while the entry still has its start time; the percentage is
        // then zeroed on the entry so subclasses see the ended state.
        super.onExposureEnd(v, position, style);
        ExposureEntry entity = entityStore.getEntity(position);
        if (null != entity) {
            entity.exposurePercent = 0;
            notifyExposurePercent(entity.view, entity.position, style, scrollDirection, 0);
        }
    }

    @Override
    protected void onExposureStart(View view, int position, int style) {
        super.onExposureStart(view, position, style);
        ExposureEntry entity = entityStore.getEntity(position);
        if (null != entity) {
            // Computed after the base call, using the shared visibleRect and countFullArea.
            entity.exposurePercent = ExposureCalculator.getExposurePercent(entity.view, visibleRect, countFullArea);
            notifyExposurePercent(entity.view, entity.position, style, scrollDirection, entity.exposurePercent);

        }
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView rc, int dx, int dy) {
        // Percentages are refreshed for every visible entry and reported with exposure style 5;
        // hidden entries keep their last value.
        super.onRecyclerScrolled(rc, dx, dy);
        ExposureEntry entity = null;
        for (int i = 0, count = entityStore.size(); i < count; i++) {
            entity = entityStore.getEntityAt(i);
            if (null != entity && true == entity.visible) {
                entity.exposurePercent = ExposureCalculator.getExposurePercent(entity.view, visibleRect, countFullArea);
                notifyExposurePercent(entity.view, entity.position, 5, scrollDirection, entity.exposurePercent);
            }
        }

    }

    protected void notifyExposurePercent(View view, int position, int exposureStatus, int scrollDirection, int exposurePercent) {
        if (AppContext.debug)
            Log.d(PERCENT_TAG, "onExposurePercent position=[" + position + "];exposureStyle=[" + exposureStatus + "];scrollDirection=[" + scrollDirection + "];exposurePercent=[" + exposurePercent + "];");
        // Copied once so the check and the call use the same listener reference.
        final OnExposurePercentListener tempPercentListener = percentListener;
        if (null != tempPercentListener) {
            tempPercentListener.onExposurePercentChanged(recyclerView, view, position, exposureStatus, scrollDirection, exposurePercent);
        }
    }

    public void setPercentListener(OnExposurePercentListener listener) {
        percentListener = listener;
    }

    public interface OnExposurePercentListener {
        void onExposurePercentChanged(RecyclerView rc, View v, int position, int exposureStyle, int scrollDirection, int exposurePercent);
    }
}
