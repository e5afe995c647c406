/*
 * Wraps a vertically scrolling RecyclerView in the pull-to-refresh base and adds a
 * RecyclerMoreLayout footer for loading more, whose state is set through showLoadMoreDefault,
 * showLoading and showNoMoreData. initView, run from the constructor, appends the footer and makes
 * this layout the RecyclerView's touch listener, which fans events out to an added list. It also
 * adds a child-attach listener; an upward swipe ending on the last item and the attach check both
 * call the last-item listener, and a footer click calls the load-more listener. setModeWithStyle
 * maps a pull mode plus a manual or automatic style onto the base mode, removing the footer and
 * listeners except in the automatic end cases. The readiness checks and position helpers work like
 * the horizontal wrapper's, but on top and bottom edges.
 */
package com.lorretix.baf.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorretix.apps.mikapad.R;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * RecyclerView下拉刷新上拉加载LayoutWrapper<br/>
 */
public class RecyclerRefreshLayout extends PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView> implements View.OnTouchListener {

    private OnLastItemVisibleListener lastItemVisibleListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Raw list of OnTouchListener, created in initView; listeners are called in the order they
     * were added.
     */
    private ArrayList touchListeners;

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The footer must exist before the show* methods and removeLoadMoreView, which use it
        // without a null check.
        loadMoreLayout = new RecyclerMoreLayout(getContext());
        getRefreshableView().addFooterView(loadMoreLayout);
        // Created before the addTouchListener call below, which would otherwise add to a null
        // list.
        touchListeners = new ArrayList();
        // Replaces any earlier touch listener on the RecyclerView; other code should register
        // through addTouchListener instead.
        getRefreshableView().getRecyclerView().setOnTouchListener(this);
        addTouchListener(new OnTouchListener() {
            // 0 in startY means no move recorded yet; a drag whose first move is exactly at y 0
            // takes its start from the next move.
            float startY,lastY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_MOVE == event.getAction()){
                    if(0 == startY){
                        startY = event.getY();
                    }
                    lastY = event.getY();
                }else if(MotionEvent.ACTION_UP == event.getAction()){
                    // A negative difference means the finger ended above where it started, pushing
                    // content toward the end: start 500, last 300 gives -200.
                    float diff = lastY - startY;
                    startY = 0;
                    if(null != getRefreshableView().getAdapter()){
                        if(diff < 0) { //加载更多的闪现
                            // Fires only when the last visible position equals the last adapter
                            // position.
                            if(getRefreshableView().getLastVisiblePosition() == getRefreshableView().getAdapter().getItemCount() - 1){
                                if(null != lastItemVisibleListener) {
                                    lastItemVisibleListener.onLastItemVisible();
                                }
                            }
                        }
                    }
                }else if(MotionEvent.ACTION_CANCEL == event.getAction()){
                    startY = 0;
                }
                // Returning false leaves the event for the RecyclerView to handle as a scroll.
                return false;
            }
        });
        // Same threshold rule as in the horizontal wrapper, but the listener is called directly
        // during the layout pass, with no post and no state check.
        getRefreshableView().getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (lastItemVisibleListener != null) {
                    int position = getRefreshableView().getRecyclerView().getLayoutManager().getPosition(view);
                    int total = getRefreshableView().getAdapter().getItemCount();
                    if( total < visibleThreshold) {
                        if (total - position == 1) {
                            lastItemVisibleListener.onLastItemVisible();
                        }
                    }else if (total - position == visibleThreshold) {
                        lastItemVisibleListener.onLastItemVisible();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        getRefreshableView().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A footer tap is how a load is requested manually; it does nothing while loadMoreListener
        // is null.
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != loadMoreListener){
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Only valid after initView has created the list; the same listener added twice is called
     * twice.
     */
    public void addTouchListener(OnTouchListener touchListener) {
        this.touchListeners.add(touchListener);
    }

    @Override
    protected RefreshRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RefreshRecyclerView recyclerView = new RefreshRecyclerView(context, attrs);
        recyclerView.setId(R.id.baf_ui_refresh_recycler_view);
        return recyclerView;
    }

    private RecyclerMoreLayout loadMoreLayout;

    public void removeLoadMoreView(){
        try{
            // Any exception from the removal is printed and not rethrown, so callers such as
            // setModeWithStyle go on to their next step.
            getRefreshableView().removeFooterView(loadMoreLayout);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void clearListeners(){
        setOnLoadMoreListener(null);
        // Passing null also resets visibleThreshold to 1.
        setOnLastItemVisibleListener(null);
    }

    /**
     * MANUAL style, PULL_FROM_START and DISABLED remove the footer and clear both listeners,
     * leaving the base mode to handle pulls. AUTO keeps the footer and listeners for loading at
     * the end.
     */
    public void setModeWithStyle(Mode mode, PullStyle pullStyle){
        switch (mode){
            case PULL_FROM_START:{
                setMode(Mode.PULL_FROM_START);
                removeLoadMoreView();
                clearListeners();
                break;
            }
            case PULL_FROM_END:{
                if(PullStyle.MANUAL == pullStyle){
                    setMode(Mode.PULL_FROM_END);
                    removeLoadMoreView();
                    clearListeners();
                }else if(PullStyle.AUTO == pullStyle){
                    // Automatic end loading: pulling from the end is turned off, so more data
                    // comes from the footer and last-item listeners.
                    setMode(Mode.DISABLED);
                }
                break;
            }
            case BOTH:{
                if(PullStyle.MANUAL == pullStyle){
                    setMode(Mode.BOTH);
                    removeLoadMoreView();
                    clearListeners();
                }else if(PullStyle.AUTO == pullStyle){
                    // Pulling from the start refreshes; the end is served by the footer and
                    // listeners as in the case above.
                    setMode(Mode.PULL_FROM_START);
                }
                break;
            }
            case DISABLED:{
                setMode(Mode.DISABLED);
                removeLoadMoreView();
                clearListeners();
                break;
            }
        }
    }

    public void showLoadMoreDefault(){
        // The field is not cleared by removeLoadMoreView, so these state calls still reach the
        // detached footer.
        loadMoreLayout.setState(RecyclerMoreLayout.State.STATE_DEFAULT);
    }

    public void showNoMoreData(){
        loadMoreLayout.setState(com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout.State.STATE_NO_DATA);
    }

    public void showLoading(){
        loadMoreLayout.setState(RecyclerMoreLayout.State.STATE_LOADING);
    }

    private int visibleThreshold = 1;

    /**
     * visibleThreshold is the distance from the end, in items, used by the attach listener; 1
     * means the last item.
     */
    public void setLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener, int visibleThreshold) {
        this.lastItemVisibleListener = onLastItemVisibleListener;
        this.visibleThreshold = visibleThreshold;
    }

    public RecyclerMoreLayout getLoadMoreLayout() {
        return loadMoreLayout;
    }

    @Override
    public boolean isReadyForPullStart() {
        // findFirstVisibleItemPosition gives -1 for an empty list, which also passes the check
        // below.
        int firstVisiblePosition = getRefreshableView().getFirstVisiblePosition();
        if (firstVisiblePosition <= 1) {
            // Check if the first item is fully visible
            View firstVisibleChild = getRefreshableView().getRecyclerView().getLayoutManager().findViewByPosition(0);
            if (firstVisibleChild != null) {
                // Ready when item 0's top, decorations included, is not above the inner view's
                // top.
                return getRefreshableView().getRecyclerView().getLayoutManager().getDecoratedTop(firstVisibleChild) >= getRefreshableView().getTop();
            }else{
                // With item 0 not laid out, this is true only for an empty list that has a header
                // whose top is at or above 0.
                return getRefreshableView().getRecyclerView().getLayoutManager().getItemCount() <= 0 && null != getRefreshableView().getHeaderView() && getRefreshableView().getHeaderView().getTop() <= 0;
            }
        }
        return false;
    }

    @Override
    public boolean isReadyForPullEnd() {
        // For an empty adapter this is -1, so any visible position passes the next check.
        int last = getRefreshableView().getAdapter().getItemCount() - 1;
        int lastVisiblePosition = getRefreshableView().getLastVisiblePosition();
        // One item of slack: with 10 items, last is 9 and a last visible position of 8 or 9 goes
        // on to the edge test.
        if(lastVisiblePosition >= last - 1){
            View lastItemView = getRefreshableView().findLastItemView(last);
            if (null != lastItemView) {
                // Ready when the chosen last view's bottom does not pass the inner view's bottom.
                return lastItemView.getBottom() <= getRefreshableView().getBottom();
            }
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // OR of every listener's result, so the event counts as consumed if any one listener
        // returns true; each listener is still called.
        boolean ret = false;
        Iterator<OnTouchListener> iterator = touchListeners.iterator();
        while (iterator.hasNext()) {
            OnTouchListener next = iterator.next();
            ret |= next.onTouch(view, motionEvent);
        }
        return ret;
    }

    public class RefreshRecyclerView extends RecyclerViewWithHeaderFooter{

        public RefreshRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * As in the horizontal wrapper: the staggered manager gives the smallest per-span
         * position, [4, 2, 3] gives 2, and other managers give 0.
         */
        public int getFirstVisiblePosition(){
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            int firstVisiblePosition = 0;
            if (layoutManager instanceof GridLayoutManager) {
                firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }else if (layoutManager instanceof StaggeredGridLayoutManager){
                int[] firstVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                if (firstVisiblePositions.length > 0) {
                    int min = firstVisiblePositions[0];
                    for (int visiblePosition : firstVisiblePositions) {
                        if (visiblePosition < min) {
                            min = visiblePosition;
                        }
                    }
                    return min;
                }
            }
            return firstVisiblePosition;
        }

        /**
         * Takes the largest per-span position for a staggered manager, [7, 9, 8] gives 9; other
         * managers give 0.
         */
        public int getLastVisiblePosition(){
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            int lastVisiblePosition = 0;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }else if (layoutManager instanceof StaggeredGridLayoutManager){
                int[] lastVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                if (lastVisiblePositions.length > 0) {
                    int max = lastVisiblePositions[0];
                    for (int visiblePosition : lastVisiblePositions) {
                        if (visiblePosition > max) {
                            max = visiblePosition;
                        }
                    }
                    return max;
                }
            }
            return lastVisiblePosition;
        }

        /**
         * For a staggered manager, the view reaching furthest down among the last position and
         * each span's last visible item is returned; it stays null if the view at last is not laid
         * out.
         */
        public View findLastItemView(int last){
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            View lastItemView = null;
            if ( layoutManager instanceof GridLayoutManager) {
                lastItemView = layoutManager.findViewByPosition(last);
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastItemView = layoutManager.findViewByPosition(last);
            }else if (layoutManager instanceof StaggeredGridLayoutManager){
                int[] lastVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                lastItemView = layoutManager.findViewByPosition(last);
                if (lastVisiblePositions.length > 0) {
                    for (int visiblePosition : lastVisiblePositions) {
                        if (visiblePosition < last) {
                            View preLastItemView = layoutManager.findViewByPosition(visiblePosition);
                            if(null != preLastItemView && null != lastItemView){
                                // Example: last is 9 with bottom 800, and a span ends at item 8
                                // with bottom 860; the view at 8 is returned.
                                if (preLastItemView.getBottom() > lastItemView.getBottom()) {
                                    lastItemView = preLastItemView;
                                }
                            }
                        }
                    }

                }
            }
            return lastItemView;
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(RecyclerRefreshLayout.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        // Threshold 1 makes the listener fire when the last item attaches.
        this.setLastItemVisibleListener(onLastItemVisibleListener, 1);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnPullScrollListener {
    }

    public void setOnPullScrollListener(OnPullScrollListener onPullScrollListener){

    }

    public enum EventSource {
        AUTO,
        MANUAL
    }

    public void setEventSource(EventSource eventSource){
        // MANUAL drops the last-item listener and resets the threshold to 1, leaving the footer
        // tap as the way to load more; AUTO changes nothing.
        if(EventSource.MANUAL == eventSource){
            setOnLastItemVisibleListener(null);
        }
    }

    public enum PullStyle {
        AUTO,
        MANUAL
    }

    /**
     * This setter and the ones after it forward to the inner view.
     */
    public void setAdapter(RecyclerBaseAdapter adapter){
        getRefreshableView().setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        getRefreshableView().setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator){
        getRefreshableView().setItemAnimator(itemAnimator);
    }

    public void setOnItemClickListener(RecyclerBaseAdapter.OnItemClickListener listener){
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(RecyclerBaseAdapter.OnItemLongClickListener listener){
        getRefreshableView().setOnItemLongClickListener(listener);
    }

    public void setOnClickRefreshListener(RecyclerBaseHolder.OnClickRefreshListener listener){
        getRefreshableView().setOnClickRefreshListener(listener);
    }
}
