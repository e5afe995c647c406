/*
 * Base fragment that shows a paged list in a pull-to-refresh recycler view and drives its loading,
 * empty and error states. onViewCreated builds the adapter, optional header views and tip view,
 * then starts the first load. Subclasses implement loadData for page pageIndex and report back
 * through showData on success or finishLoading/onLoadFailed on failure. Calls that arrive before
 * the view exists, or after it is destroyed, are stored in the pending fields and replayed by the
 * next onViewCreated. An ExposureHelper is bound to the recycler and driven by the fragment
 * lifecycle callbacks.
 */
package com.lorretix.business.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;
import com.lorretix.baf.ui.recyclerview.exposure.RecyclerExposureImpl;
import com.lorretix.business.base.view.BizTipView2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import app.event.LogUtil2;

import toast.ToastUtils;

import app.http2.BaseRequest;

import exposure.ExposureHelper;

public abstract class BizRefreshFragment<H extends RecyclerBaseHolder, E> extends BizTitleFragment implements PullToRefreshBase.OnRefreshListener2, RecyclerRefreshLayout.OnLoadMoreListener, PullToRefreshBase.OnLastItemVisibleListener, RecyclerBaseAdapter.OnItemClickListener, PullToRefreshBase.OnSlideListener {
    protected static final String TAG2 = "BizRefreshFragment";

    protected BizTipView2 tipView;

    protected RecyclerRefreshLayout refreshLayout;
    protected RecyclerRefreshLayout.RefreshRecyclerView recyclerView;
    protected RecyclerBaseAdapter adapter;

    private PullToRefreshBase.Mode pullMode;
    private RecyclerRefreshLayout.PullStyle pullStyle;

    protected View headerView;
    protected View[] extraViews;

    protected RecyclerMoreLayout loadMoreLayout;

    /**
     * firstPage is the number of the first page, and pageIndex is the page being requested:
     * pull-up adds one and a failed load takes it back, so a failure while loading page 3 leaves
     * it at 2.
     */
    protected int firstPage = 1;
    protected int pageIndex = firstPage;
    /**
     * Field initialisers run inside the constructor, so an overriding createExposure runs before
     * the subclass's own fields are initialised.
     */
    protected ExposureHelper exposureHelper = new ExposureHelper(createExposure());

    /**
     * These record a refresh or a deliverData call made while refreshLayout was null;
     * onViewCreated replays at most one of them.
     */
    protected boolean pendingRefresh = false;
    protected boolean pendingData = false;
    protected List pendingList;

    protected String pendingMessage;

