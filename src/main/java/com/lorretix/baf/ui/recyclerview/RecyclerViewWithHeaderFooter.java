/*
 * Wraps a RecyclerBaseView in a FrameLayout with a header and a footer container, so callers use
 * one view and most list calls are forwarded to the inner recycler. The constructor builds the
 * three children, adds the recycler first so the header and footer, added later, are drawn over
 * it, then binds both to the recycler. setLayoutManager repeats that binding once the manager
 * changes.
 */
package com.lorretix.baf.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mikapad.R;

public class RecyclerViewWithHeaderFooter extends FrameLayout {
    protected RecyclerBaseView recyclerView;
    protected RecyclerViewHeader headerView;
    protected RecyclerViewFooter footerView;

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The same AttributeSet is handed to the inner recycler, so attributes declared on this
        // layout in XML also reach the list.
        recyclerView = new RecyclerBaseView(context, attrs);
        recyclerView.setId(R.id.baf_ui_recycler_base_view);

        headerView = new RecyclerViewHeader(context);
        headerView.setId(R.id.baf_ui_recycler_view_header);
        // Header and footer span the full width and take their content's height; each call builds
        // a new params object, so the two views never share one.
        headerView.setLayoutParams(getHeaderFooterLayoutParams());

        footerView = new RecyclerViewFooter(context);
        footerView.setId(R.id.baf_ui_recycler_view_footer);
        footerView.setLayoutParams(getHeaderFooterLayoutParams());

        // Order matters: FrameLayout draws later children on top, so the header and footer overlay
        // the list instead of sitting under it.
        addView(recyclerView);
        addView(headerView);
        addView(footerView);

        // Runs after addView, so all three views already share this parent when they are bound.
        headerView.bindRecyclerView(recyclerView);
        footerView.bindRecyclerView(recyclerView);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public void addFooterView(View view) {
        footerView.addView(view);
    }

    public void addHeaderView(View view) {
        headerView.addView(view);
    }

    public void removeFooterView(View view) {
        footerView.removeView(view);
    }

    ///////////////////////////////////get//////////////////////////////////
    public RecyclerView.Adapter getAdapter() {
        // Returns null instead of throwing if the recycler field has been cleared.
        return recyclerView != null ? recyclerView.getAdapter() : null;
    }

    protected FrameLayout.LayoutParams getHeaderFooterLayoutParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public RecyclerViewHeader getHeaderView() {
        return headerView;
    }

    public RecyclerBaseView getRecyclerView() {
        return recyclerView;
    }

    ///////////////////////////////////set//////////////////////////////////
    public void setAdapter(RecyclerBaseAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);

        // Repeats the constructor's binding so header and footer are bound again once the recycler
        // holds the new layout manager.
        headerView.bindRecyclerView(recyclerView);
        footerView.bindRecyclerView(recyclerView);
    }

    public void setOnClickRefreshListener(RecyclerBaseHolder.OnClickRefreshListener onClickRefreshListener) {
        recyclerView.setOnClickRefreshListener(onClickRefreshListener);
    }

    public void setOnItemClickListener(RecyclerBaseAdapter.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(RecyclerBaseAdapter.OnItemLongClickListener listener) {
        recyclerView.setOnItemLongClickListener(listener);
    }
}
