/*
 * Paged list screen built on BizBaseActivity. In onCreate, after the base has inflated
 * biz_base_ptr_recycler_new into bodyView, it finds the pull-to-refresh recycler by tag, registers
 * this activity as its refresh, last-item, load-more and item-click listener, adds any header
 * views and the adapter, and by default loads the first page. Paging is tracked in currentPage:
 * pull-down and first loads reset it to startPage, pull-up increments it, and each path then calls
 * the subclass's loadData. An ExposureHelper bound to the recycler view is checked on pause,
 * refreshed on resume and unbound on destroy.
 */
package com.lorretix.business.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;
import com.lorretix.baf.ui.recyclerview.exposure.RecyclerExposureImpl;
import com.lorretix.business.base.view.BizTipView2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.event.LogUtil2;

import exposure.ExposureHelper;

public abstract class BizListActivity<T extends RecyclerBaseHolder<E>, E> extends BizBaseActivity
        implements PullToRefreshBase.OnRefreshListener2, RecyclerRefreshLayout.OnLoadMoreListener, PullToRefreshBase.OnLastItemVisibleListener, RecyclerBaseAdapter.OnItemClickListener {

    protected static final String TAG = "BizListActivity";
    protected RecyclerRefreshLayout refreshLayout;

    protected int startPage = 1;

    protected int currentPage = 1;

    protected RecyclerBaseAdapter adapter;

    protected BizTipView2 tipView;

    protected View headerView;

    protected View[] extraViews;

    protected RecyclerView recyclerView;
    protected RecyclerMoreLayout loadMoreLayout;

    private PullToRefreshBase.Mode refreshMode;
    private RecyclerRefreshLayout.PullStyle pullStyle;

    /**
     * This field initialiser runs while the object is being constructed, before subclass fields
     * are set, so an overridden createExposureImpl cannot rely on subclass field values.
     */
    protected ExposureHelper exposureHelper = new ExposureHelper(createExposureImpl());

    protected RecyclerExposureImpl createExposureImpl() {
        return new RecyclerExposureImpl();
    }


    protected abstract RecyclerBaseAdapter createAdapter();

    @Override
    public int getLayoutResId() {
        return R.layout.biz_base_ptr_recycler_new;
    }

    protected RecyclerRefreshLayout.EventSource getEventSource() {
        return RecyclerRefreshLayout.EventSource.AUTO;
    }

    protected View createHeaderView() {
        return null;
    }

    protected View[] createExtraViews() {
        return null;
    }

    protected abstract void loadData();

    protected RecyclerRefreshLayout.PullStyle getPullStyle() {
        return RecyclerRefreshLayout.PullStyle.AUTO;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts from startPage, e.g. from page 3 back to page 1.
        currentPage = this.startPage;
        loadData();
    }

    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    protected void onHeaderViewAdded(View headerView) {
    }

    protected void onExtraViewsAdded(View[] extraViews) {
    }

    protected void resetPaging() {
        this.startPage = 1;
        currentPage = this.startPage;
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    protected void onExtraCreate(Bundle savedInstanceState) {

    }

    protected void onTipViewClicked(View v) {
        loadMore();
    }

    protected void loadFirstPage() {
        if (refreshLayout == null) {
            return;
        }
        if (adapter == null) {
            return;
        }

        // Pull gestures are disabled while the load runs, and the loading tip is shown only for an
        // empty list, so existing rows stay visible during a reload.
        disablePullToRefresh();
        currentPage = this.startPage;
        if (adapter.isEmpty()) {
            tipView.setLoadingData(true);
        }
        loadData();
    }

    public void loadMore() {

        if (refreshLayout == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        // Returns when rows are already present; only an empty list is reloaded from startPage.
        // The tip view's click routes here to retry from the empty state.
        if (!adapter.isEmpty()) {
            return;
        }
        disablePullToRefresh();
        currentPage = startPage;
        tipView.setLoadingData(true);
        loadData();
    }

    public void disablePullToRefresh() {
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onLastItemVisible() {
        LogUtil2.setTag("onLastItemVisible");
        // The last-item callback goes through onLoadMore, whose state check stops repeated
        // callbacks from starting overlapping loads.
        onLoadMore();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up moves to the next page, e.g. from 1 to 2, before loadData runs.
        currentPage++;
        loadData();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = createAdapter();
        refreshMode = getPullMode();
        pullStyle = this.getPullStyle();
        headerView = createHeaderView();
        extraViews = createExtraViews();
        // bodyView is assigned only when hasActionBar returns true, so list subclasses must keep
        // it true or this lookup fails.
        refreshLayout = (RecyclerRefreshLayout) bodyView.findViewWithTag("biz_pull_refresh_recycler");
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setLastItemVisibleListener(this, 5);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.getRefreshableView().setOnItemClickListener(this);
        // Mode and style are read once from getPullMode and getPullStyle; later changes to those
        // overrides have no effect.
        refreshLayout.setModeWithStyle(refreshMode, pullStyle);
        recyclerView = refreshLayout.getRefreshableView().getRecyclerView();
        loadMoreLayout = refreshLayout.getLoadMoreLayout();

        // startPage is reset to 1 before onExtraCreate, so a subclass can set a different
        // startPage there and the first load will use it.
        resetPaging();

        if (headerView != null) {
            refreshLayout.getRefreshableView().addHeaderView(headerView);
            this.onHeaderViewAdded(headerView);
        }

        if (extraViews != null) {
            for (View extraView : extraViews) {
                // Extra views are added as headers after headerView, in array order.
                refreshLayout.getRefreshableView().addHeaderView(extraView);
            }
            this.onExtraViewsAdded(extraViews);
        }
        refreshLayout.setAdapter(adapter);
        refreshLayout.setEventSource(this.getEventSource());

        // tipView must be found before loadFirstPage, which calls setLoadingData on it.
        tipView = (BizTipView2) this.findViewById(R.id.biz_tipView);
        tipView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTipViewClicked(v);
            }
        });

        if (exposureHelper != null) {
            exposureHelper.bindRecyclerView(refreshLayout.getRefreshableView().getRecyclerView());
        }

        this.onExtraCreate(savedInstanceState);

        if (shouldLoadOnCreate()) {
            // Skipped when shouldLoadOnCreate is false; the subclass must then start loading
            // itself, for example through loadFirstPage.
            loadFirstPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exposureHelper != null) {
            exposureHelper.unbind();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (exposureHelper != null) {
            exposureHelper.checkExposure();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exposureHelper != null) {
            exposureHelper.refresh();
        }
    }

    @Override
    public void onLoadMore() {
        LogUtil2.logError(TAG, "onLoadMore");
        // Ignored while a page is loading or after the layout reports no more data; otherwise the
        // footer shows loading and onPullUpToRefresh advances currentPage.
        if (loadMoreLayout.getState() == RecyclerMoreLayout.State.STATE_LOADING || loadMoreLayout.getState() == RecyclerMoreLayout.State.STATE_NO_DATA) {
            return;
        }
        refreshLayout.showLoading();
        this.onPullUpToRefresh(refreshLayout);
    }

}