    /**
     * onViewCreated calls this, so any firstPage value set before the view is created is put back
     * to 1.
     */
    protected void resetPaging() {
        firstPage = 1;
        pageIndex = firstPage;
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    protected View createHeaderView() {
        return null;
    }

    protected void onHeaderViewAdded(View headerView) {
    }

    protected View[] createExtraViews() {
        return null;
    }

    protected void onExtraViewsAdded(View[] viewList) {

    }

    protected RecyclerRefreshLayout.EventSource getEventSource() {
        return RecyclerRefreshLayout.EventSource.AUTO;
    }

    protected RecyclerRefreshLayout.PullStyle getPullStyle() {
        return RecyclerRefreshLayout.PullStyle.AUTO;
    }


    protected PullToRefreshBase.Mode getPullMode() {
        PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.BOTH;
        return mode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_base_ptr_recycler_new;
    }

    protected abstract RecyclerBaseAdapter createAdapter();

    protected void onViewReady(View contentView, Bundle savedInstanceState) {

    }

    /**
     * The order matters: the adapter, mode and header views are created before the layout is set
     * up, headers are added before setAdapter, and the pending or initial load runs last, once the
     * tip view and exposure binding exist.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtil2.logDebug(TAG2, "onViewCreated");


        adapter = createAdapter();

        pullMode = getPullMode();
        pullStyle = getPullStyle();

        headerView = createHeaderView();
        extraViews = createExtraViews();

        // The layout is found by tag, not id; without a view carrying this tag the calls below
        // fail on null.
        refreshLayout = (RecyclerRefreshLayout) view.findViewWithTag("biz_pull_refresh_recycler");
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnSlideListener(this);
        refreshLayout.setLastItemVisibleListener(this, 5);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setOnItemClickListener(this);

        // pullMode and pullStyle are kept so that showData and finishLoading can restore them
        // after disablePull has switched the layout to DISABLED.
        refreshLayout.setModeWithStyle(pullMode, pullStyle);

        loadMoreLayout = refreshLayout.getLoadMoreLayout();

        resetPaging();

        if (headerView != null) {
            recyclerView.addHeaderView(headerView);
            onHeaderViewAdded(headerView);
        }
        if (extraViews != null) {
            // Extra views are added as further headers after headerView, in array order.
            for (View view1 : extraViews) {
                recyclerView.addHeaderView(view1);
            }
            onExtraViewsAdded(extraViews);
        }


        refreshLayout.setAdapter(adapter);
        refreshLayout.setEventSource(getEventSource());

        initTipView(view);

        if(exposureHelper != null){
            exposureHelper.bindRecyclerView(recyclerView.getRecyclerView());
        }
        onViewReady(view, savedInstanceState);

        // Replay a refresh or a data delivery requested before the view existed
        if (pendingRefresh) {
            // A pending refresh takes precedence; the pending delivery is then not replayed here,
            // and no automatic load runs when either was pending.
            pendingRefresh = false;
            startRefresh();
        } else if (pendingData) {
            pendingData = false;
            deliverData(pendingList, pendingMessage);
        } else if (shouldLoadOnCreate()) {
            startLoad();
        }

    }

    protected RecyclerExposureImpl createExposure() {
        return new RecyclerExposureImpl();
    }


    /**
     * Implementations fetch page pageIndex and must end with showData, finishLoading or
     * onLoadFailed so the tip view and pull mode are restored.
     */
    protected abstract void loadData();

    /**
     * Called by startRefresh and startLoad; the pull-down and pull-up paths use the two hooks
     * below, so subclasses can tell the three cases apart.
     */
    protected void requestData() {
        loadData();
    }

    protected void requestRefreshData() {
        loadData();
    }

    protected void requestMoreData() {
        loadData();
    }

    /**
     * Used only when the list is empty after a failure, so the full-screen error with its retry
     * button replaces the empty list.
     */
    protected void onNetworkError(String requestFlag, String errorMessage, BaseRequest request) {
        showNetError();
    }

    public void onLoadError(String state, String errorMessage, BaseRequest request) {
        showToast(errorMessage);
    }

    public void showToast(String msg) {
        ToastUtils.show(mActivity, msg);
    }

    public void onLoadFailed(String stateCode) {
        finishLoading("failed", stateCode, null);
    }

    /**
     * Returns early once onDestroyView has cleared refreshLayout, so late callbacks do nothing.
     */
    public void finishLoading(String state, String errorMessage, BaseRequest request) {
        if (refreshLayout == null) {
            return;
        }
        pendingData = false;

        // Takes back the increment made by pull-up, so a later retry asks for the same page again.
        if (pageIndex != firstPage) {
            pageIndex--;
        }
        setTipLoading(false);
        hideTipView();
        refreshLayout.setModeWithStyle(pullMode, pullStyle);
        refreshLayout.onRefreshComplete();

        // With no rows, pull stays disabled and recovery goes through the tip view's retry button,
        // which calls startLoad; with rows, only a toast is shown.
        if (adapter.isEmpty()) {
            disablePull();
            onNetworkError(state, errorMessage, request);
        } else {
            onLoadError(state, errorMessage, request);
        }

        if (pullStyle == RecyclerRefreshLayout.PullStyle.AUTO) {
            refreshLayout.showLoadMoreDefault();
        }
        onLoadComplete();

    }

    protected void onLoadComplete() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to firstPage makes showData clear the old rows before adding the new ones.
        pageIndex = firstPage;
        requestRefreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        // The page number is raised before the request; finishLoading lowers it again if that
        // request fails.
        pageIndex++;
        requestMoreData();
    }

    protected void onDataLoaded(List list) {

    }

    /**
     * Restores pull and hides the tip view, then replaces the rows on the first page or appends
     * them on later pages; an empty result means "empty" on page one and "no more data" after
     * that.
     */
    public void showData(List list) {

        if (refreshLayout == null) {
            return;
        }

        pendingData = false;
        setTipLoading(false);
        hideTipView();
        refreshLayout.setModeWithStyle(pullMode, pullStyle);
        refreshLayout.onRefreshComplete();

        if (pageIndex == firstPage) {
            clearAdapter();
        }

        // On page one the adapter was just cleared, so a null or empty list leaves nothing to
        // show: pull is disabled and the empty tip appears.
        if (list == null || list.isEmpty()) {
            if (pageIndex == firstPage) {
                if (pullStyle == RecyclerRefreshLayout.PullStyle.AUTO) {
                    refreshLayout.showNoMoreData();
                }
                disablePull();
                showEmpty();
            } else {
                if(pullStyle==RecyclerRefreshLayout.PullStyle.AUTO){
                    refreshLayout.showNoMoreData();
                }else {
                    ToastUtils.show(mActivity, R.string.biz_load_more_no_data);
                }

            }
        } else {
            if (pullStyle == RecyclerRefreshLayout.PullStyle.AUTO) {
                refreshLayout.showLoadMoreDefault();
            }
            // After a first-page clear the adapter is empty and takes the list whole; otherwise
            // rows are added at the end, so with 20 rows and 10 new ones the insert covers
            // positions 20 to 29.
            if (adapter.isEmpty()) {
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            } else {
                appendData(list, adapter.getItemCount());
            }
        }
        onDataLoaded(list);

    }

