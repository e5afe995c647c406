/*
 * Describes one animation segment that runs between two values over a frame range of a Lottie
 * composition, and converts those frames into the composition's 0..1 progress scale. Progress
 * bounds and the numeric start and end values are computed on first request and cached in fields
 * initialised to sentinel values, so later calls skip the division or unboxing. A keyframe built
 * from a single value has no composition and spans the whole 0..1 range. isStatic reports whether
 * any interpolator was supplied.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe {
    private LottieComposition composition;
    public Float endFrame;
    public final float startFrame;
    public Interpolator interpolator;
    public Interpolator xInterpolator;
    public Interpolator yInterpolator;
    public PointF inTangent;
    public PointF outTangent;
    public final Object startValue;
    public Object endValue;
    /**
     * Sentinel meaning the float cache is empty. A real value equal to it is re-read on each call
     * but is still returned correctly.
     */
    private float startValueCache = -3.9876458E6F;
    private float endValueCache = -3.9876458E6F;
    /**
     * Sentinel meaning the int cache is empty; it follows the same rule as the float caches.
     */
    private int startIntValueCache = 784923401;
    private int endIntValueCache = 784923401;
    /**
     * Float.MIN_VALUE marks a progress that has not been computed yet.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe: the start and end value are the same, and there is no composition and no
     * interpolator. It therefore covers progress 0 to 1, and isStatic returns true.
     */
    public Keyframe(Object value) {
        this.startValue = value;
        this.endValue = value;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The range is half-open, so a progress equal to the end progress belongs to the next
     * keyframe, not this one.
     */
    public boolean containsProgress(float progress) {
        return progress >= this.getStartProgress() && progress < this.getEndProgress();
    }

    public float getEndProgress() {
        // Without a composition, the keyframe spans up to the end of the whole animation.
        if (this.composition == null) {
            return 1.0F;
        } else {
            if (this.endProgress == Float.MIN_VALUE) {
                // A null endFrame means the segment runs to the end, so its end progress is 1.
                if (this.endFrame == null) {
                    this.endProgress = 1.0F;
                } else {
                    // Adds the segment length as a fraction of the duration. With startFrame 25,
                    // endFrame 50 and 100 duration frames starting at frame 0, the end progress is
                    // 0.25 + 25/100 = 0.5.
                    this.endProgress = this.getStartProgress() + (this.endFrame - this.startFrame) / this.composition.getDurationFrames();
                }
            }

            return this.endProgress;
        }
    }

    public float getEndValueFloat() {
        if (this.endValueCache == -3.9876458E6F) {
            // The cast unboxes endValue, so it must be a Float. Another type throws
            // ClassCastException, and null throws NullPointerException.
            this.endValueCache = (Float) this.endValue;
        }

        return this.endValueCache;
    }

    public int getEndValueInt() {
        if (this.endIntValueCache == 784923401) {
            // endValue must be an Integer here, with the same failures as the float variant.
            this.endIntValueCache = (Integer) this.endValue;
        }

        return this.endIntValueCache;
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            if (this.startProgress == Float.MIN_VALUE) {
                // Subtracts the composition's first frame before dividing. startFrame 25 in a
                // composition that starts at frame 10 and has 100 duration frames gives (25 - 10)
                // / 100 = 0.15.
                this.startProgress = (this.startFrame - this.composition.getStartFrame()) / this.composition.getDurationFrames();
            }

            return this.startProgress;
        }
    }

    public float getStartValueFloat() {
        if (this.startValueCache == -3.9876458E6F) {
            // startValue must be a Float, with the same failures as getEndValueFloat.
            this.startValueCache = (Float) this.startValue;
        }

        return this.startValueCache;
    }

    public int getStartValueInt() {
        if (this.startIntValueCache == 784923401) {
            this.startIntValueCache = (Integer) this.startValue;
        }

        return this.startIntValueCache;
    }

    /**
     * True only when none of the three interpolators is set, as with the single-value constructor.
     */
    public boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
