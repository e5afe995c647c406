/*
 * Picks one active row among the exposure entries and tells an OnExposureActiveListener when a row
 * becomes active or stops being active. The choice is rerun after each scroll, each startExposure
 * and each child attach, always after the parent has refreshed exposure percentages, so it sees
 * current numbers. The candidate is the visible entry above 70 percent with the highest
 * percentage, scanned in an order set by the scroll direction code. The active row keeps its place
 * while fully exposed, unless the candidate sits at an edge position, and ending its exposure
 * clears it.
 */
package com.lorretix.baf.ui.recyclerview.exposure;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.init2.AppContext;

public class RecyclerExposureCenterActiveImpl extends RecyclerExposurePercentImpl {
    protected static final String CENTER_ACTIVE_TAG = "RecyclerExposureCenterActiveImpl";

    protected OnExposureActiveListener activeListener;
    /* 框中Entity */
    private ExposureEntry centerActiveEntity;

    public RecyclerExposureCenterActiveImpl() {
    }

    @Override
    public void release() {
        super.release();
        activeListener = null;
    }

    @Override
    protected void onExposureEnd(View view, int position, int style) {
        // Runs after the parent has reported the end and zeroed the percentage, then drops the
        // active row if it is the one at this position.
        super.onExposureEnd(view, position, style);
        deactivateCenterAt(position);
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView rc, int dx, int dy) {
        super.onRecyclerScrolled(rc, dx, dy);
        // The parent has just recomputed percentages for all visible entries, so the choice below
        // uses fresh values.
        updateCenterActive();
    }

    @Override
    public void startExposure(int style, boolean hiddenOnly, boolean fullArea) {
        super.startExposure(style, hiddenOnly, fullArea);
        updateCenterActive();
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        super.onChildViewAttachedToWindow(view);
        updateCenterActive();
    }

    //RecyclerExposureDoubleActiveImpl 覆写
    protected void updateCenterActive() {
        // DRAGGING, set after a positive delta, scans from the highest position down; SETTLING,
        // after a negative one, scans up from the lowest; any other value, such as the initial 0,
        // leaves no candidate and the last branch deactivates the current row.
        ExposureEntry entityMaxActive = null;
        if (RecyclerView.SCROLL_STATE_DRAGGING == scrollDirection) {
            entityMaxActive = findLargestVisibleDescending();
        } else if (RecyclerView.SCROLL_STATE_SETTLING == scrollDirection) {
            entityMaxActive = findLargestVisibleAscending();
        }
        // The sticky check is skipped when the candidate is at position 0 or at the stored entry
        // count minus one. Example while dragging: rows 3 and 4 both at 100 percent make the
        // descending scan pick 4, yet an already active 3 stays; once 3 drops to 80, 4 replaces
        // it.
        if (null != entityMaxActive && 0 != entityMaxActive.position && entityMaxActive.position != entityStore.size() - 1) {
            if (null != centerActiveEntity) {
                // Re-read from the store because a reattached view puts a new entry under the same
                // position; null means that position left the store, and the old entry is kept.
                ExposureEntry storedEntity = entityStore.getEntity(centerActiveEntity.position);
                if (null != storedEntity) {
                    centerActiveEntity = storedEntity;
                }
                if (null != storedEntity && 100 <= storedEntity.exposurePercent) {
                    if (AppContext.debug)
                        Log.d(CENTER_ACTIVE_TAG, "dealCenterActiveHolder 111 position=[" + centerActiveEntity.position + "];exposurePercent=[" + (centerActiveEntity.exposurePercent) + "];");
                    return;
                }
            }
        }
        // equals compares position and view, so a new view at the same position counts as a
        // different row. The old row is deactivated before the new one is activated.
        if (null != entityMaxActive && !entityMaxActive.equals(centerActiveEntity)) {
            if (AppContext.debug)
                Log.d(CENTER_ACTIVE_TAG, "dealCenterActiveHolder 222 position=[" + entityMaxActive.position + "];exposurePercent=[" + (entityMaxActive.exposurePercent) + "];");
            notifyDeactivated(centerActiveEntity);
            centerActiveEntity = entityMaxActive;
            notifyActivated(centerActiveEntity);
        } else if (null == entityMaxActive && centerActiveEntity != null) {
            if (AppContext.debug)
                Log.d(CENTER_ACTIVE_TAG, "dealCenterActiveHolder 333 position=[" + (centerActiveEntity.position) + "];exposurePercent=[" + (centerActiveEntity.exposurePercent) + "];");
            notifyDeactivated(centerActiveEntity);
            centerActiveEntity = null;
        }
    }

