/*
 * Draws a row of equal-width bars, centred on the view's height. startWave records a start time
 * and begins a redraw loop. While waving, each onDraw sizes every bar from a sine of the elapsed
 * time, offset per bar so the bars ripple, and posts the next redraw 50 ms later. stopWave ends
 * the loop, and the next draw shows every bar at 20% of the max height.
 */
package com.lorretix.videoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars that rise and fall while audio plays; still and low when stopped.
 */
public class BafAudioWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveWidth = 6;
    private int waveMaxHeight = 30;
    private int gap = 6;
    private boolean waving;
    private long startMillis;

    public BafAudioWaveView(Context context) {
        this(context, null);
    }

    public BafAudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF8A3D);
    }

    public void setWaveWidth(int waveWidth) {
        this.waveWidth = waveWidth;
        invalidate();
    }

    public void setWaveMaxHeight(int waveMaxHeight) {
        this.waveMaxHeight = waveMaxHeight;
        invalidate();
    }

    public void setGap(int gap) {
        this.gap = gap;
        invalidate();
    }

    public void startWave() {
        if (!waving) {
            waving = true;
            startMillis = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stopWave() {
        waving = false;
        invalidate();
    }

    public boolean isWaving() {
        return waving;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Counts the bars that fit: each takes waveWidth plus a gap, and the last needs no gap.
        // For example, width 100 with waveWidth 6 and gap 6 gives (100 + 6) / 12 = 8 bars. At
        // least one bar is always drawn, and the inner max keeps the divisor above zero.
        int count = Math.max(1, (getWidth() + gap) / Math.max(1, waveWidth + gap));
        int maxHeight = Math.min(waveMaxHeight, getHeight());
        float phase = (System.currentTimeMillis() - startMillis) / 150f;
        for (int i = 0; i < count; i++) {
            float level = waving ? (float) (0.5 + 0.5 * Math.sin(phase + i * 1.3)) : 0.2f;
            // A bar is never shorter than it is wide, even at a low sine value.
            int h = Math.max(waveWidth, (int) (maxHeight * level));
            int left = i * (waveWidth + gap);
            int top = (getHeight() - h) / 2;
            canvas.drawRect(left, top, left + waveWidth, top + h, paint);
        }
        if (waving) {
            postInvalidateDelayed(50);
        }
    }
}
