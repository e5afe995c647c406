/*
 * Fills the view with one color and cuts a circle or a rounded rectangle out of it. It does this
 * by drawing the shape with a transfer mode on an offscreen layer. The rect and paint fields are
 * reused on every draw.
 */
package com.lorretix.baf.ui.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;

/**
 * 显示镂空效果的 View
 */
public class BAFHollowOutView extends View {

    /**
     * 镂空形状的圆角码，如果 {@link #circle} 为真，则本参数无效
     */
    private int radius;

    /**
     * 镂空形状是否为圆形
     */
    private boolean circle;

    /**
     * 镂空形状的是否自动对外层形状做自动适配圆角
     */
    private boolean autoRadius;

    /**
     * 当前 View 的背景颜色值
     */
    private int color;

    /**
     * 类型混合模式
     */
    private Xfermode xfermode;

    /**
     * 需要镂空的区域
     */
    private RectF rect;

    private Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawARGB(0, 0, 0, 0);
        int width = getWidth();
        int height = getHeight();
        // The offscreen layer limits the transfer mode to pixels drawn in this method, so the
        // shape combines with the color fill and not with what lies behind the view.
        // restoreToCount then composites the layer back.
        int count = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(xfermode);
        if (circle) {
            // The circle is centred in the view with a radius of half the width; a 100x100 view
            // gets a radius of 50 that touches all four edges.
            canvas.drawCircle(width / 2, height / 2, width / 2, paint);
        } else {
            rect.left = 0;
            rect.top = 0;
            rect.right = width;
            rect.bottom = height;
            if (autoRadius) {
                // Example: a 200x100 view gives min(200, 50) = 50, so the short sides of the
                // rectangle become full semicircles.
                radius = Math.min(width, height / 2);
            }
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Reset so the next draw's color fill is drawn without the transfer mode.
        paint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    protected BAFHollowOutView() {
        super(null);
    }
}
