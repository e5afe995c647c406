package util.math;

public abstract class MathUtils {
    public static float clamp(float value, float min, float max) {
        // max is applied last, so if min > max the result is max.
        return Math.min(Math.max(min, value), max);
    }

    /** value, raised to min if below it. */
    public static int clampMin(int value, int min) {
        return Math.max(value, min);
    }

    /** value, lowered to max if above it. */
    public static int clampMax(int value, int max) {
        return Math.min(value, max);
    }

    public static float clampMinFloat(float value, float min) {
        return Math.max(value, min);
    }

    public static float clampMaxFloat(float value, float max) {
        return Math.min(value, max);
    }

    /** Length of the diagonal of a w by h rectangle. */
    public static float diagonal(int w, int h) {
        return (float) Math.sqrt((double) w * w + (double) h * h);
    }
}
