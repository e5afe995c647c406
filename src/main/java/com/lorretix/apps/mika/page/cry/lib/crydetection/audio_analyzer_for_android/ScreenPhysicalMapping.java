package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

/**
 * Maps a physical value (frequency, level) to a screen pixel along one axis. The bounds are the
 * values at pixel 0 and at the last pixel (the upper bound may be the smaller, for a downward dB
 * axis); zoom and shift choose the part of that range in view.
 */
public class ScreenPhysicalMapping {
    public enum Type { LINEAR, LOG }

    public Type mapType;
    public double canvasPixels;
    public double lowerBound;
    public double upperBound;
    private double zoom = 1;
    private double shift = 0;

    public ScreenPhysicalMapping(double canvasPixels, double lowerBound, double upperBound, Type mapType) {
        this.canvasPixels = canvasPixels;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.mapType = mapType;
    }

    public void setCanvasPixels(double pixels) {
        canvasPixels = pixels;
    }

    public void setBounds(double lower, double upper) {
        lowerBound = lower;
        upperBound = upper;
    }

    public void setZoomShift(double zoom, double shift) {
        this.zoom = Math.max(1, zoom);
        this.shift = Math.max(0, Math.min(shift, 1 - 1 / this.zoom));
    }

    public double getZoom() {
        return zoom;
    }

    /** The fraction of the range hidden before the view start. */
    public double getShift() {
        return shift;
    }

    public double getViewStart() {
        return lowerBound + shift * (upperBound - lowerBound);
    }

    public double getViewEnd() {
        return getViewStart() + (upperBound - lowerBound) / zoom;
    }

    public double pixelFromValue(double value) {
        return map(value, getViewStart(), getViewEnd());
    }

    /** The pixel at zoom 1 and no shift. */
    public double pixelNoZoomFromValue(double value) {
        return map(value, lowerBound, upperBound);
    }

    private double map(double value, double start, double end) {
        if (mapType == Type.LOG && start > 0 && value > 0) {
            return (Math.log(value) - Math.log(start)) / (Math.log(end) - Math.log(start)) * canvasPixels;
        }
        if (end == start) return 0;
        return (value - start) / (end - start) * canvasPixels;
    }
}
