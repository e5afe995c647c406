/*
 * Abstract base that lets subclasses receive ValueAnimator frame updates; it adds no behavior.
 */
package com.lorretix.videoplayer;

import android.animation.ValueAnimator;

abstract class AnimatorUpdateBase implements ValueAnimator.AnimatorUpdateListener {

}
