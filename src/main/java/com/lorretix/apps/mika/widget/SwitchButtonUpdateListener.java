/*
 * Per-frame listener that writes interpolated values into the SwitchButton's renderer, then
 * requests a redraw. For pending-settle, pending-reset and pending-drag it blends line color,
 * radius and checked color between the before and after states by the animated fraction. It also
 * moves the button x unless the animate state is pending-drag. For a switch animation, only x is
 * interpolated. Colors and radius then follow where x sits between the button's min and max x.
 */
package com.lorretix.apps.mika.widget;

import android.animation.ValueAnimator;

public final class SwitchButtonUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final  SwitchButton switchButton;

    SwitchButtonUpdateListener(SwitchButton button) {
        this.switchButton = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to Float, so the animator driving this must produce floats; f
        // is the blend fraction for every branch.
        float f = (Float) animation.getAnimatedValue();
        int animateState = SwitchButton.getAnimateState(this.switchButton);
        if (SwitchButton.getPendingSettleState(this.switchButton) == animateState) {
            SwitchButton.SwitchButtonRenderer viewState = SwitchButton.getViewState(this.switchButton);

            viewState.setCheckedLineColor((Integer) SwitchButton.getArgbEvaluator(switchButton).evaluate(f, SwitchButton.getBeforeState(this.switchButton).getCheckedLineColor(), SwitchButton.getAfterState(switchButton).getCheckedLineColor()));
            // Linear blend: before radius 10 and after radius 20 at f = 0.25 gives 10 + 10 * 0.25
            // = 12.5.
            viewState.setRadius(SwitchButton.getBeforeState(this.switchButton).getRadius() + (SwitchButton.getAfterState(this.switchButton).getRadius() - SwitchButton.getBeforeState(this.switchButton).getRadius()) * f);
            if (SwitchButton.getAnimateState(this.switchButton) != SwitchButton.getPendingDragState(this.switchButton)) {
                viewState.setButtonX(SwitchButton.getBeforeState(this.switchButton).getButtonX() + (SwitchButton.getAfterState(this.switchButton).getButtonX() - SwitchButton.getBeforeState(this.switchButton).getButtonX()) * f);
            }

            viewState.setCheckedColor((Integer) SwitchButton.getArgbEvaluator(this.switchButton).evaluate(f, SwitchButton.getBeforeState(this.switchButton).getCheckedColor(), SwitchButton.getAfterState(this.switchButton).getCheckedColor()));


        } else if (SwitchButton.getPendingResetState(this.switchButton) == animateState) {
            // Reset applies the same four blends as settle; where it ends depends only on the
            // before and after states the button prepared.
            SwitchButton.SwitchButtonRenderer viewState = SwitchButton.getViewState(this.switchButton);
            viewState.setCheckedLineColor((Integer) SwitchButton.getArgbEvaluator(switchButton).evaluate(f, SwitchButton.getBeforeState(this.switchButton).getCheckedLineColor(), SwitchButton.getAfterState(switchButton).getCheckedLineColor()));
            viewState.setRadius(SwitchButton.getBeforeState(this.switchButton).getRadius() + (SwitchButton.getAfterState(this.switchButton).getRadius() - SwitchButton.getBeforeState(this.switchButton).getRadius()) * f);
            if (SwitchButton.getAnimateState(this.switchButton) != SwitchButton.getPendingDragState(this.switchButton)) {
                viewState.setButtonX(SwitchButton.getBeforeState(this.switchButton).getButtonX() + (SwitchButton.getAfterState(this.switchButton).getButtonX() - SwitchButton.getBeforeState(this.switchButton).getButtonX()) * f);
            }

            viewState.setCheckedColor((Integer) SwitchButton.getArgbEvaluator(this.switchButton).evaluate(f, SwitchButton.getBeforeState(this.switchButton).getCheckedColor(), SwitchButton.getAfterState(this.switchButton).getCheckedColor()));


        } else if (SwitchButton.getPendingDragState(switchButton) == animateState) {
            // Here the x update below is skipped, because the animate state equals pending-drag,
            // so only colors and radius change.
            SwitchButton.SwitchButtonRenderer viewState = SwitchButton.getViewState(this.switchButton);

            viewState.setCheckedLineColor((Integer) SwitchButton.getArgbEvaluator(switchButton).evaluate(f, SwitchButton.getBeforeState(this.switchButton).getCheckedLineColor(), SwitchButton.getAfterState(switchButton).getCheckedLineColor()));

            viewState.setRadius(SwitchButton.getBeforeState(this.switchButton).getRadius() + (SwitchButton.getAfterState(this.switchButton).getRadius() - SwitchButton.getBeforeState(this.switchButton).getRadius()) * f);
            if (SwitchButton.getAnimateState(this.switchButton) != SwitchButton.getPendingDragState(this.switchButton)) {
                viewState.setButtonX(SwitchButton.getBeforeState(this.switchButton).getButtonX() + (SwitchButton.getAfterState(this.switchButton).getButtonX() - SwitchButton.getBeforeState(this.switchButton).getButtonX()) * f);
            }

            viewState.setCheckedColor((Integer) SwitchButton.getArgbEvaluator(this.switchButton).evaluate(f, SwitchButton.getBeforeState(this.switchButton).getCheckedColor(), SwitchButton.getAfterState(this.switchButton).getCheckedColor()));

        } else if (SwitchButton.getSwitchState(switchButton) == animateState) {

            SwitchButton.SwitchButtonRenderer viewState = SwitchButton.getViewState(this.switchButton);

            if (viewState != null) {
                // For example, before x 20 and after x 80 at f = 0.5 gives x = 50.
                viewState.setButtonX(SwitchButton.getBeforeState(this.switchButton).getButtonX() + (SwitchButton.getAfterState(this.switchButton).getButtonX() - SwitchButton.getBeforeState(this.switchButton).getButtonX()) * f);
            }

            // colors and radius follow the button's position between its min and max x
            float fraction = (SwitchButton.getViewState(this.switchButton).getButtonX() - SwitchButton.getButtonMinX(this.switchButton))
                    / (SwitchButton.getButtonMaxX(this.switchButton) - SwitchButton.getButtonMinX(this.switchButton));

            viewState = SwitchButton.getViewState(this.switchButton);
            if (viewState != null) {
                // With min x 20, max x 80 and x 50, fraction is 0.5, so the checked color is
                // halfway from the uncheck color and the radius below is half the button radius.
                viewState.setCheckedColor((Integer) SwitchButton.getArgbEvaluator(this.switchButton).evaluate(fraction, SwitchButton.getUncheckColor(this.switchButton), SwitchButton.getCheckedColor(this.switchButton)));
            }

            viewState = SwitchButton.getViewState(this.switchButton);
            if (viewState != null) {
                viewState.setRadius(SwitchButton.getButtonRadius(this.switchButton) * fraction);
            }

            viewState = SwitchButton.getViewState(this.switchButton);
            if (viewState != null) {
                // The line fades in from transparent 0 to the checked line color as the button
                // nears max x.
                viewState.setCheckedLineColor((Integer) SwitchButton.getArgbEvaluator(this.switchButton).evaluate(fraction, 0, SwitchButton.getCheckedLineColor(this.switchButton)));
            }

        } else if (SwitchButton.getDraggingState(this.switchButton) != animateState) {
            SwitchButton.getNoneState(this.switchButton);
        }

        // A redraw is requested on every frame, even when no branch matched; postInvalidate may be
        // called off the UI thread.
        this.switchButton.postInvalidate();
    }


}
