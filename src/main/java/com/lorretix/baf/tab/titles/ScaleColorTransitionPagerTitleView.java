/*
 * Adds uniform scaling on top of the parent's colour transition. The base onEnter and onLeave run
 * first, then scale X and Y together. The scale grows from 1 to maxScale while entering and
 * shrinks back while leaving.
 */
package com.lorretix.baf.tab.titles;

import android.content.Context;

/**
 * 选中样式中 可以添加缩放大小比例
 */
public class ScaleColorTransitionPagerTitleView extends BAFColorTransitionPagerTitleView {

    private float maxScale = 1.125f;

    public ScaleColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Example: maxScale 1.125 and enterPercent 0.4 give 1 + 0.125 * 0.4 = 1.05.
        setScaleX(1.0f + (maxScale - 1.0f) * enterPercent);
        setScaleY(1.0f + (maxScale - 1.0f) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 离开
        super.onLeave(index, totalCount, enterPercent, leftToRight);
        // Example: leave progress 0.4 gives 1.125 - 0.05 = 1.075, and 1 gives exactly 1.
        setScaleX(maxScale + (1.0f - maxScale) * enterPercent);
        setScaleY(maxScale + (1.0f - maxScale) * enterPercent);
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }
}
