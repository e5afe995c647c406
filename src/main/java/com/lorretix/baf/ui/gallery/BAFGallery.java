/*
 * A Gallery that fades and shrinks each child by the horizontal distance of its center from the
 * gallery's center, supplied per child through getChildStaticTransformation. The four public
 * factors set the smallest alpha, the smallest scale, the pivot height and a sideways shift of the
 * scale pivot.
 */
package com.lorretix.baf.ui.gallery;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * class: 继承系统Gallery，只重写了显示画廊委托效果的方法<br>
 */
public class BAFGallery extends Gallery {
    /**
     * 透明
     */
    public float minAlpha;

    /**
     * 缩放
     */
    public float minScale;

    /**
     * 转轴
     */
    public float pivotYFactor;

    /**
     * 修正
     **/
    public float scaleCenterFactor;


    /**
     * Fades and scales the child depending on how far its center is from the
     * center of the gallery.
     */
    protected boolean applyCoverFlowTransform(View view, Transformation trans) {


        int coverFlowWidth = getCoverFlowWidth();

        final int coverFlowCenter = getPaddingLeft() + coverFlowWidth / 2;
        final int childWidth = view.getWidth();
        final int childHeight = view.getHeight();

        int childCenter = view.getLeft() + childWidth / 2;
        int distance = childCenter - coverFlowCenter;
        int halfFlowWidth = (coverFlowWidth + childWidth) / 2;

        // Reset trans mMatrix
        trans.clear();
        trans.setTransformationType(Transformation.TYPE_BOTH);

        // Distance over half of content width plus child width, clamped to -1..1. Example: content
        // width 1000, child width 200, no padding, child center 800: distance 300, halfFlowWidth
        // 600, weight 0.5.
        float distanceWeight = Math.min(1.0f, Math.max(-1.0f, 1.0f / halfFlowWidth * distance));
        // Change alpha
        if (Float.compare(minAlpha, 1.0f) != 0) {
            // Linear from 1 at the center to minAlpha at weight 1; minAlpha 0.4 at weight 0.5
            // gives 0.7.
            float alpha = 1 + (minAlpha - 1.0f) * Math.abs(distanceWeight);
            trans.setAlpha(alpha);
        }

        // Scale the item depending on how far it is away from the center
        Matrix matrix = trans.getMatrix();
        float scale = 1 + (minScale - 1.0f) * Math.abs(distanceWeight);
        float rotationAmount = childWidth * -distanceWeight * scaleCenterFactor;
        // Moves the pivot to the child's horizontal center at pivotYFactor of its height, scales
        // about a point shifted sideways by rotationAmount from it, then moves back.
        matrix.preTranslate(-childWidth / 2.0f, -childHeight * pivotYFactor);
        matrix.postScale(scale, scale, rotationAmount, 0);
        matrix.postTranslate(childWidth / 2.0f, childHeight * pivotYFactor);
        return true;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {
        return applyCoverFlowTransform(child, transformation);
    }


    /**
     * 获取画廊宽度
     */
    public final int getCoverFlowWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    protected BAFGallery() {
        super(null);
    }
}
