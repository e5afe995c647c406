package com.handmark.pulltorefresh.library;

/**
 * Passes a fling's overscroll at an edge of the refreshable view on to its PullToRefreshBase,
 * which shows it by scrolling its loading layout in and back.
 */
public final class OverscrollHelper {
    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
        if (isTouchEvent || view.isRefreshing() || !view.getMode().permitsPullToRefresh()) {
            return;
        }
        boolean vertical = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL;
        int delta = vertical ? deltaY : deltaX;
        int scroll = (vertical ? scrollY : scrollX) + delta;
        if (scroll == 0) {
            return;
        }
        view.setHeaderScroll(Math.round(scroll / PullToRefreshBase.FRICTION));
        view.postDelayed(() -> view.setHeaderScroll(0), 200);
    }
}
