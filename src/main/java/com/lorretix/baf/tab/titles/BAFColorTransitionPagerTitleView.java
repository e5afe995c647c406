/*
 * Fades the title text color as the pager scrolls, handing ColorEvaluator the selected and normal
 * colors in opposite orders, so the color moves toward normal as leavePercent grows and toward
 * selected as enterPercent grows.
 */
package com.lorretix.baf.tab.titles;

import android.content.Context;

import utils.ColorEvaluator;

/**
 * 颜色更改标题模式。
 *
 */
public class BAFColorTransitionPagerTitleView extends BAFSimplePagerTitleView {

    public BAFColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
