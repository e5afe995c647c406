/*
 * Turns pulls on a wrapped scrollable view into a refresh state machine. Touches first go through
 * onInterceptTouchEvent, which claims a gesture only once it moves past the touch slop along the
 * scroll axis while the child reports it is at the matching edge. onTouchEvent then feeds each
 * move to pullEvent, which scrolls this layout and moves the state between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH. Releasing in RELEASE_TO_REFRESH enters REFRESHING, which pins the loading
 * layout in view and calls the listener until onRefreshComplete resets it. mode fixes which
 * loading layouts exist, while currentMode records which end the present pull or refresh belongs
 * to.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.lottie.PullDownLoadingLayout;
import com.handmark.pulltorefresh.library.lottie.PullUpLoadingLayout;

/**
 * A layout around a scrollable view T that refreshes when pulled past its start (header) or end
 * (footer). Pulling scrolls this layout to reveal the loading layout; releasing beyond its size
 * starts a refresh that lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Divides finger travel, so a 120 px drag scrolls the layout 60 px and the loading layout
     * follows at half speed.
     */
    static final float FRICTION = 2.0f;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /**
         * Touches are handled only in these three modes; DISABLED and MANUAL_REFRESH_ONLY are
         * ignored here and in OverscrollHelper.
         */
        boolean permitsPullToRefresh() {
            return this == PULL_FROM_START || this == PULL_FROM_END || this == BOTH;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY keeps a footer, so setRefreshing, which falls back to PULL_FROM_END
         * when no header shows, has a layout to reveal.
         */
        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {VERTICAL, HORIZONTAL}

    /**
     * isRefreshing treats REFRESHING and MANUAL_REFRESHING alike, and setState handles both the
     * same way: it reveals the loading layout and calls the listener.
     */
    public enum State {RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING}

    /** Called when a pull from either end is released to refresh. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Told when a loading layout's animation has stopped. */
    public interface OnAnimationStopListener {
        void onAnimationStop();
    }

    /** Told on each move of a pull. */
    public interface OnSlideListener {
        void onSlide(PullToRefreshBase refreshView);
    }

    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    /**
     * mode is the configured set of ends; currentMode is the end the current pull or refresh uses
     * and picks which loading layout setState drives. With BOTH it starts as PULL_FROM_START and
     * is switched for each gesture.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnSlideListener onSlideListener;
    /**
     * Minimum travel along the scroll axis before a move counts as a pull; it is 8 px when the
     * view is built without a context.
     */
    private final int touchSlop;
    /**
     * initialMotion is the scroll-axis coordinate at ACTION_DOWN and anchors the pull distance,
     * lastMotion is the latest one, and lastMotionOther is the cross-axis coordinate at down, used
     * so that mostly sideways moves are not taken.
     */
    private float initialMotion, lastMotion, lastMotionOther;
    /**
     * Set by onInterceptTouchEvent once a pull is recognised; onTouchEvent acts on moves only
     * while it is true and clears it on up or cancel.
     */
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null context only sets the default slop and returns before any children are built.
        touchSlop = context == null ? 8 : ViewConfiguration.get(context).getScaledTouchSlop();
        if (context == null) {
            return;
        }
        // The LinearLayout orientation follows the subclass's scroll direction, so the header and
        // footer sit before and after the child along that axis.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        // Weight 1 lets the child fill the space the loading layouts leave.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // Both layouts are created whatever the mode; updateUIForMode attaches only the ones that
        // mode shows.
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END);
        updateUIForMode();
    }

    /**
     * PULL_FROM_START gets PullDownLoadingLayout, and any other mode gets PullUpLoadingLayout.
     */
    protected LoadingLayout createLoadingLayout(Context context, Mode mode) {
        if (mode == Mode.PULL_FROM_START) {
            return new PullDownLoadingLayout(context, mode, getPullToRefreshScrollDirection(), null, false, "monochrome", null);
        }
        return new PullUpLoadingLayout(context, mode, getPullToRefreshScrollDirection(), null, false);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /**
     * Rebuilds the loading views only on a real change, which also resets currentMode.
     */
    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    /**
     * Each setter clears the other listener, so callRefreshListener calls at most one of them.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        onSlideListener = listener;
    }

    /**
     * Does nothing unless a refresh is running; otherwise RESET clears both layouts and scrolls
     * back to 0.
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Shows the header refreshing as if pulled, and tells the listener. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            // Refreshes at the header when mode shows one, else at the footer: BOTH and
            // PULL_FROM_START use the header, while PULL_FROM_END and MANUAL_REFRESH_ONLY use the
            // footer.
            currentMode = mode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            setState(State.MANUAL_REFRESHING);
        }
    }

    protected void updateUIForMode() {
        // Removing both first lets this run repeatedly without adding a layout twice, since
        // removeView of a view that is not a child does nothing.
        removeView(headerLayout);
        removeView(footerLayout);
        if (mode.showHeaderLoadingLayout()) {
            // Index 0 puts the header before the child view; the footer is appended after it.
            addView(headerLayout, 0, loadingLayoutParams());
        }
        if (mode.showFooterLoadingLayout()) {
            addView(footerLayout, loadingLayoutParams());
        }
        // BOTH has no single end, so the header is assumed until a gesture picks one.
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
        // Padding is recomputed for the new mode; layouts not yet measured report size 0, which
        // the posted call in onSizeChanged later corrects.
        refreshLoadingViewsSize();
    }

    private LayoutParams loadingLayoutParams() {
        return getOrientation() == VERTICAL
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the loading layouts have been laid out and report their real sizes before the
        // padding is set.
        post(this::refreshLoadingViewsSize);
    }

    /** Hides the loading layouts outside the padding; a pull scrolls them in. */
    protected void refreshLoadingViewsSize() {
        // Negative padding equal to a layout's size pushes it outside the visible area; for
        // example, a 150 px header gives a top padding of -150, and a pull scrolls it back in.
        int start = mode.showHeaderLoadingLayout() ? -headerSize() : 0;
        int end = mode.showFooterLoadingLayout() ? -footerSize() : 0;
        if (getOrientation() == VERTICAL) {
            setPadding(0, start, 0, end);
        } else {
            setPadding(start, 0, end, 0);
        }
    }

    private int headerSize() {
        return getOrientation() == VERTICAL ? headerLayout.getHeight() : headerLayout.getWidth();
    }

    private int footerSize() {
        return getOrientation() == VERTICAL ? footerLayout.getHeight() : footerLayout.getWidth();
    }

    /**
     * Asks the child whether it is at an edge the mode allows; BOTH accepts either edge, and the
     * remaining modes never start a pull.
     */
    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getAction();
        // Up or cancel ends any drag and leaves the gesture to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        // Once a drag has started, every later move is taken without checking again.
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        // Down only records positions and is never intercepted, so taps still reach the child.
        if (action == MotionEvent.ACTION_DOWN && isReadyForPull()) {
            lastMotion = initialMotion = main(event);
            lastMotionOther = other(event);
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !isRefreshing() && isReadyForPull()) {
            // lastMotion changes here only when a drag starts, so until then diff is measured from
            // the down point.
            float diff = main(event) - lastMotion;
            // The move must pass the slop and run more along the scroll axis than across it. With
            // a slop of 8, a move of 20 down and 5 sideways qualifies, but 20 down and 30 sideways
            // does not.
            if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(other(event) - lastMotionOther)) {
                // A positive diff (finger moving down or right) pulls the header and a negative
                // one pulls the footer, each only if that end is shown and the child is at it.
                // With BOTH, currentMode is set to the chosen end so that pullEvent and setState
                // use the matching layout.
                if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                    // initialMotion stays at the down point, so the distance pullEvent shows
                    // includes the travel spent passing the slop.
                    lastMotion = main(event);
                    beingDragged = true;
                    if (mode == Mode.BOTH) currentMode = Mode.PULL_FROM_START;
                } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                    lastMotion = main(event);
                    beingDragged = true;
                    if (mode == Mode.BOTH) currentMode = Mode.PULL_FROM_END;
                }
            }
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While refreshing, touches are not consumed, so the child scrolls normally.
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down is consumed only at an edge, so the later events of this gesture keep
                // coming here.
                if (isReadyForPull()) {
                    lastMotion = initialMotion = main(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    // Only lastMotion moves; pullEvent measures it against initialMotion.
                    lastMotion = main(event);
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    // A release past the layout's size starts a refresh; any shorter pull snaps
                    // back through RESET.
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private float main(MotionEvent e) {
        return getOrientation() == VERTICAL ? e.getY() : e.getX();
    }

    private float other(MotionEvent e) {
        return getOrientation() == VERTICAL ? e.getX() : e.getY();
    }

    private void pullEvent() {
        boolean start = currentMode == Mode.PULL_FROM_START;
        // Header pulls are clamped to zero or below and footer pulls to zero or above, then
        // divided by FRICTION. For example, dragging from initialMotion 100 to 300 gives min(-200,
        // 0) / 2 = -100, which scrolls the header 100 px into view.
        int value = start ? Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION)
                : Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
        setHeaderScroll(value);
        int size = start ? headerSize() : footerSize();
        LoadingLayout layout = start ? headerLayout : footerLayout;
        // The scale is the pulled fraction of the layout, so -100 against a 150 px header gives
        // 0.67. It is skipped at zero and while the layout has no size, which avoids dividing by
        // zero.
        if (value != 0 && size > 0) {
            layout.onPull(Math.abs(value) / (float) size);
        }
        // Within the layout's size the state becomes PULL_TO_REFRESH, and dropping back below the
        // size returns to it. RELEASE_TO_REFRESH is reached only from PULL_TO_REFRESH. Because the
        // current state is checked first, no transition repeats on later moves.
        if (state != State.PULL_TO_REFRESH && size >= Math.abs(value)) {
            setState(State.PULL_TO_REFRESH);
        } else if (state == State.PULL_TO_REFRESH && size < Math.abs(value)) {
            setState(State.RELEASE_TO_REFRESH);
        }
        if (onSlideListener != null) {
            onSlideListener.onSlide(this);
        }
    }

    /**
     * Scrolling this layout, not the child, is what moves the loading layouts into view; negative
     * values reveal the header and positive values the footer.
     */
    protected final void setHeaderScroll(int value) {
        if (getOrientation() == VERTICAL) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    final void setState(State newState) {
        state = newState;
        // The layout is chosen by currentMode, so currentMode must be set before the state changes
        // for the right end to animate.
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (newState) {
            case RESET:
                // RESET clears both layouts whichever end was used, then scrolls back so both hide
                // behind the padding again.
                headerLayout.reset();
                footerLayout.reset();
                headerLayout.stopAnimating();
                footerLayout.stopAnimating();
                setHeaderScroll(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                layout.refreshing();
                // Holds the layout fully in view while refreshing: the header at minus its size
                // and the footer at plus its size.
                int size = currentMode == Mode.PULL_FROM_END ? footerSize() : -headerSize();
                setHeaderScroll(size);
                // The listener runs after the layout is shown and must later call
                // onRefreshComplete to leave this state.
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    /**
     * With OnRefreshListener2 the end comes from currentMode: PULL_FROM_END counts as a pull up,
     * and anything else as a pull down.
     */
    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }
}
