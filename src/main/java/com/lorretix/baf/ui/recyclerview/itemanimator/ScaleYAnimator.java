/*
 * Item animations built on vertical scaling: added items grow from zero height to full, removed
 * items shrink to zero, and on a change the old view shrinks while moving to its new place as the
 * new view grows in from the old one's spot. Prepare steps set start values, the animators run
 * toward the end values, and reset steps put scaleY back to 1.
 */
package com.lorretix.baf.ui.recyclerview.itemanimator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Y轴缩放效果
 */
public class ScaleYAnimator extends BaseItemAnimator {

    private float getItemScaleY(RecyclerView.ViewHolder holder) {
        return ViewCompat.getScaleY(holder.itemView);
    }

    private void setItemScaleY(RecyclerView.ViewHolder holder, float value) {
        ViewCompat.setScaleY(holder.itemView, value);
    }

    private void zeroItemScaleY(RecyclerView.ViewHolder holder) {
        ViewCompat.setScaleY(holder.itemView, 0.f);
    }

    @Override
    public ViewPropertyAnimatorCompat getAddAnimator(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView)
                .scaleY(1.f)
                .setDuration(getAddDuration());
    }

    @Override
    public void resetAddState(RecyclerView.ViewHolder holder) {
        ViewCompat.setScaleY(holder.itemView, 1.f);
    }

    @Override
    public void prepareAdd(RecyclerView.ViewHolder holder) {
        ViewCompat.setScaleY(holder.itemView, 0.f);
    }

    @Override
    public void prepareChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Translation and scale are read before resetAnimation so they can be put back on the old
        // view afterwards.
        final float prevTranslationX = ViewCompat.getTranslationX(oldHolder.itemView);
        final float prevTranslationY = ViewCompat.getTranslationY(oldHolder.itemView);
        final float finalScaleY = getItemScaleY(oldHolder);
        resetAnimation(oldHolder);

        // Distance still to travel, net of any offset already applied; e.g. fromLeft 0, toLeft
        // 100, prevTranslationX 20 gives deltaX 80, and the cast drops any fraction.
        int deltaX = (int) (toLeft - fromLeft - prevTranslationX);
        int deltaY = (int) (toTop - fromTop - prevTranslationY);
        // recover prev translation state after ending animation
        ViewCompat.setTranslationX(oldHolder.itemView, prevTranslationX);
        ViewCompat.setTranslationY(oldHolder.itemView, prevTranslationY);
        // Scale is restored as well, so the old view shrinks from the scale it showed when the
        // change began.
        setItemScaleY(oldHolder, finalScaleY);

        // With a null newHolder only the old view is prepared.
        if (newHolder != null) {
            resetAnimation(newHolder);
            // The new view starts at minus the delta, over the old view's place, and collapsed;
            // getChangeNewAnimator then takes it to translation 0 and scale 1, e.g. from -80 to 0.
            ViewCompat.setTranslationX(newHolder.itemView, -deltaX);
            ViewCompat.setTranslationY(newHolder.itemView, -deltaY);
            zeroItemScaleY(newHolder);
        }
    }

    @Override
    public void resetChangeState(RecyclerView.ViewHolder holder) {
        ViewCompat.setScaleY(holder.itemView, 1.f);
    }

    @Override
    public ViewPropertyAnimatorCompat getChangeNewAnimator(RecyclerView.ViewHolder newHolder) {
        return ViewCompat.animate(newHolder.itemView)
                .translationX(0)
                .translationY(0)
                .setDuration(getChangeDuration())
                .scaleY(1.f);
    }

    @Override
    public ViewPropertyAnimatorCompat getChangeOldAnimator(RecyclerView.ViewHolder oldHolder, ChangeInfo changeInfo) {
        // The old view slides by toX - fromX while shrinking to zero, e.g. fromX 0 and toX 100
        // moves it 100 pixels right.
        return ViewCompat.animate(oldHolder.itemView)
                .setDuration(getChangeDuration())
                .scaleY(0.f)
                .translationX(changeInfo.toX - changeInfo.fromX)
                .translationY(changeInfo.toY - changeInfo.fromY);
    }

    @Override
    public ViewPropertyAnimatorCompat getRemoveAnimator(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView)
                .setDuration(getRemoveDuration())
                .scaleY(0.f);
    }

    @Override
    public void resetRemoveState(RecyclerView.ViewHolder holder) {
        ViewCompat.setScaleY(holder.itemView, 1.f);
    }
}
