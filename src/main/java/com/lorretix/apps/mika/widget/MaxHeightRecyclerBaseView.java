/*
 * Recycler view that caps its height: when maxHeight is positive, the parent's height spec is
 * replaced with AT_MOST maxHeight before normal measuring.
 */
package com.lorretix.apps.mika.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

public class MaxHeightRecyclerBaseView extends RecyclerBaseView {

    private int maxHeight;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // The parent's spec is discarded entirely. For example, parent AT_MOST 300 with
            // maxHeight 500 becomes AT_MOST 500.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightRecyclerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
