/*
 * A horizontal layout of tab children that draws a small rounded indicator under the selected
 * child. The indicator slides toward the next child in proportion to positionOffset. onDraw reads
 * currentPosition, positionOffset and tabCount, together with the shared indicatorRect and
 * indicatorPaint, on every draw. The selected position survives instance-state save and restore
 * through SavedState.
 */
package com.lorretix.baf.design.nav.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import device.DensityUtil;

import app.util4.ContextUtil;

public class BAFDNavTab extends LinearLayout {
    private Paint                             indicatorPaint;
    private RectF                             indicatorRect;
    public ViewPager.OnPageChangeListener     pageChangeListener;
    private int                               tabCount;
    private int                               currentPosition;
    private float                             positionOffset;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This skips drawing in the layout editor preview and when there are no tabs, because
        // getChildAt(currentPosition) would have no child to return.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator
        View currentTab = getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // there is a next tab & know its offset
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            // This is linear interpolation between the current tab and the next one. With offset
            // 0.25, current left 0 and next left 200, lineLeft = 0.25*200 + 0.75*0 = 50. The last
            // tab has no next tab and is never interpolated.
            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }
        // The indicator is centred on the interpolated span, reaching 7 either side of the
        // midpoint and lying between 8 and 4 above the bottom edge. For example, with lineLeft 50
        // and lineRight 150, it is centred at 100.
        float width = lineRight - lineLeft;
        indicatorRect.left = lineLeft + width / 2f - DensityUtil.dpToPx(ContextUtil.getAppContext(), 7);
        indicatorRect.top = height - DensityUtil.dpToPx(ContextUtil.getAppContext(), 8);
        indicatorRect.right = lineLeft + width / 2f + DensityUtil.dpToPx(ContextUtil.getAppContext(), 7);
        indicatorRect.bottom = height - DensityUtil.dpToPx(ContextUtil.getAppContext(), 4);

        // Both corner radii use 2 through dpToPx.
        canvas.drawRoundRect(indicatorRect,
                             DensityUtil.dpToPx(ContextUtil.getAppContext(), 2),
                             DensityUtil.dpToPx(ContextUtil.getAppContext(), 2),
                             indicatorPaint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects a state produced by this class's onSaveInstanceState. The superclass
        // must receive the wrapped getSuperState rather than this object. requestLayout then lets
        // the restored position be laid out and drawn again.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.selectedPosition;

        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wrapping the parent's state keeps the LinearLayout state alongside the selected
        // position.
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = currentPosition;
        return savedState;
    }

    /**
     * Holds only the selected position. writeToParcel and the Parcel constructor must handle the
     * superclass data first and the int second, in the same order.
     */
    static class SavedState extends BaseSavedState {
        int                             selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }

        /**
         * Android uses this Parcelable creator to rebuild SavedState when the view hierarchy is
         * restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * The listener is only stored in the public field; nothing in this class calls it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    protected BAFDNavTab() {
        super(null);
    }
}
