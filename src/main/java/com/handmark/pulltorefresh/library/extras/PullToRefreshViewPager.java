/*
 * Wraps a ViewPager as the refreshable view and fixes the pull direction to horizontal. A start
 * pull is allowed only on the first page and an end pull only on the last, and neither without an
 * adapter.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorretix.apps.mikapad.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * This is an extension of PullToRefreshBase which provides a ViewPager
 * instance. This ViewPager now swipes horizontally.
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {


    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        ViewPager viewPager = new ViewPager(context, attrs);
        // Android saves and restores a view's state only when it has an id, so the pager gets a
        // fixed one.
        viewPager.setId(R.id.baf_ui_viewpager);
        return viewPager;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.HORIZONTAL;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final ViewPager viewPager = getRefreshableView();
        final PagerAdapter adapter = viewPager.getAdapter();
        // With 5 pages this is true only at item 4; with an empty adapter getCount() - 1 is -1, so
        // it is never true.
        return adapter != null && viewPager.getCurrentItem() == adapter.getCount() - 1;
    }

    @Override
    protected boolean isReadyForPullStart() {
        final ViewPager viewPager = getRefreshableView();
        // Unlike the end check, an empty adapter still passes here, since the current item is 0.
        return viewPager.getAdapter() != null && viewPager.getCurrentItem() == 0;
    }

    protected PullToRefreshViewPager() {
        super(null);
    }

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
