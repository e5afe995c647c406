/*
 * Swaps the list a ListFragment builds for a pull-to-refresh view supplied by a subclass. The new
 * view takes the same slot and layout params in the parent, so the rest of the fragment's layout
 * is unchanged.
 */
package com.handmark.pulltorefresh.library.extras;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.ListFragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A ListFragment whose list is a pull-to-refresh view: the view made by
 * onCreatePullToRefreshListView takes the place of the fragment's own list.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>> extends ListFragment {

    private T pullToRefreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        View list = layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) list.getParent();
        // The index is taken before removal so that the replacement goes back into the same
        // position among its siblings.
        int index = parent.indexOfChild(list);
        parent.removeViewAt(index);
        // Subclasses create the view here; getPullToRefreshListView returns null until
        // onCreateView has run.
        pullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        parent.addView(pullToRefreshListView, index, list.getLayoutParams());
        return layout;
    }

    public final T getPullToRefreshListView() {
        return pullToRefreshListView;
    }

    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
