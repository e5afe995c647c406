/*
 * Measures frame rate over windows of at least two seconds: tick counts frames and, once a window
 * ends, computes fps and starts a new window.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.os.SystemClock;

/**
 * A simple frame rate meter
 */

class FrameRateCounter  {
    private final String label;
    private final long intervalMs = 2000;
    private long windowStart;
    private long frameCount;
    private double fps;

    FrameRateCounter(String label) {
        this.label = label;
        this.windowStart = SystemClock.uptimeMillis();
    }

    void tick() {
        frameCount++;
        long t = SystemClock.uptimeMillis();
        if (t >= windowStart + intervalMs) {
            // Example: 50 ticks, the last 2500 ms after the window start, give 1000 × 50 / 2500 =
            // 20 fps.
            fps = 1000.0 * frameCount / (t - windowStart);
            windowStart = t;
            frameCount = 0;
        }
    }

}
