package com.handmark.pulltorefresh.library.lottie;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 动画帮助类
 */

public abstract class LottieViewHelper {

    /**
     * execute lottie animation
     *
     * @param lottieAnimationView The lottie view used to execute animation, may be null.
     */
    public static void playAnimation(LottieAnimationView lottieAnimationView) {
        // A null view is ignored, so callers need not check it themselves.
        if (null == lottieAnimationView) {
            return;
        }
        lottieAnimationView.playAnimation();
    }
}
