package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

/**
 * One feature of a spectrum shape: a peak, at its x and y, with its prominence in pixels as the value.
 */
public class FeatureValue {
    private final float x;
    private final float y;
    private final int value;

    public FeatureValue(float x, float y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getValue() {
        return value;
    }
}
