/*
 * Lottie view that survives a failing draw: any Throwable from the superclass onDraw is logged,
 * and the view then drops its animator and composition-loaded listeners, clears its view animation
 * and shows errorDrawable in place of the animation.
 */
package com.lorretix.apps.mika.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import app.event.LogUtil2;

/**
 * LottieAnimationView that catches drawing errors and shows an error drawable instead.
 */
public class LottieAnimationSafelyView extends LottieAnimationView {

    public Drawable errorDrawable;

    public LottieAnimationSafelyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            LogUtil2.logInfo("LottieAnimationSafelyView", "onDraw exception=[" + e + "]");
            showErrorDrawable(e);
        }
    }

    protected void showErrorDrawable(Throwable e) {
        try {
            removeAllAnimatorListeners();
            removeAllLottieOnCompositionLoadedListener();
            clearAnimation();
            // errorDrawable is read only here, at the moment of failure, so setErrorDrawable has
            // to be called before a draw can fail.
            setImageDrawable(errorDrawable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setOnLottieErrorListener(OnErrorListener listener) {

    }

    public interface OnErrorListener {
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }
}
