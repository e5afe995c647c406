/*
 * Draws a vertical list of items scrolled by a pixel offset, where row i sits on the centre line
 * when the offset equals i times the row height. A drag moves the offset directly and a release
 * starts an OverScroller fling. computeScroll then drives each frame until settleWhenStopped snaps
 * to the nearest row and commits it through setSelectedItemPosition, which tells the
 * OnWheelChangedListener.
 */
package com.lorretix.baf.design.picker.internal.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import common.PickerItem;

/**
 * A vertical wheel of items: dragged or flung, it settles on the item nearest the centre line,
 * which becomes the selected one. Items are drawn flat; the curve settings are kept only.
 */
public class WheelView<T> extends View {
    /** Told when the wheels of a picker start and stop moving. */
    public interface Formatter {
        default void onScrollStarted() {
        }

        default void onScrollStopped() {
        }
    }

    public interface OnItemSelectedListener extends Formatter {
    }

    public interface SelectionListener extends OnItemSelectedListener {
    }

    /** What a picker hears from one wheel. */
    public interface OnWheelChangedListener<T> {
        void onItemSelected(WheelView<T> wheel, T item, int position);

        void onScrollStateChanged(WheelView<T> wheel, boolean scrolling);
    }

    /**
     * Rows the measured height holds; drawing adds one more row beyond each edge.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    private boolean resetSelectedPosition;
    /**
     * Scroll position in px from the top of the list, kept between 0 and (size - 1) times the row
     * height.
     */
    private float offset;
    private float lastY;
    private boolean scrolling;
    private float textSize;
    private float selectedTextSize;
    private float lineSpacing;
    private float textMargin;
    private int textAlign = 1;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private int dividerType;
    private boolean showDivider = true;
    private boolean drawSelectedRect;
    private boolean curved;
    private float refractRatio;
    private int curvedArcDirection;
    private float curvedArcDirectionFactor;
    private String integerFormat;
    private boolean soundEffect;
    private float playVolume = 1f;
    private SoundPool soundPool;
    private int soundId;
    /**
     * The resource is kept so the pool can be rebuilt after the view is detached and attached
     * again.
     */
    private int soundRes;
    private OnWheelChangedListener<T> wheelChangedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        // Both sizes start at 16dp and the spacing at 10dp, so a row is 26dp tall by default (52px
        // at density 2).
        textSize = selectedTextSize = px(16, true);
        lineSpacing = px(10, true);
    }

    private float px(float value, boolean isDp) {
        return isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) : value;
    }

    public void setData(List<T> values) {
        // The selected item is read before the data is replaced, so it can be found again in the
        // new list.
        T old = getSelectedItemData();
        // A copy is kept, so later changes to the caller's list do not move the wheel; null
        // becomes an empty list.
        data = values == null ? new ArrayList<>() : new ArrayList<>(values);
        int index = resetSelectedPosition ? 0 : old == null ? -1 : data.indexOf(old);
        // Example: with item B selected at 1, new data [A, C, B] selects 2. If B is gone and the
        // position was 4 in a list now of 3, the position is clamped to 2.
        setSelectedItemPosition(index >= 0 ? index : Math.min(selectedPosition, Math.max(data.size() - 1, 0)));
    }

    /** When set, new data always starts at its first item. */
    public void setResetSelectedPosition(boolean reset) {
        resetSelectedPosition = reset;
    }

    public List<T> getData() {
        return data;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public T getSelectedItemData() {
        return selectedPosition >= 0 && selectedPosition < data.size() ? data.get(selectedPosition) : null;
    }

    /** Moves to the item without animation and reports it. */
    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            selectedPosition = 0;
            offset = 0;
            invalidate();
            return;
        }
        // Stops any running fling so it cannot pull the offset away from the new row.
        scroller.forceFinished(true);
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        // A row height of 52px and position 3 give an offset of 156px, which centres row 3.
        offset = selectedPosition * itemHeight();
        invalidate();
        // The listener is told even when the position is unchanged, but never for empty data.
        if (wheelChangedListener != null) {
            wheelChangedListener.onItemSelected(this, getSelectedItemData(), selectedPosition);
        }
    }

    public void setOnWheelChangedListener(OnWheelChangedListener<T> listener) {
        wheelChangedListener = listener;
    }

    protected String format(T item) {
        // An Integer is put through the format when one is set, e.g. "%02d" turns 5 into "05". A
        // PickerItem shows its text, and anything else shows its string value.
        if (integerFormat != null && item instanceof Integer) {
            return String.format(integerFormat, item);
        }
        if (item instanceof PickerItem) {
            return ((PickerItem) item).getText();
        }
        return String.valueOf(item);
    }

    public void setIntegerNeedFormat(String format) {
        integerFormat = format;
        invalidate();
    }

    public void setTextSize(float size, boolean isDp) {
        textSize = px(size, isDp);
        rowsChanged();
    }

    public void setSelectedTextSize(float size, boolean isDp) {
        selectedTextSize = px(size, isDp);
        rowsChanged();
    }

    public void setLineSpacing(float spacing) {
        setLineSpacing(spacing, false);
    }

    public void setLineSpacing(float spacing, boolean isDp) {
        lineSpacing = px(spacing, isDp);
        rowsChanged();
    }

    /** The rows' height changed: the selected item stays on the centre line. */
    private void rowsChanged() {
        // The offset is in px, so it is recomputed when the row height changes. requestLayout is
        // needed because the measured height depends on the row height too.
        offset = selectedPosition * itemHeight();
        requestLayout();
    }

    public void setTextBoundaryMargin(float margin, boolean isDp) {
        textMargin = px(margin, isDp);
        invalidate();
    }

    /** 0 left, 1 centre, 2 right. */
    public void setTextAlign(int align) {
        textAlign = align;
        invalidate();
    }

    public void setSelectedItemTextColorRes(int colorRes) {
        selectedTextColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** 0 fills the width, 1 wraps the text. */
    public void setDividerType(int type) {
        dividerType = type;
        invalidate();
    }

    public void setShowDivider(boolean show) {
        showDivider = show;
        invalidate();
    }

    public void setDrawSelectedRect(boolean draw) {
        drawSelectedRect = draw;
        invalidate();
    }

    public void setCurved(boolean value) {
        curved = value;
    }

    public void setRefractRatio(float value) {
        refractRatio = value;
    }

    public void setCurvedArcDirection(int value) {
        curvedArcDirection = value;
    }

    public void setCurvedArcDirectionFactor(float value) {
        curvedArcDirectionFactor = value;
    }

    /** A tick sound, played as each item passes the centre line. */
    public void setSoundEffect(boolean value) {
        soundEffect = value;
    }

    public void setPlayVolume(float volume) {
        playVolume = volume;
    }

    public void setSoundEffectResource(int rawRes) {
        soundRes = rawRes;
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
        }
        soundId = soundPool.load(getContext(), rawRes, 1);
    }

    private float itemHeight() {
        // The taller of the two text sizes plus the spacing, so the selected row fits whatever its
        // size.
        return Math.max(textSize, selectedTextSize) + lineSpacing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (soundPool == null && soundRes != 0) {
            setSoundEffectResource(soundRes);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            soundId = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus padding: with 52px rows the wanted height is 260px, which the parent's
        // spec may still cap.
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // Rounding takes the row nearest the centre line as the highlighted one, e.g. offset 130
        // with 52px rows gives 2.5, rounded to 3.
        int center = Math.round(offset / h);
        if (drawSelectedRect) {
            paint.setColor(dividerColor);
            // Faint band over the centre row, drawn in the divider colour at alpha 40 of 255.
            paint.setAlpha(40);
            canvas.drawRect(0, centerY - h / 2, getWidth(), centerY + h / 2, paint);
            paint.setAlpha(255);
        }
        // Seven rows around the centre, one more than visible at each side, so rows sliding in at
        // the edges are drawn; indexes outside the data are skipped.
        for (int i = center - VISIBLE_ITEMS / 2 - 1; i <= center + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            boolean selected = i == center;
            paint.setTextSize(selected ? selectedTextSize : textSize);
            paint.setColor(selected ? selectedTextColor : textColor);
            String text = format(data.get(i));
            float width = paint.measureText(text);
            // Align 0 keeps the margin from the left, 2 keeps it from the right, and any other
            // value centres the text.
            float x = textAlign == 0 ? textMargin : textAlign == 2 ? getWidth() - width - textMargin : (getWidth() - width) / 2f;
            // Row i lies i rows below the centre line, moved up by the offset; subtracting half of
            // descent plus ascent centres the glyphs on that point.
            float y = centerY + i * h - offset - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, x, y, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            // Type 1 insets the lines by a quarter of the width at each end; the two lines bound
            // the centre row.
            float left = dividerType == 1 ? getWidth() / 4f : 0;
            canvas.drawLine(left, centerY - h / 2, getWidth() - left, centerY - h / 2, paint);
            canvas.drawLine(left, centerY + h / 2, getWidth() - left, centerY + h / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // An empty wheel does not claim the touch, so it goes on to other views.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                setScrolling(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up lowers y and raises the offset, which brings later rows to the
                // centre.
                moveTo(offset + lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Velocity in px per second, negated to match the offset, so an upward fling
                // scrolls toward later items.
                int velocity = (int) -velocityTracker.getYVelocity();
                // computeScroll treats a null tracker as the finger being up.
                velocityTracker.recycle();
                velocityTracker = null;
                // The fling stays between 0 and the last row's offset; the landing point is
                // snapped afterwards.
                scroller.fling(0, (int) offset, 0, velocity, 0, 0, 0, (int) ((data.size() - 1) * itemHeight()));
                settleWhenStopped();
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float value) {
        int before = Math.round(offset / itemHeight());
        offset = Math.max(0, Math.min(value, (data.size() - 1) * itemHeight()));
        // A tick plays when the nearest row changes: with 52px rows, moving from 25 to 27 changes
        // round(offset / 52) from 0 to 1.
        if (soundEffect && soundPool != null && soundId != 0 && before != Math.round(offset / itemHeight())) {
            soundPool.play(soundId, playVolume, playVolume, 1, 0, 1f);
        }
        invalidate();
    }

    private void settleWhenStopped() {
        if (scroller.isFinished()) {
            int target = Math.round(offset / itemHeight());
            float targetOffset = target * itemHeight();
            // The scroller works in whole pixels, so an offset within half a pixel of the row
            // counts as arrived; otherwise a 150 ms scroll covers the gap.
            if (Math.abs(targetOffset - offset) > 0.5f) {
                scroller.startScroll(0, (int) offset, 0, (int) (targetOffset - offset), 150);
            } else {
                setScrolling(false);
                setSelectedItemPosition(target);
                return;
            }
        }
        // Requests another frame, so computeScroll keeps the animation going.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves the offset to the scroller's position and checks whether to snap.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            settleWhenStopped();
        } else if (scrolling && velocityTracker == null) {
            // Once the scroller is done, a wheel still marked scrolling and not held by a finger
            // is snapped or committed.
            settleWhenStopped();
        }
    }

    private void setScrolling(boolean value) {
        // Only changes are reported, so a second touch down does not repeat the start.
        if (scrolling != value) {
            scrolling = value;
            if (wheelChangedListener != null) {
                wheelChangedListener.onScrollStateChanged(this, value);
            }
        }
    }
}
