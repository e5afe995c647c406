/*
 * Wraps an ExpandableListView in the pull-to-refresh layout. It always scrolls vertically and
 * reuses PullToRefreshListView's edge tests, so a pull starts only when the list is empty or its
 * first or last row is fully shown.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * PullToRefreshBase around an ExpandableListView (id android.R.id.list), pulled like
 * PullToRefreshListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's attrs are passed on, so XML list attributes apply to the inner list as well
        // as to this wrapper.
        ExpandableListView listView = new ExpandableListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return PullToRefreshListView.isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return PullToRefreshListView.isAtEnd(getRefreshableView());
    }
}
