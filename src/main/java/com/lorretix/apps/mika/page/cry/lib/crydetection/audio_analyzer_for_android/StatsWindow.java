/*
 * Keeps counters for a two-second statistics window; the constructor stores the row and column
 * counts, and reset restarts the window at the current uptime.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.os.SystemClock;

/**
 * A statistics window for dump of streaming data
 */
class StatsWindow {
    private final int columnCount;
    private final long windowMs;

    private long windowStart;
    private long lastUpdate;
    private long sampleCount;
    private long lastSample;
    private double meanValue;
    private final int rowCount;
StatsWindow(final int rowCount, final int columnCount, String string) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.windowMs = 2000;
    }

    void reset() {
    this.lastUpdate = SystemClock.uptimeMillis();
        this.windowStart = lastUpdate;
    this.sampleCount = 0;
    this.lastSample = 0;
    // reset seeds meanValue with the row count rather than zero.
    meanValue = rowCount;
    }

}
