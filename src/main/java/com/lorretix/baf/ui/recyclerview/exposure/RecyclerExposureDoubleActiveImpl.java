/*
 * Extends the active-row logic to a pair of neighbouring rows: the best visible entry is found as
 * in the parent, paired with the other row of its pair (positions 2k and 2k+1), and both are
 * activated and deactivated together. centerActiveEntities holds the active pair, slot 0 for the
 * chosen row and slot 1 for its partner, and either slot may be null. A pair keeps its place while
 * both rows are fully exposed; otherwise a differing new pair replaces it, the old slots being
 * deactivated first.
 */
package com.lorretix.baf.ui.recyclerview.exposure;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.init2.AppContext;

import java.util.Arrays;

/**
 * 两个相邻的itemView互相配合
 */
public class RecyclerExposureDoubleActiveImpl extends RecyclerExposureCenterActiveImpl {
    protected static final String DOUBLE_ACTIVE_TAG = "RecyclerExposureDoubleActiveImpl";

    /* 框中EntityArray */
    protected ExposureEntry[] centerActiveEntities = new ExposureEntry[2];

    @Override
    protected void updateCenterActive() {
        ExposureEntry[] entityMaxActiveArray = null;
        if (RecyclerView.SCROLL_STATE_DRAGGING == scrollDirection) {
            // findPairEntities always returns a two-slot array, so the array is null only when
            // scrollDirection is neither code, and then the last branch clears both slots.
            entityMaxActiveArray = findPairEntities(findLargestVisibleDescending());
        } else if (RecyclerView.SCROLL_STATE_SETTLING == scrollDirection) {
            entityMaxActiveArray = findPairEntities(findLargestVisibleAscending());
        }
        // Stickiness is considered only when both rows exist and neither is at position 0 or at
        // the stored entry count minus one.
        if (null != entityMaxActiveArray && null != entityMaxActiveArray[0] && null != entityMaxActiveArray[1] && 0 != entityMaxActiveArray[0].position && 0 != entityMaxActiveArray[1].position
                && entityMaxActiveArray[0].position != entityStore.size() - 1 && entityMaxActiveArray[1].position != entityStore.size() - 1) {
            if (null != centerActiveEntities[0] && null != centerActiveEntities[1]) {
                ExposureEntry previous0 = centerActiveEntities[0];
                ExposureEntry previous1 = centerActiveEntities[1];
                // Each active entry is re-read by position, since a reattached view stores a new
                // entry there; a slot that comes back null has left the store, and its old entry
                // is deactivated right away.
                centerActiveEntities[0] = entityStore.getEntity(centerActiveEntities[0].position);
                centerActiveEntities[1] = entityStore.getEntity(centerActiveEntities[1].position);
                if (null == centerActiveEntities[0]) notifyDeactivated(previous0);
                if (null == centerActiveEntities[1]) notifyDeactivated(previous1);
                // Both rows at 100 percent or more keep the current pair and end the update here.
                if (null != centerActiveEntities[0] && null != centerActiveEntities[1] && 100 <= centerActiveEntities[0].exposurePercent && 100 <= centerActiveEntities[1].exposurePercent) {
                    if (AppContext.debug)
                        Log.d(DOUBLE_ACTIVE_TAG, "dealCenterActiveHolder 111 position=[" + centerActiveEntities[0].position + "];exposurePercent=[" + (centerActiveEntities[0].exposurePercent) + "];");
                    if (AppContext.debug)
                        Log.d(DOUBLE_ACTIVE_TAG, "dealCenterActiveHolder 222 position=[" + centerActiveEntities[1].position + "];exposurePercent=[" + (centerActiveEntities[1].exposurePercent) + "];");
                    return;
                }
            }
        }
        // Arrays.equals compares slot by slot with ExposureEntry.equals and accepts null slots, so
        // [4,5] against [4,5] with the same views does nothing, while [5,4] against [4,5] counts
        // as a change.
        if (null != entityMaxActiveArray && !Arrays.equals(entityMaxActiveArray, centerActiveEntities)) {
            if (AppContext.debug) Log.d(DOUBLE_ACTIVE_TAG, "dealCenterActiveHolder 333");
            // notifyDeactivated ignores null slots, so a half-empty pair needs no special case.
            for (ExposureEntry entity : centerActiveEntities) {
                notifyDeactivated(entity);
            }
            centerActiveEntities = entityMaxActiveArray;
            for (ExposureEntry entity : entityMaxActiveArray) {
                notifyActivated(entity);
            }
        } else if (entityMaxActiveArray == null) {
            if (AppContext.debug) Log.d(DOUBLE_ACTIVE_TAG, "dealCenterActiveHolder 444");
            for (ExposureEntry entity : centerActiveEntities) {
                notifyDeactivated(entity);
            }
            centerActiveEntities[0] = null;
            centerActiveEntities[1] = null;
        }
    }

