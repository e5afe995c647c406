package com.lorretix.apps.mika.util;

import android.graphics.Rect;
import android.util.Range;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.LogUtil2;

/**
 * Stateless helpers for RecyclerView visibility, reached through the single INSTANCE.
 */
public final class RecyclerUtil {

    public static final RecyclerUtil INSTANCE = new RecyclerUtil();

    private static final int INVALIDATE_POSITION = -1;

    private RecyclerUtil() {
    }

    /**
     * 获取最后一个完全可见前一个不完全可见的 item 下一行第一个 列 position
     *
     * @param layoutManager layoutManager
     * @param curPos        当前 position
     * @return position
     */
    private int nextRowStart(LinearLayoutManager layoutManager, int curPos) {
        // For a grid, position modulo span count is treated as the column, so this moves to the
        // next multiple of the span count. With span 3, 4 gives 6, and 6 gives 9 because it always
        // advances at least one.
        if (layoutManager instanceof GridLayoutManager) {
            int pos = curPos;
            do {
                pos++;
            } while (pos % ((GridLayoutManager) layoutManager).getSpanCount() != 0);
            return pos;
        }
        return curPos + 1;
    }

    /**
     * 获取第一个完全可见后一个不完全可见的 item 上一行第一个列 position
     *
     * @param layoutManager layoutManager
     * @param curPos        当前 position
     * @return position
     */
    private int previousRowStart(LinearLayoutManager layoutManager, int curPos) {
        // With span 3, 7 gives 6, and 6 gives 3. With span 3, 0 gives -3, because Java's % keeps
        // the sign: -1, then -2, then -3, where the remainder is 0.
        if (layoutManager instanceof GridLayoutManager) {
            int pos = curPos - 1;
            while (pos % ((GridLayoutManager) layoutManager).getSpanCount() != 0) {
                pos--;
            }
            return pos;
        }
        return curPos - 1;
    }

    /**
     * 获取当前 view 在父视图中可见占比
     *
     * @param view       当前 view
     * @param isVertical 是否为上下滑动
     * @return 可见占比
     */
    private float visibleFraction(View view, boolean isVertical) {
        Rect httpRect = new Rect();
        // 获取当前 view 在父视图中的可见部分
        boolean visible = view.getLocalVisibleRect(httpRect);

        int viewVisibleSize;
        int viewSize;

        if (isVertical) {
            viewVisibleSize = httpRect.height();
            viewSize = view.getMeasuredHeight();
        } else {
            viewVisibleSize = httpRect.width();
            viewSize = view.getMeasuredWidth();
        }

        // 获取 view 可见区域占自身的百分比
        float viewPercent = visible ? viewVisibleSize * 1.0f / viewSize : 0;
        return viewPercent;
    }

    /**
     * 获取当前屏内可见 item 范围
     *
     * @param recyclerView     recyclerView
     * @param firstPercentage  第一个 item 可见触发比例
     * @param lastPercentage   最后一个 item 可见触发比例
     * @return range 范围
     */
    public Range<Integer> getVisibleRange(RecyclerView recyclerView, float firstPercentage, float lastPercentage) {
        // A layout manager that is not a LinearLayoutManager, including none at all, yields (-1,
        // -1).
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 只支持 LinearLayoutManager
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return new Range<>(INVALIDATE_POSITION, INVALIDATE_POSITION);
        }
        int startPos;
        int endPos;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        LogUtil2.logDebug(
                "RecyclerUtil",
                "getVisibleRange: findFirstVisibleItemPosition=" + firstVisibleItemPosition +
                        " findLastVisibleItemPosition=" + lastVisibleItemPosition
        );
        View firstView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
        View lastView = linearLayoutManager.findViewByPosition(lastVisibleItemPosition);
        // An empty list reports no position, so no view is found and the result is (-1, -1).
        if (firstView == null || lastView == null) {
            return new Range<>(INVALIDATE_POSITION, INVALIDATE_POSITION);
        }
        // 是否为上下滑动
        boolean isVertical = linearLayoutManager.getOrientation() == RecyclerView.VERTICAL;
        // 获取第一个 view 的可见比例
        float firstViewPercent = visibleFraction(firstView, isVertical);
        // 获取最后一个 view 的可见比例
        float lastViewPercent = visibleFraction(lastView, isVertical);
        LogUtil2.logDebug(
                "RecyclerUtil",
                "getVisibleRange: firstViewPercent=" + firstViewPercent +
                        " lastViewPercent=" + lastViewPercent
        );

        // 当前显示范围内的第一个可见 item 可见占比不满足需求，则取下一行首列
        if (firstViewPercent >= firstPercentage) {
            startPos = firstVisibleItemPosition;
        } else {
            startPos = nextRowStart(linearLayoutManager, firstVisibleItemPosition);
        }

        // 当前显示范围内的最后一个可见 item 可见占比不满足需求，则取上一行首列 && 不能小于 firstPos
        if (lastViewPercent >= lastPercentage) {
            endPos = Math.max(lastVisibleItemPosition, startPos);
        } else {
            // Drops the partly visible last row. With span 3 and last position 7, the row starts
            // at 6, so the range ends at 5.
            endPos = previousRowStart(linearLayoutManager, lastVisibleItemPosition) - 1;
            // Keeps the range from inverting when only one row is on screen.
            endPos = Math.max(endPos, startPos);
        }
        LogUtil2.logDebug("RecyclerUtil", "getVisibleRange: startPos=" + startPos + " endPos=" + endPos);
        return new Range<>(startPos, endPos);
    }

    /**
     * The range with both default thresholds (0.6), as Kotlin callers ask for it.
     */
    public static Range<Integer> getVisibleRange(RecyclerView recyclerView) {
        return getVisibleRangeDefault(INSTANCE, recyclerView, 0f, 0f, 6, null);
    }

    /**
     * Default-argument bridge: bit 2 of mask means firstPercentage is 0.6, and bit 4 means
     * lastPercentage is 0.6. With mask = 6, both thresholds become 0.6.
     */
    public static Range getVisibleRangeDefault(RecyclerUtil instance, RecyclerView recyclerView, float firstPercentage, float lastPercentage, int mask, Object obj) {
        return instance.getVisibleRange(recyclerView, (mask & 2) != 0 ? 0.6f : firstPercentage, (mask & 4) != 0 ? 0.6f : lastPercentage);
    }
}
