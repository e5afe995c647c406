/*
 * Switches the text colour abruptly at the changePercent threshold instead of blending it while
 * scrolling. The selected and normal colours come from the base SimplePagerTitleView fields. Empty
 * onSelected and onDeselected stop the inherited typeface, size and background changes from
 * running.
 */
package com.lorretix.baf.tab.titles;

import android.content.Context;

/**
 * 实现颜色反转的 Title
 */
public class ColorFlipPagerTitleView extends BAFSimplePagerTitleView {

    /**
     * Defaults to 0, so any call to onEnter picks the selected colour until a threshold is set.
     */
    private float changePercent; // 颜色变化的百分比分割点(0-1)

    protected ColorFlipPagerTitleView() {
        super(null);
    }

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }


    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 进入
        // 实现颜色反转的逻辑
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 离开
        // 实现颜色反转的逻辑
        if (enterPercent >= changePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
