/*
 * Draws a soft shadow around a wrapped drawable and then draws that drawable inset inside it. A
 * bounds change or a shadow size change sets a dirty flag. The next draw then shrinks the content
 * rectangle by the shadow size scaled per side and rebuilds one quarter-ring path with its
 * gradients. Drawing reuses that path for all four corners and one gradient strip for all four
 * edges by translating, scaling and rotating the canvas. Per-side scales squeeze the shadow's
 * thickness on that side.
 */
package widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import device.DensityUtil;

/**
 * 带阴影的Drawable。
 */
public class ShadowDrawable extends DrawableWrapper {

    /**
     * 是否需要脏的刷新一次
     */
    private boolean dirty = true;

    /**
     * 绘制阴影时的旋转角度。
     */
    private float rotation;

    /**
     * 半径
     */
    float cornerRadius;

    /**
     * 阴影的path
     */
    Path path;

    /**
     * 阴影的矩形范围。
     */
    final RectF bounds;

    private ShadowConfig config;

    /**
     * Width of the corner shadow ring
     */
    float shadowInset;

    /**
     * 底边阴影大小。
     */
    float rawBottomSize;

    /**
     * 阴影大小
     */
    float shadowSize;

    /**
     * The larger of the two shadow sizes
     */
    float maxShadowSize;

    /**
     * Whether the top shadow size has been clamped to the bottom size
     */
    private boolean shadowClamped;

    /**
     * The paint used to draw corners
     */
    final Paint cornerPaint;

    /**
     * The paint used to draw edges
     */
    final Paint edgePaint;

    private int startColor;
    private int startColor1;
    private int midColor;
    private int endColor;
    private int endColor1;

    private float topScale;
    private float leftScale;
    private float bottomScale;

    public ShadowDrawable(Context context,
                          Drawable drawAble,
                          ShadowConfig config) {
        super(drawAble);
        this.config = config;
        // Colours are resolved once here, so a later resource or theme change does not reach an
        // existing instance.
        this.startColor = ContextCompat.getColor(context, config.getStartColor());
        this.startColor1 = ContextCompat.getColor(context, config.getStartColor1());
        this.midColor = ContextCompat.getColor(context, config.getMidColor());
        this.endColor = ContextCompat.getColor(context, config.getEndColor());
        this.endColor1 = ContextCompat.getColor(context, config.getEndColor1());
        this.topScale = config.getScaleTop();
        this.leftScale = config.getScaleLeft();
        this.bottomScale = config.getScaleBottom();
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerRadius = Math.round(config.getInnerRatio());
        bounds = new RectF();
        // Copied after the fill style is set, so the edge paint inherits the style and dither
        // flag, and then drops anti-aliasing.
        edgePaint = new Paint(cornerPaint);
        edgePaint.setAntiAlias(false);
        float size = DensityUtil.dpToPx(context, config.getBlurRadius());
        // The same size for top and bottom, so no clamping happens on construction.
        setShadowSize(size, size);
    }

    /**
     * Casts the value to an even integer.
     */
    private static int toEven(float value) {
        // Rounds, then drops an odd result by one: 7.4 becomes 7 and then 6, and 8.6 becomes 9 and
        // then 8.
        int i = Math.round(value);
        return (i % 2 == 1) ? i - 1 : i;
    }

    private void updateBounds(Rect bounds) {
        // Example: bounds 0,0,100,100 with rawBottomSize 12 and default scales 0, 0, 1 give
        // content bounds 0,0,100,88. Right uses the left scale, so the horizontal inset is
        // symmetric.
        this.bounds.set(bounds.left + rawBottomSize * config.getScaleLeft(), bounds.top + rawBottomSize * config.getScaleTop(),
                bounds.right - rawBottomSize * config.getScaleLeft(), bounds.bottom - rawBottomSize * config.getScaleBottom());
        getDrawable().setBounds((int) this.bounds.left, (int) this.bounds.top,
                (int) this.bounds.right, (int) this.bounds.bottom);
        buildShadowPath();
    }

