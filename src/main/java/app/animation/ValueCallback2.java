package app.animation;

import app.animation.keyframe.KeyframeAnimation;

/**
 * getValue returns the fixed value by default. Subclasses override it to compute a value from the
 * frame info.
 */
public class ValueCallback2 {
  protected Object value;
  private KeyframeAnimation animation;
  private final FrameInfo frameInfo = new FrameInfo();

  public ValueCallback2() {
    value = null;
  }

  public ValueCallback2(Object value) {
    this.value = value;
  }

  public Object getValue(FrameInfo frameInfo) {
    return value;
  }

  /**
   * This method is final, so subclasses customize only through getValue. It passes the
   * interpolated frame info to getValue.
   */
  public final Object getInterpolatedValue(float startFrame, float endFrame,
                                           Object startValue, Object endValue,
                                           float linearKeyframeProgress, float interpolatedKeyframeProgress,
                                           float overallProgress) {
    return getValue(frameInfo.interpolate(startFrame, endFrame, startValue, endValue,
            linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
  }

  public final void setAnimation(KeyframeAnimation animation) {
    this.animation = animation;
  }
}
