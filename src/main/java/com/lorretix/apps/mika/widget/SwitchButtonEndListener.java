/*
 * Finishes one SwitchButton animation by matching its animate state against the button's state
 * constants and moving it on. Nothing happens while the button is in the dragging state.
 * Pending-drag hands over to dragging; pending-reset and pending-settle return to none. A switch
 * animation flips the checked flag and then returns to none. Only the settle and switch cases call
 * broadcastEvent.
 */
package com.lorretix.apps.mika.widget;

import android.animation.Animator;

public final class SwitchButtonEndListener implements Animator.AnimatorListener {
    final SwitchButton switchButton;

    SwitchButtonEndListener(SwitchButton button) {
        this.switchButton = button;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int animateState = SwitchButton.getAnimateState(this.switchButton);
        if (SwitchButton.getDraggingState(switchButton) != animateState) {
            if (SwitchButton.getPendingDragState(switchButton) == animateState) {
                SwitchButton.setAnimateState(this.switchButton, SwitchButton.getDraggingState(this.switchButton));
                SwitchButton.SwitchButtonRenderer viewState = SwitchButton.getViewState(this.switchButton);
                if (viewState != null) {
                    // Line color 0 is fully transparent ARGB, and the radius is restored to the
                    // full button radius, so dragging starts from that look.
                    viewState.setCheckedLineColor(0);
                }

                viewState = SwitchButton.getViewState(this.switchButton);
                if (viewState != null) {
                    viewState.setRadius(SwitchButton.getButtonRadius(this.switchButton));
                }

                this.switchButton.postInvalidate();
            } else if (SwitchButton.getPendingResetState(switchButton) == animateState) {
                // Reset ends silently, with a redraw but no broadcastEvent.
                SwitchButton.setAnimateState(this.switchButton, SwitchButton.getNoneState(this.switchButton));
                this.switchButton.postInvalidate();
            } else if (SwitchButton.getPendingSettleState(switchButton) == animateState) {
                SwitchButton.setAnimateState(this.switchButton, SwitchButton.getNoneState(this.switchButton));
                this.switchButton.postInvalidate();
                SwitchButton.broadcastEvent(this.switchButton);
            } else if (SwitchButton.getSwitchState(switchButton) == animateState) {
                // The checked flag is flipped before broadcastEvent, so whatever it notifies reads
                // the new value.
                SwitchButton.setCheckedState(this.switchButton, !SwitchButton.isCheckedState(this.switchButton));
                SwitchButton.setAnimateState(this.switchButton, SwitchButton.getNoneState(this.switchButton));
                this.switchButton.postInvalidate();
                SwitchButton.broadcastEvent(this.switchButton);
            } else {
                SwitchButton.getNoneState(this.switchButton);
            }

        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }


}
