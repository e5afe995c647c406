/*
 * Holds every year from minYear to maxYear inclusive and rebuilds the list whenever either bound
 * changes; by default that is 1900 to ten years after the current one.
 */
package com.lorretix.baf.design.picker.impl.date.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.lorretix.baf.design.picker.internal.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The years from minYear to maxYear.
 */
public class YearWheelView extends WheelView<Integer> {
    private int minYear = 1900;
    /**
     * Computed once at creation from the device clock.
     */
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 10;

    public YearWheelView(Context context) {
        this(context, null);
    }

    public YearWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    private void update() {
        List<Integer> years = new ArrayList<>();
        for (int y = minYear; y <= maxYear; y++) {
            years.add(y);
        }
        setData(years);
    }

    public void setMinYear(int year) {
        minYear = year;
        update();
    }

    public void setMaxYear(int year) {
        maxYear = year;
        update();
    }

    public void setSelectedYear(int year) {
        // The position is the offset from minYear, since the list starts there with step 1:
        // minYear 1900 and year 2000 give position 100.
        setSelectedItemPosition(year - minYear);
    }

    /** Moves to the year itself, kept within the range. */
    public void setSelectedYearActual(int year) {
        setSelectedYear(Math.max(minYear, Math.min(year, maxYear)));
    }

    public int getSelectedYear() {
        Integer year = getSelectedItemData();
        // Falls back to minYear when nothing is selected.
        return year == null ? minYear : year;
    }
}