    /**
     * Sets the shadow edge sizes
     */
    void setShadowSize(float topShadowSize, float bottomShadowSize) {
        if (topShadowSize < 0 || bottomShadowSize < 0) {
            throw new IllegalArgumentException("invalid shadowAsBottom size");
        }
        topShadowSize = toEven(topShadowSize);
        bottomShadowSize = toEven(bottomShadowSize);
        // The top shadow may not exceed the bottom one, so a larger top value is cut down to the
        // bottom value.
        if (topShadowSize > bottomShadowSize) {
            if (!shadowClamped) {
                shadowClamped = true;
            }
            topShadowSize = bottomShadowSize;
        }
        // Unchanged sizes return without marking dirty, so the path is not rebuilt needlessly.
        if (shadowSize == topShadowSize && rawBottomSize == bottomShadowSize) {
            return;
        }
        this.shadowSize = topShadowSize;
        this.rawBottomSize = bottomShadowSize;
        this.shadowInset = Math.round(topShadowSize);
        this.maxShadowSize = bottomShadowSize;
        this.dirty = true;
        invalidateSelf();
    }

    private void buildShadowPath() {
        float cornerRadius = this.cornerRadius;
        // The path is one top-left quarter ring around the origin. It runs from (-r,0) outward by
        // shadowInset, along the outer arc to the top, and back along the inner arc, and even-odd
        // fill keeps it hollow.
        RectF innerBounds = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        RectF outerBounds = new RectF(innerBounds);
        outerBounds.inset(-shadowInset, -shadowInset);

        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(-cornerRadius, 0);
        path.rLineTo(-shadowInset, 0);
        path.arcTo(outerBounds, 180f, 90f, false);
        path.arcTo(innerBounds, 270f, -90f, false);
        path.close();
        // Outer radius is cornerRadius plus shadowInset, because outerBounds.top is -(r+inset).
        float innerRadius = -outerBounds.top;

        // RadialGradient needs a positive radius. With r=1 and inset 12, the stops come out about
        // 0.077, 0.538, 0.769, 0.885 and 1, with transparent at the centre.
        if (innerRadius > 0f) {
            // each further stop lies halfway between the previous one and the outer edge
            float stop1 = cornerRadius / innerRadius;
            float stop2 = (1f - stop1) / 2f + stop1;
            float stop3 = (1f - stop2) / 2f + stop2;
            cornerPaint.setShader(new RadialGradient(0, 0, innerRadius,
                    new int[]{
                            0, startColor, startColor1, midColor, endColor, endColor1
                    },
                    new float[]{
                            0f, stop1, stop2, stop3, (1f - stop3) / 2f + stop3, 1f
                    },
                    Shader.TileMode.CLAMP));
        }
        // Runs outward from the inner edge at y=-r to the outer edge at y=-r-inset in the path's
        // own frame, so one shader serves every edge once the canvas is rotated.
        edgePaint.setShader(new LinearGradient(0, innerBounds.top, 0, outerBounds.top,
                new int[]{
                        startColor, startColor1, midColor, endColor, endColor1
                },
                new float[]{
                        config.getStartOffset(), config.getStop1(), config.getStop2(), config.getStop3(), config.getStop4()
                },
                Shader.TileMode.CLAMP));

        edgePaint.setAntiAlias(false);
    }

    private void drawShadow(Canvas canvas) {
        final int rotateSaved = canvas.save();
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());

        float edgeShadowTop = -cornerRadius - shadowInset;
        final float inset = cornerRadius;
        final boolean drawHorizontalEdges = bounds.width() - 2 * inset > 0;
        final boolean drawVerticalEdges = bounds.height() - 2 * inset > 0;

        // Offset is shadowSize times (1 - scale): with shadowSize 12, scale 0 gives 12 and scale 1
        // gives 0.
        final float shadowOffsetTop = shadowSize - (shadowSize * topScale);
        final float shadowOffsetLeft = shadowSize - (shadowSize * leftScale);
        final float shadowOffsetBottom = shadowSize - (shadowSize * bottomScale);

