/*
 * Draws a line under the selected tab that slides toward the next tab as the pager scrolls. The
 * navigator hands over its list of tab bounds once. Each scroll callback then computes the line's
 * left and right edges for the current and next tab and blends them by the scroll offset, with a
 * separate interpolator for each edge. onDraw paints the stored rectangle. Setters change only
 * fields, so a new mode, size or offset shows at the next scroll or selection.
 */
package com.lorretix.baf.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import navigator.IPagerIndicator;

/**
 * The line under the selected tab: as wide as the title (mode 0), its text (mode 1) or a fixed
 * width (mode 2), sliding with the pager; one colour or a gradient.
 */
public class BAFLinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * The navigator's own list, read on every scroll. It stays empty until onPositionDataProvide,
     * and scroll calls do nothing until then.
     */
    private List<PositionData> positions = new ArrayList<>();
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int mode;
    private int gradientMode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float xOffset;
    private float yOffset;
    /**
     * Only the first colour is used for a solid line; a gradient spreads all of them from the
     * line's left edge to its right.
     */
    private int[] colors = new int[]{0xFF000000};

    public BAFLinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIndicatorGradientMode(int gradientMode) {
        this.gradientMode = gradientMode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(int... colors) {
        // The array is kept as given, not copied.
        this.colors = colors;
    }

    /** null restores the linear one. */
    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle stays empty until a scroll or selection arrives with position data, so
        // nothing is drawn before that.
        if (lineRect.width() <= 0) return;
        if (gradientMode != 0 && colors.length > 1) {
            // A new gradient is made on each draw across the current line edges, so the colours
            // stretch with the line while it moves and resizes.
            paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, colors, null, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(colors[0]);
        }
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private float left(PositionData d) {
        // Mode 1 follows the title's text bounds and mode 2 centres a fixed width; any other mode
        // uses the whole tab. For a tab from 100 to 300 with xOffset 10, mode 0 gives 110 to 290.
        // With a centre of 200 and lineWidth 60, mode 2 gives 170 to 230 and ignores xOffset.
        if (mode == 1) return d.mContentLeft + xOffset;
        if (mode == 2) return d.horizontalCenter() - lineWidth / 2;
        return d.mLeft + xOffset;
    }

    private float right(PositionData d) {
        if (mode == 1) return d.mContentRight - xOffset;
        if (mode == 2) return d.horizontalCenter() + lineWidth / 2;
        return d.mRight - xOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) return;
        // Positions are clamped to the list, so on the last tab next equals current and the line
        // does not move past it.
        PositionData current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        // With linear interpolators and offset 0.5, going from a line at 110–290 to one at 310–490
        // gives 210–390. Different start and end interpolators let one edge lead the other.
        float l = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(positionOffset);
        float r = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(positionOffset);
        // The line's bottom sits yOffset above the view's bottom, and the line is lineHeight tall.
        lineRect.set(l, getHeight() - lineHeight - yOffset, r, getHeight() - yOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A selection snaps the line to the tab with no scroll progress.
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }
}