    /**
     * positionStart is the item count read before appending, so both notifications cover exactly
     * the new rows.
     */
    protected void appendData(List list, int positionStart) {
        adapter.appendData(list);
        adapter.notifyItemRangeInserted(positionStart, list.size());
        adapter.notifyItemRangeChanged(positionStart, list.size());
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }


    public void initTipView(View view) {
        tipView = (BizTipView2) findChildView(view, R.id.biz_tipView);

        // Without a tip view in the layout there is no retry button, and the tip methods below do
        // nothing.
        if (tipView != null) {
            tipView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTipRetryClick(view);
                }
            });
        }
    }

    protected void onTipRetryClick(View view) {
        startLoad();
    }

    /**
     * Existing rows stay on screen during the refresh; the loading tip is shown only when there is
     * nothing else to show.
     */
    public void startRefresh() {
        if (refreshLayout == null || adapter == null) {
            pendingRefresh = true;
            return;
        }
        disablePull();
        pageIndex = firstPage;
        if (adapter.isEmpty()) {
            setTipLoading(true);
        }
        requestData();
    }


    /**
     * Runs only when the adapter is empty; otherwise, or before the view exists, it only sets
     * pendingRefresh, which the next onViewCreated replays as startRefresh.
     */
    public void startLoad() {
        if (refreshLayout == null || adapter == null || !adapter.isEmpty()) {
            pendingRefresh = true;
            return;
        }
        disablePull();
        pageIndex = firstPage;
        setTipLoading(true);
        requestData();
    }

    /**
     * Lets a caller push a first page directly; pageIndex is reset so showData replaces the rows,
     * and a null list counts as a failure with message passed on as the state code.
     */
    public void deliverData(List list, String message) {
        if (refreshLayout != null) {
            pageIndex = firstPage;
            if (list != null) {
                showData(list);
            } else {
                clearAdapter();
                // The adapter is cleared first, so finishLoading sees it empty and takes the
                // full-screen network error path.
                onLoadFailed(message);
            }
        } else {
            pendingData = true;
            pendingList = list;
            pendingMessage = message;
        }
    }

    public void setTipLoading(boolean isLoading) {
        if (tipView != null) {
            tipView.setLoadingData(isLoading);
        }
    }

    /**
     * Requires refreshLayout to be non-null; callers are reached only while the view exists.
     */
    protected void disablePull() {
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Unlike showEmpty, this sets button text and passes true to showTip.
     */
    protected void showNetError() {
        if (tipView != null) {
            tipView.setTipIcon(R.drawable.biz_tip_net_error);
            tipView.setTipMessage(R.string.biz_tip_net_error_new);
            tipView.setButtonText(R.string.biz_tip_refresh_new);
            tipView.showTip(true);
        }
    }

    public void showEmpty() {
        if (tipView != null) {
            tipView.setTipIcon(R.drawable.biz_tip_empty_error);
            tipView.setTipMessage(R.string.biz_tip_no_data_new);
            tipView.showTip(false);
        }
    }

    public void hideTipView() {
        if (tipView != null) {
            tipView.hide();
        }
    }

    @Override
    public void onLoadMore() {
        LogUtil2.logError(TAG2, "onLoadMore");
        // Skips the request while a load is running or after "no more data" was shown, so repeated
        // scroll events do not start duplicate page loads.
        if (loadMoreLayout.getState() != RecyclerMoreLayout.State.STATE_LOADING && loadMoreLayout.getState() != RecyclerMoreLayout.State.STATE_NO_DATA) {
            refreshLayout.showLoading();
            onPullUpToRefresh(refreshLayout);
        }
    }

    @Override
    public void onLastItemVisible() {
        LogUtil2.logDebug(TAG2, "onLastItemVisible");
        onLoadMore();
    }

    @Override
    public void onSlide(PullToRefreshBase pullToRefreshBase) {

    }


    @Override
    public void onItemClick(View view, int position, Object object) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (exposureHelper != null) {
            exposureHelper.unbind();
        }

    }

    /**
     * Listeners are detached and the fields cleared so late load results return early and new
     * start calls are queued as pending for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        refreshLayout.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) null);
        refreshLayout.clearListeners();
        ViewParent parent = refreshLayout.getParent();
        // This removes every child of the parent, not only refreshLayout.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        refreshLayout = null;
        adapter = null;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is passed to setDebug unchanged.
        if(exposureHelper!=null){
            exposureHelper.setDebug(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exposureHelper != null) {
            exposureHelper.checkExposure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (exposureHelper != null) {
            exposureHelper.refresh();
        }
    }

    /**
     * Visibility changes from a pager are passed to the exposure helper, in addition to the pause
     * and resume calls above.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(exposureHelper!=null){
            exposureHelper.setVisibleOnly(isVisibleToUser);
        }
    }
}
