/*
 * Each setter stores a bound and calls update, which rebuilds the day list from all fields, so
 * setter order does not change the final list. Min and max days cut only the month they belong to.
 */
package com.lorretix.baf.design.picker.impl.date.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.lorretix.baf.design.picker.internal.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The days of the current year and month, cut at the min and max dates.
 */
public class DayWheelView extends WheelView<Integer> {
    private int year = 1970, month = 1;
    private int minYear, minMonth, minDay;
    private int maxYear = Integer.MAX_VALUE, maxMonth = 12, maxDay = 31;

    public DayWheelView(Context context) {
        this(context, null);
    }

    public DayWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    private void update() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only the date set next counts; Calendar months
        // start at 0, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int first = year == minYear && month == minMonth ? minDay : 1;
        // Example: year 2024, month 2 gives 29; year 2023 gives 28.
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == maxYear && month == maxMonth) {
            last = Math.min(last, maxDay);
        }
        List<Integer> days = new ArrayList<>();
        // max(first, 1) keeps a min day of 0 from adding a day 0; if first exceeds last the list
        // is empty.
        for (int d = Math.max(first, 1); d <= last; d++) {
            days.add(d);
        }
        setData(days);
    }

    public void setYear(int value) {
        year = value;
        update();
    }

    public void setMonth(int value) {
        month = value;
        update();
    }

    public void setMinYearMonthAndDay(int y, int m, int d) {
        minYear = y;
        minMonth = m;
        minDay = d;
        update();
    }

    public void setMaxYearMonthAndDay(int y, int m, int d) {
        maxYear = y;
        maxMonth = m;
        maxDay = d;
        update();
    }

    public void setSelectedDay(int day) {
        int index = getData().indexOf(day);
        // A missing day selects the nearer end: below the first day goes to 0, above it to the
        // last position; an empty list selects 0.
        setSelectedItemPosition(index >= 0 ? index : getData().isEmpty() || day < getData().get(0) ? 0 : getData().size() - 1);
    }

    public int getSelectedDay() {
        Integer day = getSelectedItemData();
        return day == null ? 1 : day;
    }
}