    @Override
    protected void deactivateCenterAt(int position) {
        if (AppContext.debug)
            Log.d(DOUBLE_ACTIVE_TAG, "dealCenterDeactivateHolder 000 position=[" + position + "];");
        ExposureEntry entity = entityStore.getEntity(position);
        // Only the matching slot is cleared; the partner stays active until the next update.
        if (null != entity && (entity.equals(centerActiveEntities[0]) || entity.equals(centerActiveEntities[1]))) {
            notifyDeactivated(entity);
            if (AppContext.debug)
                Log.d(DOUBLE_ACTIVE_TAG, "dealCenterDeactivateHolder 111 position=[" + position + "];");
            if (entity.equals(centerActiveEntities[0])) {
                if (AppContext.debug)
                    Log.d(DOUBLE_ACTIVE_TAG, "dealCenterDeactivateHolder 222 position=[" + position + "];");
                centerActiveEntities[0] = null;
            } else if (entity.equals(centerActiveEntities[1])) {
                if (AppContext.debug)
                    Log.d(DOUBLE_ACTIVE_TAG, "dealCenterDeactivateHolder 333 position=[" + position + "];");
                centerActiveEntities[1] = null;
            }
        }
    }

    protected ExposureEntry[] findPairEntities(ExposureEntry maxExposureEntity0) {
        ExposureEntry[] maxEntityArray = new ExposureEntry[2];
        ExposureEntry maxExposureEntity1 = null;
        if (null != maxExposureEntity0) {
            // Even positions pair with the next row and odd with the previous: 4 gives 5, 5 gives
            // 4. A negative position matches neither test because Java's remainder keeps the sign,
            // and a partner missing from the store stays null.
            if (maxExposureEntity0.position % 2 == 0) {
                maxExposureEntity1 = entityStore.getEntity(maxExposureEntity0.position + 1);
            } else if (maxExposureEntity0.position % 2 == 1) {
                maxExposureEntity1 = entityStore.getEntity(maxExposureEntity0.position - 1);
            }

        }
        if ((null != maxExposureEntity0)) {
            if (AppContext.debug)
                Log.d(DOUBLE_ACTIVE_TAG, "fetchMaxActiveArrayHolder maxExposureEntity0 position=[" + (maxExposureEntity0.position) + "];exposurePercent=[" + (maxExposureEntity0.exposurePercent) + "];");
        }
        if ((null != maxExposureEntity1)) {
            if (AppContext.debug)
                Log.d(DOUBLE_ACTIVE_TAG, "fetchMaxActiveArrayHolder maxExposureEntity1 position=[" + (maxExposureEntity1.position) + "];exposurePercent=[" + (maxExposureEntity1.exposurePercent) + "];");
        }
        // Slot 0 is always the chosen row and slot 1 its partner; both are null when nothing was
        // chosen.
        maxEntityArray[0] = maxExposureEntity0;
        maxEntityArray[1] = maxExposureEntity1;
        return maxEntityArray;
    }


}
