/*
 * Supplies three wheels (year, month and day) to a wheel picker and keeps them in step.
 * setSelectedDate, setMinDate and setMaxDate only store values that createItemView reads when it
 * builds each wheel, so they must be called before the wheels are created. When a wheel binds a
 * value, bindItem passes a new year or month on to the later wheels and reports the combined date
 * to the listener. setDisplayedDate moves wheels that already exist.
 */
package app.picker;

import android.view.ViewGroup;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.picker.impl.date.wheel.DayWheelView;
import com.lorretix.baf.design.picker.impl.date.wheel.MonthWheelView;
import com.lorretix.baf.design.picker.impl.date.wheel.YearWheelView;
import com.lorretix.baf.design.picker.internal.wheel.WheelView;

import app.wheel.WheelItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatePickerAdapter extends WheelItem {


    /**
     * The initial, maximum and minimum dates stay 0 until the setters below are called.
     */
    private int initialYear;
    private int initialMonth;
    private int initialDay;
    private int maxYear, maxMonth, maxDay;
    private int minYear, minMonth, minDay;

    private YearWheelView yearWheel;
    private MonthWheelView monthWheel;
    private DayWheelView dayWheel;

    private SimpleDateFormat dateFormat;

    /**
     * Shared look for all wheels. The sound resource and volume are applied only when
     * order (the sound resource) is nonzero; weight is the volume.
     */
    private void styleWheel(ViewGroup group, WheelView wheel) {
        wheel.setTextSize(16f, true);
        wheel.setSelectedTextSize(22f, true);
        wheel.setShowDivider(false);
        wheel.setDividerType(0);
        wheel.setDividerColor(group.getContext().getResources().getColor(R.color.baf_d_color_gray_5));
        wheel.setLineSpacing(10f, true);
        wheel.setSoundEffect(true);
        wheel.setCurved(true);
        wheel.setRefractRatio(1f);
        wheel.setCurvedArcDirection(1);
        wheel.setCurvedArcDirectionFactor(1f);
        wheel.setTextAlign(1);
        if(order != 0) {
            wheel.setSoundEffect(true);
            wheel.setPlayVolume(weight);
            wheel.setSoundEffectResource(order);
        }
    }





    public DatePickerAdapter() {
    }



    @Override
    public void bindItem(WheelView wheel, Object item, int i) {
        // Items that are not Integers return before the listener is told anything.
        if(!(item instanceof Integer)) {
            return;
        }
        int value = (Integer) item;
        // A new year goes to the day wheel and becomes the month wheel's current year, and a new
        // month goes to the day wheel, so later wheels follow the current selection of earlier
        // ones.
        if(wheel instanceof YearWheelView) {
            if(dayWheel != null) {
                dayWheel.setYear(value);
            }
            if(monthWheel != null) {
                monthWheel.setCurrentSelectedYear(value);
            }
        } else if(wheel instanceof MonthWheelView) {
            if(dayWheel != null) {
                dayWheel.setMonth(value);
            }
        }
        if(dateListener != null) {
            // Wheels not created yet report 1970, 1 and 1.
            int year = yearWheel == null ? 1970 : yearWheel.getSelectedYear();
            int month = monthWheel == null ? 1 : monthWheel.getSelectedMonth();
            int day = dayWheel == null ? 1 : dayWheel.getSelectedDay();
            // DateFormat.parse reads only as far as the pattern needs, leaving the trailing dash
            // unread. For example, 2020, 3 and 7 give "2020-3-7-", which parses to 7 March 2020 at
            // midnight in the default time zone.
            String text = year + "-" + month + "-" + day + "-";
            try {
                // dateFormat is created only in clearView, so clearView must have run before a
                // wheel binds while a listener is set.
                Date date = dateFormat.parse(text);
                dateListener.onDateSelected(year, month, day, date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public WheelView createItemView(ViewGroup viewGroup, int i) {
        // Indexes 0, 1 and 2 build the year, month and day wheels, matching getCount's 3, and any
        // other index gets null. Each wheel is kept in a field so bindItem and setDisplayedDate
        // can reach it.
        if(i == 0) {
            yearWheel = new YearWheelView(viewGroup.getContext());
            yearWheel.setMaxYear(maxYear);
            yearWheel.setMinYear(minYear);
            yearWheel.setSelectedYear(initialYear);
            yearWheel.setIntegerNeedFormat("%d年");
            styleWheel(viewGroup, yearWheel);
            return yearWheel;
        } else if(i == 1) {
            monthWheel = new MonthWheelView(viewGroup.getContext());
            monthWheel.setShowDivider(false);
            monthWheel.setMaxYearAndMonth(maxYear, maxMonth);
            monthWheel.setMinYearAndMonth(minYear, minMonth);
            monthWheel.setCurrentSelectedYear(initialYear);
            monthWheel.setSelectedMonth(initialMonth);
            monthWheel.setIntegerNeedFormat("%d月");
            styleWheel(viewGroup, monthWheel);
            return monthWheel;
        } else if(i == 2) {
            dayWheel = new DayWheelView(viewGroup.getContext());
            dayWheel.setMaxYearMonthAndDay(maxYear, maxMonth, maxDay);
            dayWheel.setMinYearMonthAndDay(minYear, minMonth, minDay);
            dayWheel.setYear(initialYear);
            dayWheel.setMonth(initialMonth);
            dayWheel.setSelectedDay(initialDay);
            // Days are zero-padded to two digits, so 5 shows as "05"; years and months are not
            // padded.
            dayWheel.setIntegerNeedFormat("%02d日");
            styleWheel(viewGroup, dayWheel);
            return dayWheel;
        } else {
            return null;
        }
    }

    @Override
    public void clearView(ViewGroup viewGroup) {
        // A new yyyy-M-d format in the default locale is made on every call, and bindItem parses
        // with it.
        dateFormat = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
    }

    /**
     * 设置初始选中的日期
     */
    public void setSelectedDate(int year, int month, int day) {
        this.initialYear = year;
        this.initialMonth = month;
        this.initialDay = day;
    }

    public void setMaxDate(int year, int month, int day) {
        this.maxYear = year;
        this.maxMonth = month;
        this.maxDay = day;
    }

    public void setMinDate(int year, int month, int day) {
        this.minYear = year;
        this.minMonth = month;
        this.minDay = day;
    }

    @Override
    public int getCount() {
        return 3;
    }

    private DatePickerAdapter.OnDateSelectedListener dateListener;

    /**
     * The same listener is also stored in formatter.
     */
    public void setDateListener(DatePickerAdapter.OnDateSelectedListener dateListener) {
        this.dateListener = dateListener;
        this.formatter = dateListener;
    }

    /**
     * 滚动到固定日期
     */
    public void setDisplayedDate(int year, int month, int day) {
        // Each wheel moves only if createItemView has already built it; otherwise that wheel is
        // skipped.
        if(this.yearWheel != null) {
            this.yearWheel.setSelectedYearActual(year);
        }

        if(this.monthWheel != null) {
            this.monthWheel.setSelectedMonth(month);
        }

        if(this.dayWheel != null) {
            this.dayWheel.setSelectedDay(day);
        }

    }

    /**
     * Receives the year, month, day and parsed Date each time bindItem runs while a listener is
     * set.
     */
    public interface OnDateSelectedListener extends WheelView.OnItemSelectedListener {
        void onDateSelected(int year, int month, int day, Date date);
    }
}