    protected void deactivateCenterAt(int position) {
        // Looks up by position and compares with equals, so an entry holding another view at the
        // same position does not clear the active row.
        ExposureEntry entity = entityStore.getEntity(position);
        if (null != entity && entity.equals(centerActiveEntity)) {
            notifyDeactivated(entity);
            centerActiveEntity = null;
        }
    }

    /**
     * Percentages must exceed 70, and the strict comparison makes a tie keep the lower position:
     * positions 2, 3, 4 at 80, 95, 95 give 3.
     */
    protected ExposureEntry findLargestVisibleAscending() {
        ExposureEntry maxExposureEntity = null;
        for (int i = 0, count = entityStore.size(); i < count; i++) {
            ExposureEntry entity = entityStore.getEntityAt(i);
            if (null == entity || false == entity.visible) {
                continue;
            }
            if (AppContext.debug)
                Log.d(CENTER_ACTIVE_TAG, "fetchMaxActiveHolderLargeToSmall position=[" + (entity.position) + "];exposurePercent=[" + (entity.exposurePercent) + "];");
            if (entity.exposurePercent > 70 && (maxExposureEntity == null || entity.exposurePercent > maxExposureEntity.exposurePercent)) {
                maxExposureEntity = entity;
            }
        }
        return maxExposureEntity;
    }

    /**
     * Same rule scanned from the highest position down, so the tie goes to the higher position:
     * 80, 95, 95 at positions 2, 3, 4 give 4.
     */
    protected ExposureEntry findLargestVisibleDescending() {
        ExposureEntry maxExposureEntity = null;
        for (int i = entityStore.size() - 1; i >= 0; i--) {
            ExposureEntry entity = entityStore.getEntityAt(i);
            if (null == entity || false == entity.visible) {
                continue;
            }
            if (AppContext.debug)
                Log.d(CENTER_ACTIVE_TAG, "fetchMaxActiveHolderSmallToLarge position=[" + (entity.position) + "];exposurePercent=[" + (entity.exposurePercent) + "];");
            if (entity.exposurePercent > 70 && (maxExposureEntity == null || entity.exposurePercent > maxExposureEntity.exposurePercent)) {
                maxExposureEntity = entity;
            }
        }
        return maxExposureEntity;
    }

    protected void notifyActivated(ExposureEntry entity) {
        if (null != entity) {
            if (AppContext.debug)
                Log.d(CENTER_ACTIVE_TAG, "onExposureActiveHolder position=[" + (entity.position) + "];exposurePercent=[" + (entity.exposurePercent) + "];");
            // Copied once so the null check and the call use the same reference even if
            // setActiveListener runs in between.
            final OnExposureActiveListener tempActiveListener = activeListener;
            if (null != tempActiveListener) {
                tempActiveListener.onActivated(recyclerView, entity.view, entity.position, scrollDirection, entity.exposurePercent);
            }
        }
    }

    protected void notifyDeactivated(ExposureEntry entityMaxActive) {
        if (null != entityMaxActive) {
            if (AppContext.debug)
                Log.d(CENTER_ACTIVE_TAG, "onExposureDeactivateHolder position=[" + (entityMaxActive.position) + "];exposurePercent=[" + (entityMaxActive.exposurePercent) + "];");
            final OnExposureActiveListener tempActiveListener = activeListener;
            if (null != tempActiveListener) {
                // Passes the entry's last stored percentage, which is zero when its exposure has
                // already ended.
                tempActiveListener.onDeactivated(recyclerView, entityMaxActive.view, entityMaxActive.position, scrollDirection, entityMaxActive.exposurePercent);
            }
        }
    }

    public void setActiveListener(OnExposureActiveListener listener) {
        activeListener = listener;
    }

    public interface OnExposureActiveListener {
        void onDeactivated(RecyclerView rc, View v, int position, int scrollStatus, int exposurePercent);

        void onActivated(RecyclerView rc, View v, int position, int scrollStatus, int exposurePercent);
    }

}
