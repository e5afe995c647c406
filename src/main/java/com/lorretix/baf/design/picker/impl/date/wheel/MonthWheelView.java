/*
 * Each setter stores a value and rebuilds the month list, so only the year set through
 * setCurrentSelectedYear decides whether the min or max month applies.
 */
package com.lorretix.baf.design.picker.impl.date.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.lorretix.baf.design.picker.internal.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The months (1-12) of the current year, cut at the min and max year's bounds.
 */
public class MonthWheelView extends WheelView<Integer> {
    private int minYear, minMonth = 1, maxYear = Integer.MAX_VALUE, maxMonth = 12, year;

    public MonthWheelView(Context context) {
        this(context, null);
    }

    public MonthWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    private void update() {
        // Example: min 2020/5 and max 2024/8 give 5-12 for year 2020, 1-8 for 2024 and 1-12 for
        // 2022; with min and max in the same year both cuts apply.
        int first = year == minYear ? minMonth : 1;
        int last = year == maxYear ? maxMonth : 12;
        List<Integer> months = new ArrayList<>();
        for (int m = first; m <= last; m++) {
            months.add(m);
        }
        setData(months);
    }

    public void setMinYearAndMonth(int year, int month) {
        minYear = year;
        minMonth = month;
        update();
    }

    public void setMaxYearAndMonth(int year, int month) {
        maxYear = year;
        maxMonth = month;
        update();
    }

    public void setCurrentSelectedYear(int value) {
        year = value;
        update();
    }

    public void setSelectedMonth(int month) {
        int index = getData().indexOf(month);
        // A month outside the list goes to the nearer end, as in DayWheelView.
        setSelectedItemPosition(index >= 0 ? index : month < getData().get(0) ? 0 : getData().size() - 1);
    }

    public int getSelectedMonth() {
        Integer month = getSelectedItemData();
        // Falls back to 1 when nothing is selected.
        return month == null ? 1 : month;
    }
}
