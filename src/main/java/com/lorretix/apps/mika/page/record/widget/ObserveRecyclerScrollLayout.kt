/*
 * Wraps one RecyclerBaseView child and asks the host for the next page when the list reaches its
 * end. After inflation, the first child (if it is a RecyclerBaseView) gets a scroll listener that
 * runs tryLoadMore on each scroll and on each scroll-state change. The loadingMore flag blocks
 * further requests until the host calls finishLoad, which clears the flag and checks again.
 * beginLoad sets the flag for loads started elsewhere, and enable turns the check off.
 */
package com.lorretix.apps.mika.page.record.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.lorretix.baf.ui.recyclerview.RecyclerBaseView

import app.logging.LogHelper


class ObserveRecyclerScrollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var mRecycler: RecyclerBaseView? = null
    var loadMore: ((RecyclerBaseView?) -> Unit)? = null
    /**
     * Set just before loadMore is invoked and cleared only by finishLoad, so the many scroll
     * events don't fire the callback again while a page is loading.
     */
    private var loadingMore = false
    var enable = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 0) {
            val view = getChildAt(0)
            if (view is RecyclerBaseView) {
                mRecycler = view
            }
        }
        mRecycler?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    tryLoadMore()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    tryLoadMore()
                }
            }
        )
    }

    // Requests the next page once the last item is visible and no load is pending.
    private fun tryLoadMore() {
        if (enable) {
            val lastVisibleItemPosition = getLastVisiblePosition()
            val size = mRecycler?.adapter?.itemCount ?: 0
            // Example: with 20 items, position 19 being visible meets 19 >= 19 and triggers one
            // request.
            if (lastVisibleItemPosition >= size - 1 && !loadingMore) {
                LogHelper.logMessage("RecordHomeFragment", "LoadMore")
                loadingMore = true
                loadMore?.invoke(mRecycler)
            }
        }
    }

    fun finishLoad() {
        LogHelper.logMessage("RecordHomeFragment", "finishLoad")
        loadingMore = false
        // Checking again right away lets a page too short to fill the screen request the next one
        // without waiting for a scroll.
        tryLoadMore()
    }

    fun beginLoad() {
        loadingMore = true
    }

    /**
     * Takes the adapter position of the last laid-out child, or 0 when no recycler was found.
     */
    fun getLastVisiblePosition(): Int {
        return mRecycler?.let {
            it.getChildAdapterPosition(it.getChildAt(it.childCount - 1))
        } ?: 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the callback on detach keeps late scroll events from reaching the host.
        loadMore = null
    }
}
