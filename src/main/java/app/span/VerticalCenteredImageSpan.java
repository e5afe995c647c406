/*
 * Inline image span that loads a drawable resource, scales it to a fixed height while keeping its
 * aspect ratio, and draws it centred on the text line. getDrawable loads the image once and fixes
 * its bounds, getSize reports the scaled width as the span's advance while copying the paint's
 * font metrics so the line height is unchanged, and draw places the image at the vertical centre
 * of those metrics.
 */
package app.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

import androidx.core.content.ContextCompat;

public class VerticalCenteredImageSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int maxHeight;
    private final int containerHeight;
    /**
     * Half the leftover space when the scaled image sits in the container height; it is baked into
     * the bounds' top, so draw subtracts it again.
     */
    private int verticalOffset;
    private int drawHeight;
    private int drawWidth;
    private Drawable drawable;
    private WeakReference<Drawable> drawableRef;
    private int extraOffset;

    public VerticalCenteredImageSpan(Context context, int imageResId, int imageHeight, int lineHeight) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        this.resourceId = imageResId;
        this.maxHeight = imageHeight;
        this.drawHeight = imageHeight;
        this.drawWidth = imageHeight;
        this.containerHeight = lineHeight;
    }

    /**
     * The drawable field already keeps the loaded image, so the weak reference only re-reads it;
     * getDrawable retries the load after a failed attempt because the field then stays null.
     */
    private Drawable getCachedDrawable() {
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<>(getDrawable());
        }
        return drawableRef.get();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        int save = canvas.save();
        // Centre of the font box minus half the bounds height, then minus verticalOffset to cancel
        // the bounds' top. With y 100, metrics top -30 and bottom 10, and height 20, the
        // translation is 80 - verticalOffset + extraOffset, so the image top lands at 80 +
        // extraOffset.
        int drawableTop = ((y + paint.getFontMetricsInt().top) + (((y + paint.getFontMetricsInt().bottom) - (y + paint.getFontMetricsInt().top)) / 2) - ((b.getBounds().bottom - b.getBounds().top) / 2)) - this.verticalOffset + extraOffset;
        canvas.translate(x, drawableTop);
        b.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public Drawable getDrawable() {
        if (this.drawable == null) {
            try {
                this.drawable = ContextCompat.getDrawable(this.context, this.resourceId);
                if (this.drawable != null) {
                    this.drawHeight = this.maxHeight;
                    // Width follows the intrinsic aspect ratio: height 40 and an intrinsic 60 x 30
                    // give width 80; with container 48 the offset is 4 and the bounds are (0, 4,
                    // 80, 44).
                    this.drawWidth = (this.drawHeight * this.drawable.getIntrinsicWidth()) / this.drawable.getIntrinsicHeight();
                    this.verticalOffset = (this.containerHeight - this.drawHeight) / 2;
                    this.drawable.setBounds(0, this.verticalOffset, this.drawWidth, this.drawHeight + this.verticalOffset);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return this.drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getCachedDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        // The bounds start at x 0, so right equals the scaled width.
        return rect.right;
    }
}
