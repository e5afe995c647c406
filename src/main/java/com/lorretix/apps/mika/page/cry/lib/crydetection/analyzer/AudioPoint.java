package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

/**
 * One point of the drawn spectrum in screen pixels: x follows frequency, y follows level (a smaller
 * y is louder). Points sort by height first, then by x.
 */
public class AudioPoint {
    private final Float x;
    private final Float y;

    public AudioPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public Float getPrimaryKey() {
        return y;
    }

    public Float getSecondaryKey() {
        return x;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
