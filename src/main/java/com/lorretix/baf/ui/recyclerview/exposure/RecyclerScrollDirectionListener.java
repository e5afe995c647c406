/*
 * Turns scroll deltas into a direction code: any positive dx or dy gives SCROLL_STATE_DRAGGING,
 * otherwise any negative one gives SCROLL_STATE_SETTLING, so dx 5 with dy -3 counts as positive;
 * zero deltas report nothing.
 */
package com.lorretix.baf.ui.recyclerview.exposure;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollDirectionListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView rc, int dx, int dy) {
        if ((dx > 0) || (dy > 0)) {
            //下滑
            onScrollDirectionChanged(rc, RecyclerView.SCROLL_STATE_DRAGGING);
        } else if ((dx < 0) || (dy < 0)) {
            //上滑
            onScrollDirectionChanged(rc, RecyclerView.SCROLL_STATE_SETTLING);
        }
    }

    abstract void onScrollDirectionChanged(RecyclerView rc, int scrollDirection);
}
