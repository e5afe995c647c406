/*
 * Shared date patterns plus helpers to format, parse and compare epoch-millisecond times in the
 * device's default time zone. Most patterns use the default locale; secondFormat and
 * shortDateFormat use Locale.CHINA. Day logic goes through Calendar: getDayStart truncates a time
 * to local midnight through toDayStart, and isSameDay compares year and day of year.
 */
package app.event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtil {

    /**
     * SimpleDateFormat keeps mutable state while formatting or parsing, so these shared instances
     * need use from one thread at a time.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    public static final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);

    public static String format(SimpleDateFormat format, long timeMillis) {
        return format.format(new Date(timeMillis));
    }

    /**
     * A new formatter per call, with zero-padded month and day, where chineseDateFormat leaves
     * them unpadded.
     */
    public static String formatChineseDate(long timeMillis) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(timeMillis));
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getDateMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets the time fields, so the result is local midnight of that date.
        calendar.clear();
        // month is 1-based: an argument of 1 becomes Calendar's 0, which is January.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    public static long getExpireTime() {
        // 24192000000 ms divided by 86400000 ms per day gives 280 days from now.
        return System.currentTimeMillis() + 24192000000L;
    }

    public static long toDayStart(Calendar calendar) {
        // Changes the passed Calendar in place and returns its new time.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getDayStart(long timeMillis) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(timeMillis);
        return toDayStart(calendar);
    }

    public static boolean isSameDayAsNow(long timeMillis) {
        return isSameDay(timeMillis, System.currentTimeMillis());
    }

    /**
     * Uses the default zone, so 23:59 and 00:01 of the next local day count as different days,
     * even though they are two minutes apart.
     */
    public static boolean isSameDay(long millisA, long millisB) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTimeInMillis(millisA);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTimeInMillis(millisB);
        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
                && calendarA.get(Calendar.DAY_OF_YEAR) == calendarB.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns null when format is null or parsing fails; a null value also ends up as null through
     * the catch.
     */
    public static Date parse(SimpleDateFormat format, String value) {
        Date date = null;
        if (format != null) {
            try {
                date = format.parse(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
