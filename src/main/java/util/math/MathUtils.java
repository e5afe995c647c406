package util.math;

public abstract class MathUtils {
    public static float clamp(float value, float min, float max) {
        // max is applied last, so if min > max the result is max.
        return Math.min(Math.max(min, value), max);
    }
}
