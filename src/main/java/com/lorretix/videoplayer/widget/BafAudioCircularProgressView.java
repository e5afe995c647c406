/*
 * Draws a full faint ring and, over it, an arc from twelve o'clock whose sweep is the stored
 * progress as a share of 360 degrees. setProgress clamps the value and redraws, and onDraw
 * recomputes the oval from the current size on each draw.
 */
package com.lorretix.videoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the play progress (0-100).
 */
public class BafAudioCircularProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public BafAudioCircularProgressView(Context context) {
        this(context, null);
    }

    public BafAudioCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3dp stroke converted to pixels by the density; for example, 9px at density 3.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(0x33000000);
        bar.setStyle(Paint.Style.STROKE);
        bar.setStrokeWidth(stroke);
        bar.setColor(0xFFFF8A3D);
    }

    public void setProgress(int progress) {
        // Clamped so that 150 draws a full ring and -5 draws no arc.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the path, so insetting by half the stroke keeps the ring's outer
        // edge inside the view.
        float half = bar.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, track);
        // -90 starts at the top; for example, progress 25 sweeps 90 degrees, ending at three
        // o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, bar);
    }
}
