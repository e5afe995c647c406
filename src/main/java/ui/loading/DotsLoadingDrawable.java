/*
 * Draws three dots in a row and animates which one is lit. Three repeating 750 ms animators each
 * move one dot's alpha, and the first animator's play time also picks the lit dot by thirds of the
 * cycle. Only the lit dot uses its animated alpha; the other two are painted at 45.
 */
package ui.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.util4.ContextUtil;
import device.DensityUtil;

public class DotsLoadingDrawable extends AnimatedDrawableBase {

    int currentIndex;
    int[] alphas = new int[]{255, 255, 255};

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        float radius = DensityUtil.dpToPx(ContextUtil.getAppContext(), 9);

        // The 9 dp value serves as the gap, and the dots fill the width: 6 × dotRadius + 2 × gap =
        // width. For a 120 px width and a 27 px gap, dotRadius = (120 − 54) / 6 = 11.
        float dotRadius = (this.getBoundsWidth() - radius * 2) / 6f;
        float gap = radius;

        // Dot i is centred at startX + i × (2 × dotRadius + gap), which puts the middle dot at
        // half the width. With the numbers above the centres are 11, 60 and 109.
        float startX = getBoundsWidth() / 2 - (dotRadius * 2 + gap);
        float startY = getBoundsHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate(2 * dotRadius * i + startX + i * gap, startY);
            // Before any update, alphas holds 255 for every dot and currentIndex is 0, so the
            // first dot is drawn fully opaque.
            if (i == currentIndex) {
                paint.setAlpha(alphas[i]);
            } else {
                paint.setAlpha(45);
            }

            canvas.drawCircle(0, 0, dotRadius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList createAnimators() {

        ArrayList list = new ArrayList();
        int index = 0;
        while (index < 3) {
            if (index == 0) {
                // Alpha keyframes are 255 at the start, then 45 at the midpoint and end. The dot
                // is bright while it is lit in the first third, then fades. A repeat count of -1
                // means the animator repeats forever.
                ValueAnimator animator = ValueAnimator.ofInt(255, 45, 45);
                animator.setDuration(750);
                animator.setRepeatCount(-1);

                // The loop index is copied into a local so that each listener writes its own slot
                // of alphas.
                int finalI = index;
                setAnimatorUpdateListener(animator, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        alphas[finalI] = value;

                        long playtime = animation.getCurrentPlayTime();

                        // Thirds of 750 ms are 250 and 500 in integer math. For example, a play
                        // time of 1900 gives mod 400 and lights dot 1. Only this animator sets
                        // currentIndex, so the other two only change alphas.
                        long mod = playtime % 750;
                        if (mod < 750 / 3) {
                            currentIndex = 0;
                        } else if (mod >= 750 / 3 && mod < 750 * 2 / 3) {
                            currentIndex = 1;
                        } else if (mod >= 750 * 2 / 3 && mod < 750) {
                            currentIndex = 2;
                        }
                        invalidateContent();

                    }
                });

                list.add(animator);

            } else if (index == 1) {

                // Peaks at 255 at the midpoint, 375 ms, inside the 250–499 window where this dot
                // is lit.
                ValueAnimator animator = ValueAnimator.ofInt(45, 255, 45);
                animator.setDuration(750);
                animator.setRepeatCount(-1);

                int finalI1 = index;
                setAnimatorUpdateListener(animator, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        alphas[finalI1] = value;
                        invalidateContent();

                    }
                });
                list.add(animator);


            } else {
                // Stays at 45 until the midpoint, then rises to 255 by the end of the cycle,
                // during the last third, when this dot is lit.
                ValueAnimator animator = ValueAnimator.ofInt(45, 45, 255);
                animator.setDuration(750);
                animator.setRepeatCount(-1);

                int finalI2 = index;
                setAnimatorUpdateListener(animator, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        alphas[finalI2] = value;

                        invalidateContent();

                    }
                });

                list.add(animator);


            }
            index++;
        }

        return list;
    }
}
