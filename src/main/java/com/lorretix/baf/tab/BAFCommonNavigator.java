/*
 * Builds a row of tab titles and an indicator from a NavigatorAdapter and keeps them in step with
 * a pager. rebuild recreates every title and the indicator when the navigator is attached, when
 * the adapter is set and when its data changes. Each later layout pass then measures the titles
 * into a position list shared with the indicator and re-applies the current selection. Pager
 * callbacks pass scroll progress to the two titles involved and to the indicator. Selection also
 * scrolls the strip and reports changes to a listener. Adjust mode and indicator position are read
 * only during a rebuild.
 */
package com.lorretix.baf.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import java.util.ArrayList;
import java.util.List;

import navigator.IPagerTitleView;
import navigator.IPagerIndicator;
import navigator.NavigatorAdapter;
import pager.IMeasurablePagerTitleView;

/**
 * The tab strip of BAFTabLayout: a row of titles from the adapter (spread evenly in adjust mode,
 * else scrolling), the indicator under or over them, selection followed from the pager.
 */
public class BAFCommonNavigator extends FrameLayout implements IPagerNavigator {
    /** Told when a tab becomes the selected one. */
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * The scroll view holds one FrameLayout that stacks titleContainer and indicatorContainer at
     * the same origin, so title bounds read in onLayout are also valid coordinates for the
     * indicator drawn in indicatorContainer.
     */
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private NavigatorAdapter adapter;
    private IPagerIndicator pagerIndicator;
    private OnTabSelectedListener onTabSelectedListener;
    private boolean adjustMode;
    /**
     * Fraction of this view's width at which the selected tab's centre is placed by scrolling: 0.5
     * centres it and 0 puts it at the left edge.
     */
    private float scrollPivotX = 0.5f;
    private int indicatorPositionType;
    /**
     * Stays -1 until a tab is selected. A rebuild keeps the value while an adapter is set, so the
     * next layout restores the same tab after a data change.
     */
    private int selectedIndex = -1;
    /**
     * Refilled in place on every layout. The same list object is handed to the indicator, which
     * keeps the reference.
     */
    private final List<IPagerIndicator.PositionData> positions = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public BAFCommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        indicatorContainer = new FrameLayout(context);
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Fill viewport stretches the content to the scroll view's width so weighted titles can share
     * it, but the weights are applied only at the next rebuild.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        scrollView.setFillViewport(adjustMode);
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /** 0 draws the indicator under the titles, 1 over them. */
    public void setIndicatorPositionType(int type) {
        // Read only in rebuild, so a new value shows after the next adapter change or
        // notifyDataSetChanged. Any value other than 1 puts the indicator under the titles.
        indicatorPositionType = type;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public NavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        // Setting the same adapter again does not rebuild. Otherwise the observer moves from the
        // old adapter to the new one, so only the current adapter triggers rebuilds, and a null
        // adapter clears the strip and the selection.
        if (this.adapter == adapter) return;
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public IPagerIndicator getPagerIndicator() {
        return pagerIndicator;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // getChildAt gives null for an index outside the children, so this returns null there as
        // well as for a child that is not a title view. onPageScrolled relies on this when asking
        // for the tab after the last one.
        View v = titleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    /** Moves the pager to the tab (the pager's listener then selects it here). */
    public void selectTab(ViewPager viewPager, int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        } else {
            onPageSelected(index);
        }
    }

    private void rebuild() {
        // Every title and indicator view is discarded and created again. Titles start deselected,
        // and the real selection is applied in the next onLayout, which the requestLayout at the
        // end schedules.
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        pagerIndicator = null;
        if (adapter == null) selectedIndex = -1;
        if (adapter == null) return;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                // In adjust mode a zero width plus a weight shares the container's width in
                // proportion to getTitleWeight; otherwise each title keeps its own width and the
                // row scrolls.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, adapter.getTitleWeight(getContext(), i))
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
                title.onDeselected(i, count);
            }
        }
        if (adjustMode) {
            // The container must fill the stretched content instead of wrapping its titles, or the
            // weights have no spare width to share.
            titleContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        pagerIndicator = adapter.getIndicator(getContext());
        if (pagerIndicator instanceof View) {
            indicatorContainer.addView((View) pagerIndicator);
            // bringToFront moves a container to the end of the FrameLayout's drawing order. Type 1
            // therefore draws the indicator over the titles, and any other type draws the titles
            // over it.
            if (indicatorPositionType == 1) indicatorContainer.bringToFront();
            else titleContainer.bringToFront();
        }
        titleContainer.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Content bounds come from measurable title views. For other views they equal the whole
        // tab, so the indicator's text-width mode falls back to the full tab there.
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            IPagerIndicator.PositionData data = new IPagerIndicator.PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = m.getContentLeft();
                data.mContentTop = m.getContentTop();
                data.mContentRight = m.getContentRight();
                data.mContentBottom = m.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            positions.add(data);
        }
        // Because the same list object is passed each time, an indicator that stored it earlier
        // also sees these new values.
        if (pagerIndicator != null) pagerIndicator.onPositionDataProvide(positions);
        int childCount = titleContainer.getChildCount();
        if (childCount > 0) {
            // Clamps the stored index: 5 after the data shrinks to 3 titles gives 2, and -1 gives
            // 0. The indicator is snapped at offset 0, then onPageSelected updates the titles and
            // the scroll. This repeats on every layout pass.
            int index = selectedIndex < 0 ? 0 : Math.min(selectedIndex, childCount - 1);
            if (pagerIndicator != null) pagerIndicator.onPageScrolled(index, 0f, 0);
            onPageSelected(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        // Only the titles are guarded here; the indicator still receives an out-of-range position
        // and clamps it itself.
        if (position >= 0 && position < count) {
            IPagerTitleView current = getPagerTitleView(position);
            if (current != null) current.onLeave(position, count, positionOffset, true);
            // This is null when position is the last tab, so only the current title fades.
            IPagerTitleView next = getPagerTitleView(position + 1);
            if (next != null) next.onEnter(position + 1, count, positionOffset, true);
        }
        if (pagerIndicator != null) pagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        int count = titleContainer.getChildCount();
        // An out-of-range position is ignored, including any position while there are no titles.
        if (position < 0 || position >= count) return;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            if (title == null) continue;
            if (i == position) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
        if (pagerIndicator != null) pagerIndicator.onPageSelected(position);
        // Scrolls only in scrolling mode and once a layout has filled positions. For example, a
        // tab centre of 500 in a 400-wide view with pivot 0.5 scrolls to 300, which puts that
        // centre at 200, the middle of the strip.
        if (!adjustMode && position < positions.size()) {
            IPagerIndicator.PositionData data = positions.get(position);
            scrollView.smoothScrollTo((int) (data.horizontalCenter() - getWidth() * scrollPivotX), 0);
        }
        // The listener fires only on a change, so the re-selection in every layout pass and
        // repeated pager callbacks don't report the same tab again.
        if (selectedIndex != position) {
            selectedIndex = position;
            if (onTabSelectedListener != null) onTabSelectedListener.onTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pagerIndicator != null) pagerIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToMagicIndicator() {
        rebuild();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
    }
}
