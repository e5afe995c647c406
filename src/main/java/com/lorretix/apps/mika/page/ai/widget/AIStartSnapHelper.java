/*
 * Snaps a RecyclerView so the chosen item's start edge lines up with the list's start padding,
 * rather than centring it the way LinearSnapHelper does. findSnapView picks the item along the
 * scrolling axis, and calculateDistanceToFinalSnap turns that item into a scroll offset. Both
 * methods share OrientationHelpers that are created on first use.
 */
package com.lorretix.apps.mika.page.ai.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class AIStartSnapHelper extends LinearSnapHelper {
    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;

    private final int distanceFromStart(View targetView, OrientationHelper helper) {
        // Example: an item starting at 40 px with 16 px of start padding needs a 24 px scroll.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // An axis that cannot scroll gets 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = this.distanceFromStart(targetView, this.getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = this.distanceFromStart(targetView, this.getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    private final View findSnapViewOnLinear(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager)layoutManager;
            int firstVisible = manager.findFirstVisibleItemPosition();
            boolean lastFullyVisible = manager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            View snapView = null;
            // When the last item is fully visible no view is returned, so no snap pulls the list
            // back from its end.
            if (firstVisible != -1 && !lastFullyVisible) {
                View firstView = manager.findViewByPosition(firstVisible);
                // The first visible item wins if at least half of it is still on screen: for a 200
                // px item, an end at 120 keeps it (120 ≥ 100), while an end at 80 snaps to the
                // next item.
                if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2 && helper.getDecoratedEnd(firstView) > 0) {
                    snapView = firstView;
                } else if (manager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1) {
                    snapView = manager.findViewByPosition(firstVisible + 1);
                }
            }
            return snapView;
        }

        return super.findSnapView(layoutManager);
    }

    private final OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Built once and reused on later calls.
        if (this.horizontalHelper == null) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        return this.horizontalHelper;
    }

    private final OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.verticalHelper == null) {
            this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }

        return this.verticalHelper;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).canScrollHorizontally() ? this.findSnapViewOnLinear(layoutManager, this.getHorizontalHelper(layoutManager)) : this.findSnapViewOnLinear(layoutManager, this.getVerticalHelper(layoutManager));
        } else {
            return super.findSnapView(layoutManager);
        }
    }
}
