/*
 * Supplies the value of an animated property at each frame. getInterpolatedValue packs the frame
 * range, the start and end values and the progress figures into one reused LottieFrameInfo and
 * passes it to getValue. The base getValue ignores that info and returns the fixed value, so
 * subclasses that override getValue can compute a result for each frame.
 */
package app.animation;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class ValueCallback {
  protected Object value;
  private BaseKeyframeAnimation animation;
  private final LottieFrameInfo frameInfo = new LottieFrameInfo();

  public ValueCallback() {
    value = null;
  }

  public ValueCallback(Object value) {
    this.value = value;
  }

  public Object getValue(LottieFrameInfo frameInfo) {
    return value;
  }

  public final Object getInterpolatedValue(float startFrame, float endFrame,
                                           Object startValue, Object endValue,
                                           float linearKeyframeProgress, float interpolatedKeyframeProgress,
                                           float overallProgress) {
    // The same frameInfo instance is overwritten on every call, so a subclass must not keep the
    // reference after getValue returns.
    return getValue(frameInfo.set(startFrame, endFrame, startValue, endValue,
            linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
  }

  public final void setAnimation(BaseKeyframeAnimation animation) {
    this.animation = animation;
  }
}
