/*
 * Wraps a horizontally scrolling RecyclerView in the pull-to-refresh base so that pulling past the
 * left or right edge can start a refresh. The base builds the inner RefreshRecyclerView through
 * createRefreshableView, and the constructor then hooks a child-attach listener onto its
 * RecyclerView. That listener reports, after the layout pass, when the item a set distance from
 * the end comes into view. isReadyForPullStart and isReadyForPullEnd tell the base when the list
 * rests against its left or right edge, using the inner view's position helpers for linear, grid
 * and staggered layout managers. Overscroll from the inner list is handed to OverscrollHelper, and
 * the remaining setters pass straight through to the inner view.
 */
package com.lorretix.baf.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorretix.apps.mikapad.R;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * RecyclerView下拉刷新上拉加载LayoutWrapper<br/>
 */
public class RecyclerRefreshHorizontalLayout extends PullToRefreshBase<RecyclerRefreshHorizontalLayout.RefreshRecyclerView> {

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.HORIZONTAL;
    }

    public RecyclerRefreshHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getRefreshableView() is used inside, so this must run after super has built the inner
        // view.
        initChildAttachListener();
    }

    private void initChildAttachListener() {
        getRefreshableView().getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (onLastItemVisibleListener != null) {
                    // Adapter position of the child that just attached, which is compared with the
                    // item count below.
                    int position = getRefreshableView().getRecyclerView().getLayoutManager().getPosition(view);
                    int total = getRefreshableView().getAdapter().getItemCount();
                    // With fewer items than the threshold, no child can sit threshold from the
                    // end, so the last item triggers instead: total 3, threshold 5 fires on
                    // position 2. Otherwise it fires when the child exactly threshold from the end
                    // attaches: total 20, threshold 5 fires on position 15. It fires again each
                    // time that child re-attaches, for example after scrolling away and back.
                    if( total < visibleThreshold) {
                        if (total - position == 1) {
                            onLastItemVisible(position);
                        }
                    }else if (total - position == visibleThreshold) {
                        onLastItemVisible(position);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    @Override
    protected RefreshRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RefreshRecyclerView recyclerView = new RefreshRecyclerView(context, attrs);
        // A fixed id lets Android save and restore the inner view's state across recreation.
        recyclerView.setId(R.id.baf_ui_refresh_recycler_view);
        return recyclerView;
    }

    /**
     * Null until setLastItemVisibleListener is called; while null the attach listener does
     * nothing.
     */
    private OnLastItemVisibleListener onLastItemVisibleListener;
    /**
     * This forwards only while the base is in State.RESET, so no load request starts during a pull
     * or refresh. The only caller has already checked the listener for null. The caller runs inside
     * the list's layout pass (a child attaching), where the adapter must not change, so the listener
     * is told once that pass is over: a page loaded at once then reaches the adapter after it.
     */
    protected void onLastItemVisible(int position) {
        post(() -> {
            if (State.RESET == getState()) {
                onLastItemVisibleListener.onLastItemVisible();
            }
        });
    }

    /**
     * Distance from the end, in items, at which the listener fires; 1 means the last item itself.
     */
    private int visibleThreshold = 1;

    public void setLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener, int visibleThreshold) {
        this.onLastItemVisibleListener = onLastItemVisibleListener;
        this.visibleThreshold = visibleThreshold;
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
                // Ready when item 0's left edge, decorations included, is not left of the inner
                // view's left edge.
                return getRefreshableView().getRecyclerView().getLayoutManager().getDecoratedLeft(firstVisibleChild) >= getRefreshableView().getLeft();
            }else{
                // With item 0 not laid out, this is true only for an empty list that has a header
                // whose left edge is at or left of 0.
                return getRefreshableView().getRecyclerView().getLayoutManager().getItemCount() <= 0 && null != getRefreshableView().getHeaderView() && getRefreshableView().getHeaderView().getLeft() <= 0;
            }
        }
        return false;
    }

    @Override
    public boolean isReadyForPullEnd() {
        // For an empty adapter this is -1, so any visible position passes the next check.
        int last = getRefreshableView().getAdapter().getItemCount() - 1;
        int lastVisiblePosition = getRefreshableView().getLastVisiblePosition();
        // Allows one item of slack: with 10 items, last is 9 and a last visible position of 8 or 9
        // goes on to the edge test.
        if(lastVisiblePosition >= last - 1){
            View lastItemView = getRefreshableView().findLastItemView(last);
            if (null != lastItemView) {
                // Ready when the chosen last view's right edge does not pass the inner view's
                // right edge.
                return lastItemView.getRight() <= getRefreshableView().getRight();
            }
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public class RefreshRecyclerView extends RecyclerViewWithHeaderFooter{

        public RefreshRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Headers and footers wrap their width and fill the height, to suit a horizontal row.
         */
        @Override
        protected FrameLayout.LayoutParams getHeaderFooterLayoutParams() {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            return lp;
        }

        /**
         * GridLayoutManager extends LinearLayoutManager, so the first two branches make the same
         * call. A staggered manager gives one position per span and the smallest is used: [4, 2,
         * 3] gives 2. Any other manager, or an empty span array, gives 0.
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
         * Mirrors getFirstVisiblePosition but takes the largest per-span position: [7, 9, 8] gives
         * 9. Other managers give 0.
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
         * For linear and grid managers this is just the view at position last, or null if it is
         * not laid out. For a staggered manager, a shorter span can end after the last item, so
         * the view reaching furthest right is used instead.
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
                        // Example: last is 9, span ends are [9, 8], and the view at 8 has right
                        // 600 while the view at 9 has right 550; the view at 8 is returned. If the
                        // view at last is null, nothing replaces it and null is returned.
                        if (visiblePosition < last) {
                            View preLastItemView = layoutManager.findViewByPosition(visiblePosition);
                            if(null != preLastItemView && null != lastItemView){
                                if (preLastItemView.getRight() > lastItemView.getRight()) {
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
            // The RecyclerView's own overscroll handling runs first and its result is returned
            // unchanged.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(RecyclerRefreshHorizontalLayout.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        // Threshold 1 makes the listener fire when the last item attaches.
        this.setLastItemVisibleListener(onLastItemVisibleListener, 1);
    }

    public interface OnPullScrollListener {
    }

    public void setOnPullScrollListener(OnPullScrollListener onPullScrollListener){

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
