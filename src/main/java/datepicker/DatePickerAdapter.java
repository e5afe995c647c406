/*
 * Builds a three-wheel date picker: item positions 0, 1 and 2 create the year, month and day
 * wheels from the stored start, end and selected dates, and keep references to them. The setters
 * for those dates must run before the wheels are created, because the values are read only during
 * creation. When a wheel binds an item, a new year is passed on to the month and day wheels, and a
 * new month to the day wheel. The adapter then reads all three current selections, parses them
 * into a Date and reports them to the listener.
 */
package datepicker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.wheel.WheelItem;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.picker.impl.date.wheel.DayWheelView;
import com.lorretix.baf.design.picker.impl.date.wheel.MonthWheelView;
import com.lorretix.baf.design.picker.impl.date.wheel.YearWheelView;
import com.lorretix.baf.design.picker.internal.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DatePickerAdapter extends WheelItem {

    public interface DateChangeListener extends WheelView.SelectionListener {
        void onDateChanged(int year, int month, int day, Date date);
    }

    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private YearWheelView yearWheel;
    private MonthWheelView monthWheel;
    private DayWheelView dayWheel;
    private DateChangeListener listener;

    /**
     * The format is built on the first getDateFormat call and reused after that.
     */
    private final Lazy dateFormatHolder = LazyKt.lazy(() -> createDateFormat());

    private final void styleWheel(ViewGroup container, WheelView view) {
        // Zero width plus weights splits the row: the year wheel gets 1.5 of 3.5 shares, each
        // other wheel 1 share.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width plus weights splits the row. The year wheel gets 1.5 of 3.5 shares, and each
        // other wheel gets 1 share.
        params.weight = view instanceof YearWheelView ? 1.5f : 1.0f;
        view.setLayoutParams(params);
        view.setLineSpacing(container.getResources().getDimensionPixelSize(R.dimen.dp_10));
        view.setTextBoundaryMargin(0.0f, true);
        view.setSelectedItemTextColorRes(R.color.mk_color_1F1F1F);
        view.setTextSize(container.getResources().getDimensionPixelSize(R.dimen.sp_18), false);
        view.setShowDivider(false);
        view.setDrawSelectedRect(false);
        view.setCurved(true);
        view.setRefractRatio(1.0f);
        view.setCurvedArcDirection(1);
        view.setCurvedArcDirectionFactor(1.0f);
        if (order != 0) {
            view.setSoundEffect(true);
            view.setPlayVolume(weight);
            view.setSoundEffectResource(order);
        }
    }

    private final SimpleDateFormat getDateFormat() {
        return (SimpleDateFormat) dateFormatHolder.getValue();
    }

    private static final SimpleDateFormat createDateFormat() {
        // Single-letter M and d accept unpadded numbers, so the text "2024-3-5" parses as 5 March
        // 2024 in the default locale.
        return new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
    }

    @Override
    public void bindItem(WheelView wheelView, Object data, int position) {
        // Only Integer data goes on. Anything else skips both the cross-wheel updates and the
        // listener call.
        if (!(data instanceof Integer)) {
            return;
        }
        if (wheelView instanceof YearWheelView) {
                if (data instanceof Number number) {
                    // The day wheel needs the new year because the number of days it offers can
                    // depend on the year.
                    if (dayWheel != null) {
                        dayWheel.setYear(number.intValue());
                    }
                    if (monthWheel != null) {
                        monthWheel.setCurrentSelectedYear(number.intValue());
                    }
                }
        } else if (wheelView instanceof MonthWheelView) {
                if (data instanceof Number number) {
                    // The day wheel needs the new month so its day range matches that month.
                    if (dayWheel != null) {
                        dayWheel.setMonth(number.intValue());
                    }
                }
        }

        // A wheel that has not been created yet counts as 1970, month 1 or day 1.
        int year = yearWheel == null ? 1970 : yearWheel.getSelectedYear();
        int month = monthWheel == null ? 1 : monthWheel.getSelectedMonth();
        int day = dayWheel == null ? 1 : dayWheel.getSelectedDay();
        String dateText = year + "-" + month + "-" + day + "-";
        try {
            Date date = getDateFormat().parse(dateText);
            // A ParseException only prints a stack trace, so the listener is not called for text
            // that fails to parse.
            if (listener != null) {
                listener.onDateChanged(year, month, day, date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public WheelView createItemView(ViewGroup container, int position) {
        switch (position) {
            case 0: {
                Context context = container.getContext();
                YearWheelView view = new YearWheelView(context);
                // The start year is passed as the maximum and the end year as the minimum. The
                // month and day wheels below follow the same pairing.
                view.setMaxYear(startYear);
                view.setMinYear(endYear);
                view.setSelectedYear(selectedYear);
                view.setIntegerNeedFormat("%d\u5e74");
                view.setTextAlign(0);
                styleWheel(container, view);
                // These references let bindItem and setDisplayedDate reach the wheels later. They
                // stay null until the matching position is created.
                yearWheel = view;
                return view;
            }
            case 1: {
                Context context2 = container.getContext();
                MonthWheelView view2 = new MonthWheelView(context2);
                view2.setShowDivider(false);
                view2.setMaxYearAndMonth(startYear, startMonth);
                view2.setMinYearAndMonth(endYear, endMonth);
                view2.setCurrentSelectedYear(selectedYear);
                view2.setSelectedMonth(selectedMonth);
                view2.setIntegerNeedFormat("%d\u6708");
                view2.setTextAlign(1);
                styleWheel(container, view2);
                monthWheel = view2;
                return view2;
            }
            case 2: {
                Context context3 = container.getContext();
                DayWheelView view3 = new DayWheelView(context3);
                view3.setMaxYearMonthAndDay(startYear, startMonth, startDay);
                view3.setMinYearMonthAndDay(endYear, endMonth, endDay);
                view3.setYear(selectedYear);
                view3.setMonth(selectedMonth);
                view3.setSelectedDay(selectedDay);
                // The %02d pattern zero-pads days to two digits, so 5 shows as "05" followed by
                // the suffix.
                view3.setIntegerNeedFormat("%02d\u65e5");
                view3.setTextAlign(2);
                styleWheel(container, view3);
                dayWheel = view3;
                return view3;
            }
            // Positions other than 0 to 2 give no view. getCount keeps the range at three.
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * This only stores the values. Wheels that already exist keep their old bounds.
     */
    public final void setStartDate(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public final void setEndDate(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /**
     * This value is used only when the wheels are created. To move wheels that already exist, use
     * setDisplayedDate.
     */
    public final void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public final void setDateChangeListener(DateChangeListener dateChangeListener) {
        listener = dateChangeListener;
        formatter = dateChangeListener;
    }

    /**
     * Each wheel is moved only if it has been created, so calling this before creation does
     * nothing.
     */
    public final void setDisplayedDate(int year, int month, int day) {
        if (yearWheel != null) {
            yearWheel.setSelectedYearActual(year);
        }
        if (monthWheel != null) {
            monthWheel.setSelectedMonth(month);
        }
        if (dayWheel != null) {
            dayWheel.setSelectedDay(day);
        }
    }
}
