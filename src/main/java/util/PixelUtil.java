package util;

/** Pixel values from computed floats. */
public final class PixelUtil {
    private PixelUtil() {
    }

    /** The nearest whole pixel (halves round up). */
    public static int round(float value) {
        return Math.round(value);
    }
}
