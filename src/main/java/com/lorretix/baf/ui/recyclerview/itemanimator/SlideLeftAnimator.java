/*
 * Added items fade in while sliding in from one item width to the left, and removed items fade out
 * while sliding left by their width; add and remove delays are 0, and the reset methods restore
 * translation 0 and alpha 1.
 */
package com.lorretix.baf.ui.recyclerview.itemanimator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SlideLeftAnimator extends BaseItemAnimator {
    @Override
    public ViewPropertyAnimatorCompat getAddAnimator(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView)
                .translationX(0)
                .alpha(1.f)
                .setDuration(getAddDuration())
                .setInterpolator(getInterpolator());
    }

    /**
     * Parameters here are declared as max, min, x, but none is read, so their order has no effect.
     */
    @Override
    public long getAddDelay(long max, long min, long x) {
        return 0;
    }

    @Override
    public long getRemoveDelay(long max, long min, long x) {
        return 0;
    }

    @Override
    public void resetAddState(RecyclerView.ViewHolder holder) {
        ViewCompat.setTranslationX(holder.itemView, 0);
        ViewCompat.setAlpha(holder.itemView, 1.f);
    }

    @Override
    public void prepareAdd(RecyclerView.ViewHolder holder) {
        // Negative width puts the start offset to the left, e.g. width 300 gives translationX
        // -300; an unmeasured view has width 0 and only fades.
        ViewCompat.setTranslationX(holder.itemView, -holder.itemView.getWidth());
        ViewCompat.setAlpha(holder.itemView, 0.f);
    }

    @Override
    public ViewPropertyAnimatorCompat getRemoveAnimator(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView)
                .setDuration(getRemoveDuration())
                .alpha(0.f)
                .translationX(-holder.itemView.getWidth())
                .setInterpolator(getInterpolator());
    }

    @Override
    public void resetRemoveState(RecyclerView.ViewHolder holder) {
        ViewCompat.setTranslationX(holder.itemView, 0);
        ViewCompat.setAlpha(holder.itemView, 1.f);
    }
}