        final float shadowOffsetHorizontal = shadowOffsetLeft;
        final float shadowOffsetVertical = shadowOffsetTop;

        final float shadowOffsetVertical2 = shadowOffsetBottom;

        // Each factor is r/(offset+r): with r=1, offset 12 gives 1/13 and offset 0 gives 1, so
        // that side's shadow is squeezed toward the content.
        final float shadowScaleHorizontal = inset / (shadowOffsetHorizontal + inset);
        final float shadowScaleVertical = inset / (shadowOffsetVertical + inset);
        final float shadowScaleVertical2 = inset / (shadowOffsetVertical2 + inset);
        int saved = canvas.save();
        canvas.translate(bounds.left + inset, bounds.top + inset);
        canvas.scale(shadowScaleHorizontal, shadowScaleVertical);
        canvas.drawPath(path, cornerPaint);
        if (drawHorizontalEdges) {
            // Undoes the squeeze along the strip's length so it spans the full edge, while the
            // squeeze across it still sets its thickness.
            canvas.scale(1f / shadowScaleHorizontal, 1f);
            canvas.drawRect(0, edgeShadowTop, bounds.width() - 2 * inset, -cornerRadius,
                    edgePaint);
        }
        canvas.restoreToCount(saved);
        saved = canvas.save();
        canvas.translate(bounds.right - inset, bounds.bottom - inset);
        canvas.scale(shadowScaleHorizontal, shadowScaleVertical2);
        // Turning the top-left quarter ring by 180 degrees places it at the bottom-right corner.
        canvas.rotate(180f);
        canvas.drawPath(path, cornerPaint);
        if (drawHorizontalEdges) {
            canvas.scale(1f / shadowScaleHorizontal, 1f);
            // The bottom strip reaches shadowInset past -cornerRadius, into the area on the
            // content side.
            canvas.drawRect(0, edgeShadowTop, bounds.width() - 2 * inset,
                    -cornerRadius + shadowInset, edgePaint);
        }
        canvas.restoreToCount(saved);
        saved = canvas.save();
        canvas.translate(bounds.left + inset, bounds.bottom - inset);
        canvas.scale(shadowScaleHorizontal, shadowScaleVertical2);
        // At 270 degrees local x runs up the left edge, so the following scale undoes the bottom
        // factor along that edge.
        canvas.rotate(270f);
        canvas.drawPath(path, cornerPaint);
        if (drawVerticalEdges) {
            canvas.scale(1f / shadowScaleVertical2, 1f);
            canvas.drawRect(0, edgeShadowTop, bounds.height() - 2 * inset, -cornerRadius,
                    edgePaint);
        }
        canvas.restoreToCount(saved);
        saved = canvas.save();
        canvas.translate(bounds.right - inset, bounds.top + inset);
        canvas.scale(shadowScaleHorizontal, shadowScaleVertical);
        // At 90 degrees the strip runs down the right edge, and its length squeeze uses the top
        // factor.
        canvas.rotate(90f);
        canvas.drawPath(path, cornerPaint);
        if (drawVerticalEdges) {
            canvas.scale(1f / shadowScaleVertical, 1f);
            canvas.drawRect(0, edgeShadowTop, bounds.height() - 2 * inset, -cornerRadius,
                    edgePaint);
        }
        canvas.restoreToCount(saved);
        canvas.restoreToCount(rotateSaved);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds and path are rebuilt lazily here, so several bounds or size changes between
        // frames cost one rebuild.
        if (dirty) {
            updateBounds(getBounds());
            dirty = false;
        }
        // Shadow first, so the wrapped content is painted over it.
        drawShadow(canvas);
        super.draw(canvas);

    }

    @Override
    public int getOpacity() {
        // The shadow has transparent areas, so this can never be reported opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only flags a rebuild; the work waits for the next draw.
        dirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // The shadow paints need the alpha too, because the wrapped drawable receives it only
        // through super.
        cornerPaint.setAlpha(alpha);
        edgePaint.setAlpha(alpha);
    }
}
