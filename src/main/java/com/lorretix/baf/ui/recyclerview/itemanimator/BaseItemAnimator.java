/*
 * Queues the item animations RecyclerView asks for and starts them together in one pass, leaving
 * the look of adds and removes to subclasses. Each animateX call ends any earlier animation of the
 * holder, sets the view's start state and queues it. runPendingAnimations then starts removals at
 * once, moves and changes after the removal duration, and additions after that plus the longer of
 * move and change. Started holders stay in running until their animator ends. isRunning is true
 * while any queue or running is non-empty, and the last end dispatches animationsFinished.
 */
package com.lorretix.baf.ui.recyclerview.itemanimator;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose subclasses give only the add/remove (and optionally change) animations:
 * prepareX puts a view in its start state, getXAnimator animates it, resetXState restores it when
 * the animation ends or is cancelled. Moves slide the view to its new place.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * One queued change. endAnimation sets oldHolder or newHolder to null as it finishes that side
     * early, and runPendingAnimations skips a null side.
     */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder, newHolder;
        public int fromX, fromY, toX, toY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * One queued move. fromX and fromY already include the view's translation at the time of the
     * call.
     */
    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Filled by the animateX calls and emptied by runPendingAnimations or endAnimation.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<MoveInfo> pendingMoves = new ArrayList<>();
    private final List<ChangeInfo> pendingChanges = new ArrayList<>();
    /**
     * One entry per started animator, added before it starts and removed when it ends, so
     * isRunning stays true until then.
     */
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();
    private Interpolator interpolator = new LinearInterpolator();

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public abstract ViewPropertyAnimatorCompat getAddAnimator(RecyclerView.ViewHolder holder);

    public abstract ViewPropertyAnimatorCompat getRemoveAnimator(RecyclerView.ViewHolder holder);

    public abstract void prepareAdd(RecyclerView.ViewHolder holder);

    public abstract void resetAddState(RecyclerView.ViewHolder holder);

    public abstract void resetRemoveState(RecyclerView.ViewHolder holder);

    /** Additions start after the removals and the longer of moves and changes. */
    public long getAddDelay(long remove, long move, long change) {
        // With removals of 120 ms, moves of 250 ms and no changes, additions wait 120 + 250 = 370
        // ms. A kind with nothing queued counts as 0.
        return remove + Math.max(move, change);
    }

    public long getRemoveDelay(long remove, long move, long change) {
        // Removals start at once unless a subclass returns another delay.
        return 0;
    }

    /** By default the new view fades in at the old view's place while the old one fades out. */
    public void prepareChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Reads the old view's translation and alpha before resetAnimation, which can end an
        // earlier animation and reset them, so the change starts from where the old view is drawn.
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();
        resetAnimation(oldHolder);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        if (newHolder != null) {
            resetAnimation(newHolder);
            // Puts the new view where the old one is drawn. With fromLeft 0, toLeft 100 and an old
            // translation of 10, the new view is laid out at 100 with translation -90, so it shows
            // at 10.
            newHolder.itemView.setTranslationX(-(int) (toLeft - fromLeft - prevTranslationX));
            newHolder.itemView.setTranslationY(-(int) (toTop - fromTop - prevTranslationY));
            newHolder.itemView.setAlpha(0);
        }
    }

    public ViewPropertyAnimatorCompat getChangeOldAnimator(RecyclerView.ViewHolder oldHolder, ChangeInfo changeInfo) {
        // Slides the old view by the layout distance toward the new place and fades it out over
        // the change duration.
        return ViewCompat.animate(oldHolder.itemView).setDuration(getChangeDuration()).alpha(0)
                .translationX(changeInfo.toX - changeInfo.fromX).translationY(changeInfo.toY - changeInfo.fromY);
    }

    public ViewPropertyAnimatorCompat getChangeNewAnimator(RecyclerView.ViewHolder newHolder) {
        // Brings the new view from its prepareChange offset back to its own place and to full
        // alpha.
        return ViewCompat.animate(newHolder.itemView).translationX(0).translationY(0)
                .setDuration(getChangeDuration()).alpha(1);
    }

    public void resetChangeState(RecyclerView.ViewHolder holder) {
        // Only alpha is restored here, because finish already zeroes both translations for a
        // change.
        holder.itemView.setAlpha(1);
    }

    /** Ends whatever runs or waits for the holder, leaving its view in its rest state. */
    public void resetAnimation(RecyclerView.ViewHolder holder) {
        // endAnimation cancels the view's animator and finishes any queued entry, so the holder's
        // finished callbacks are sent before it is animated again.
        endAnimation(holder);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ends an earlier animation first. Returning true tells RecyclerView to call
        // runPendingAnimations.
        resetAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        // prepareAdd comes after the reset, because finishing a pending add calls resetAddState
        // and would undo the start state.
        prepareAdd(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adds the current translation so a move that interrupts another starts from where the
        // view is drawn. For example, fromX 0 with translationX -30 and toX 100 gives fromX -30
        // and a start translation of -130.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        // The reset comes after reading the translation, because finishing a move sets it to 0.
        resetAnimation(holder);
        // With no distance the move is reported finished at once, and false means there is nothing
        // to run.
        if (toX == fromX && toY == fromY) {
            dispatchMoveFinished(holder);
            return false;
        }
        // Draws the view back at its old spot; the queued move animates the translation to 0.
        view.setTranslationX(-(toX - fromX));
        view.setTranslationY(-(toY - fromY));
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // A holder changed in place gets no cross-fade and is only moved.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        prepareChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Each kind with nothing queued counts as 0, so later kinds don't wait for it.
        long remove = pendingRemovals.isEmpty() ? 0 : getRemoveDuration();
        long move = pendingMoves.isEmpty() ? 0 : getMoveDuration();
        long change = pendingChanges.isEmpty() ? 0 : getChangeDuration();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            dispatchRemoveStarting(holder);
            start(holder, getRemoveAnimator(holder), getRemoveDelay(remove, move, change), 0, false);
        }
        pendingRemovals.clear();
        for (MoveInfo info : new ArrayList<>(pendingMoves)) {
            dispatchMoveStarting(info.holder);
            // Moves and changes wait for the removal duration, so items slide into gaps only after
            // the removed views are gone.
            start(info.holder, ViewCompat.animate(info.holder.itemView).translationX(0).translationY(0)
                    .setDuration(getMoveDuration()), remove, 1, false);
        }
        pendingMoves.clear();
        for (ChangeInfo info : new ArrayList<>(pendingChanges)) {
            if (info.oldHolder != null) {
                dispatchChangeStarting(info.oldHolder, true);
                // true marks the old side for dispatchChangeFinished.
                start(info.oldHolder, getChangeOldAnimator(info.oldHolder, info), remove, 2, true);
            }
            if (info.newHolder != null) {
                dispatchChangeStarting(info.newHolder, false);
                start(info.newHolder, getChangeNewAnimator(info.newHolder), remove, 2, false);
            }
        }
        pendingChanges.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            dispatchAddStarting(holder);
            // Additions start last, at the delay from getAddDelay.
            start(holder, getAddAnimator(holder), getAddDelay(remove, move, change), 3, false);
        }
        pendingAdditions.clear();
    }

    /** kind: 0 remove, 1 move, 2 change, 3 add. */
    private void start(final RecyclerView.ViewHolder holder, final ViewPropertyAnimatorCompat animator, long delay,
                       final int kind, final boolean oldItem) {
        // Added before start, so isRunning holds from here until onAnimationEnd.
        running.add(holder);
        animator.setStartDelay(delay).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull View view) {
            }

            @Override
            public void onAnimationEnd(@NonNull View view) {
                // The listener is cleared so it cannot fire again when ViewCompat.animate hands
                // out the same view's animator for a later animation.
                animator.setListener(null);
                // running is shortened only after finish, so dispatchFinishedWhenDone can report
                // everything done just after the last holder's finished callback.
                finish(holder, kind, oldItem);
                running.remove(holder);
                dispatchFinishedWhenDone();
            }

            @Override
            public void onAnimationCancel(@NonNull View view) {
            }
        }).start();
    }

    private void finish(RecyclerView.ViewHolder holder, int kind, boolean oldItem) {
        View view = holder.itemView;
        // kind picks the reset and the callback: 0 remove, 1 move, 2 change, anything else add.
        switch (kind) {
            case 0:
                resetRemoveState(holder);
                dispatchRemoveFinished(holder);
                break;
            case 1:
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchMoveFinished(holder);
                break;
            case 2:
                view.setTranslationX(0);
                view.setTranslationY(0);
                resetChangeState(holder);
                dispatchChangeFinished(holder, oldItem);
                break;
            default:
                resetAddState(holder);
                dispatchAddFinished(holder);
        }
    }

    private void dispatchFinishedWhenDone() {
        // Pending queues count too, so this fires only when nothing is queued or animating.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        // Cancelling a started animator reaches its onAnimationEnd, which finishes the holder and
        // drops it from running. The lines below finish queued entries that never started.
        ViewCompat.animate(holder.itemView).cancel();
        if (pendingRemovals.remove(holder)) finish(holder, 0, false);
        if (pendingAdditions.remove(holder)) finish(holder, 3, false);
        // Walks backwards so that removing an index doesn't skip the next entry.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == holder) finish(pendingMoves.remove(i).holder, 1, false);
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo info = pendingChanges.get(i);
            if (info.oldHolder == holder) {
                // The side is set to null so runPendingAnimations won't start it. The entry is
                // removed only once both sides are null.
                info.oldHolder = null;
                finish(holder, 2, true);
            }
            if (info.newHolder == holder) {
                info.newHolder = null;
                finish(holder, 2, false);
            }
            if (info.oldHolder == null && info.newHolder == null) pendingChanges.remove(i);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        // True while any holder is still queued or has a started animator that hasn't ended.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !running.isEmpty();
    }

    @Override
    public void endAnimations() {
        // Gathers the holders first because endAnimation removes them from the lists being read.
        List<RecyclerView.ViewHolder> holders = new ArrayList<>(pendingRemovals);
        holders.addAll(pendingAdditions);
        for (MoveInfo info : pendingMoves) holders.add(info.holder);
        for (ChangeInfo info : pendingChanges) {
            if (info.oldHolder != null) holders.add(info.oldHolder);
            if (info.newHolder != null) holders.add(info.newHolder);
        }
        holders.addAll(running);
        for (RecyclerView.ViewHolder holder : holders) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }
}
