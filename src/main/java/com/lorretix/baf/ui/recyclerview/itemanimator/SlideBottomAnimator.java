/*
 * Items fade in while sliding up from one item height below their place, and fade out while
 * sliding down by that height when removed. prepareAdd sets the offset start state, both animators
 * use getInterpolator(), and the reset methods restore translation 0 and alpha 1.
 */
package com.lorretix.baf.ui.recyclerview.itemanimator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自下而上的滑动效果
 */
public class SlideBottomAnimator extends BaseItemAnimator {

    @Override
    public ViewPropertyAnimatorCompat getAddAnimator(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView)
                .translationY(0)
                .alpha(1.f)
                .setDuration(getAddDuration())
                .setInterpolator(getInterpolator());
    }

    /**
     * Add and remove delays are 0 whatever the arguments, so these overrides add no wait before
     * any item starts.
     */
    @Override
    public long getAddDelay(long min, long max, long x) {
        return 0;
    }

    @Override
    public long getRemoveDelay(long min, long max, long x) {
        return 0;
    }

    @Override
    public void resetAddState(RecyclerView.ViewHolder holder) {
        ViewCompat.setTranslationY(holder.itemView, 0);
        ViewCompat.setAlpha(holder.itemView, 1.f);
    }

    @Override
    public void prepareAdd(RecyclerView.ViewHolder holder) {
        // getHeight is 0 before layout, in which case the item only fades in.
        ViewCompat.setTranslationY(holder.itemView, holder.itemView.getHeight());
        ViewCompat.setAlpha(holder.itemView, 0.f);
    }

    @Override
    public ViewPropertyAnimatorCompat getRemoveAnimator(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView)
                .setDuration(getRemoveDuration())
                .alpha(0.f)
                .translationY(holder.itemView.getHeight())
                .setInterpolator(getInterpolator());
    }

    @Override
    public void resetRemoveState(RecyclerView.ViewHolder holder) {
        ViewCompat.setTranslationY(holder.itemView, 0);
        ViewCompat.setAlpha(holder.itemView, 1.f);
    }
}
