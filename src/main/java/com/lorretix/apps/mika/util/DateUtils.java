/*
 * Date helpers for day-level comparisons, age and pregnancy-week labels, remaining pregnancy days,
 * and formatting with three shared formats. Calendars use Locale.CHINA and the default time zone,
 * and are cut to midnight by clearing HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND (fields 11 to
 * 14). getDateDiff turns two day starts into years, months and days. formatAge and
 * formatRangeWithSign label that for babyType 3, while babyType 2 counts weeks and days. The
 * *Default methods read a mask: 4 forces isLastDayOfMonth, and 2 selects DATE_FORMAT.
 */
package com.lorretix.apps.mika.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.event.DateUtil;
import kotlin.text.Regex;
import app.settings2.BabyInfoUtil;

public final class DateUtils {
    /**
     * Lets callers pass an instance to the *Default helpers; the methods reached through it are
     * static, so the instance does not affect the result.
     */
    public static final DateUtils INSTANCE;
    private static final SimpleDateFormat DATE_FORMAT;
    private static final SimpleDateFormat COMPACT_DATE_FORMAT;
    private static final SimpleDateFormat CHINESE_DATE_FORMAT;

    private DateUtils() {
    }

    public static boolean isNotFuture(long timestamp) {
        return isNotAfterDay(timestamp, DateUtil.now());
    }

    /**
     * Only calendar days are compared. Returns true when timestamp1's day is the same as or
     * earlier than timestamp2's. Example: 23:59 compared with 00:01 of the next day gives true;
     * the reverse gives false.
     */
    public static boolean isNotAfterDay(long timestamp1, long timestamp2) {
        Calendar calendar1 = Calendar.getInstance(Locale.CHINA);
        calendar1.setTimeInMillis(timestamp2);
        calendar1.set(11, 0);
        calendar1.set(12, 0);
        calendar1.set(13, 0);
        calendar1.set(14, 0);
        Calendar time1 = Calendar.getInstance(Locale.CHINA);
        time1.setTimeInMillis(timestamp1);
        time1.set(11, 0);
        time1.set(12, 0);
        time1.set(13, 0);
        time1.set(14, 0);
        return !time1.after(calendar1);
    }

    public static String getWeekdayName(long timestamp) {
        String[] arr = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c1 = Calendar.getInstance(Locale.CHINA);
        c1.setTimeInMillis(timestamp);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes arr directly.
        int index = c1.get(Calendar.DAY_OF_WEEK) - 1;
        return index < 0 ? arr[0] : arr[index];
    }

    /**
     * Bit 4 of mask forces isLastDayOfMonth to true, overriding lastDayOfMonth; obj is not read.
     */
    public static DateDiff getDateDiffDefault(
            DateUtils dateUtils,
            long date1,
            long date2,
            boolean lastDayOfMonth,
            int mask,
            Object obj
    ) {
        boolean isLastDayOfMonth;
        if ((mask & 4) != 0) {
            isLastDayOfMonth = true;
        } else {
            isLastDayOfMonth = lastDayOfMonth;
        }
        return dateUtils.getDateDiff(date1, date2, isLastDayOfMonth);
    }

    /**
     * A date2 of 0 means now. Both times are cut to their day start, those instants become UTC
     * dates, and Period.between is taken in whichever order keeps the result non-negative. The
     * order test compares dayStart1 with c2's full time. Example: the 15th of one month against
     * the 20th fourteen months later gives 1 year, 2 months, 5 days.
     */
    public static DateDiff getDateDiff(long date1, long date2, boolean isLastDayOfMonth) {
        DateDiff betweenObj = new DateDiff();
        Calendar c1 = Calendar.getInstance(Locale.CHINA);
        c1.setTimeInMillis(date1);
        Calendar c2 = Calendar.getInstance(Locale.CHINA);
        if (date2 != 0L) {
            c2.setTimeInMillis(date2);
        } else {
            c2.setTimeInMillis(System.currentTimeMillis());
        }
        long dayStart1 = DateUtil.toDayStart(c1);
        long dayStart2 = DateUtil.toDayStart(c2);
        ZoneOffset zoneOffset = ZoneOffset.UTC;
        LocalDateTime from = LocalDateTime.ofInstant(Instant.ofEpochSecond(dayStart1 / 1000), zoneOffset);
        LocalDateTime to = LocalDateTime.ofInstant(Instant.ofEpochSecond(dayStart2 / 1000), zoneOffset);
        Period period;
        if (dayStart1 < c2.getTimeInMillis()) {
            period = Period.between(from.toLocalDate(), to.toLocalDate());
        } else {
            period = Period.between(to.toLocalDate(), from.toLocalDate());
        }
        betweenObj.setDays(period.getDays());
        betweenObj.setMonths(period.getMonths());
        betweenObj.setYears(period.getYears());
        // Adds one day only when the gap is under a month, counting both end days. Example: 0y 0m
        // 6d becomes 7 days, while 0y 1m 3d is left as is.
        if (isLastDayOfMonth && betweenObj.getYears() == 0) {
            if (betweenObj.getMonths() == 0) {
                betweenObj.setDays(betweenObj.getDays() + 1);
            }
        }
        return betweenObj;
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(Locale.CHINA);
    }

    /**
     * For babyType 3 this measures from date to now, and mask 4 turns on the extra day for gaps
     * under a month. Only non-zero units are appended. Example: 1 year, 0 months, 12 days gives
     * years then days, with no month part. Types other than 2 and 3 return "".
     */
    public static CharSequence formatAge(int babyType, long date) {
        String ss = "";
        if (3 == babyType) {
            DateDiff dateDiff =
                    getDateDiffDefault(
                            INSTANCE,
                            date,
                            System.currentTimeMillis(),
                            false,
                            4,
                            null
                    );
            if (dateDiff.getYears() > 0) {
                ss = String.valueOf(dateDiff.getYears()) + "岁";
            }
            if (dateDiff.getMonths() > 0) {
                ss = ss + dateDiff.getMonths() + "个月";
            }
            if (dateDiff.getDays() > 0) {
                ss = ss + dateDiff.getDays() + "天";
            }
            if (dateDiff.getYears() == 0
                    && dateDiff.getMonths() == 0
                    && dateDiff.getDays() == 0) {
                ss = String.valueOf(dateDiff.getDays()) + "天";
            }
        } else if (2 == babyType) {
            // babyType 2 takes a total day count from BabyInfoUtil and splits it into weeks and
            // leftover days. Example: 45 gives 6 weeks + 3 days, and 0 is shown as 1 day.
            int totalDays = BabyInfoUtil.getBabyDayCountAt(date, 2);
            int day = totalDays % 7;
            int week = totalDays / 7;
            if (week == 0 && day != 0) {
                ss = "孕" + day + "天";
            } else if (week == 0) {
                ss = "孕" + "1天";
            } else {
                String week1 = "";
                if (day == 0) {
                    week1 = week + "周";
                } else {
                    week1 = week + "周+" + day + "天";
                }
                ss = "孕" + week1;
            }
        }
        return ss;
    }

    public static CharSequence formatRange(int babyType, long date, int range) {
        return formatRangeWithSign(babyType, date, range, true);
    }

    public static CharSequence formatRangeWithSign(
            int babyType,
            long date,
            int range,
            boolean sign
    ) {
        String ss = "";
        if (3 == babyType) {
            // The end point is range - 1 days after date. With the under-a-month extra day, range
            // 10 compares date with 9 days later, gets 0y 0m 9d, and shows 10 days.
            DateDiff dateDiff =
                    getDateDiffDefault(
                            INSTANCE,
                            date,
                            date + (24L * 3600L * (range - 1)) * 1000L,
                            false,
                            4,
                            null
                    );
            if (dateDiff.getYears() > 0) {
                ss = String.valueOf(dateDiff.getYears()) + "岁";
            }
            if (dateDiff.getMonths() > 0) {
                ss = ss + dateDiff.getMonths() + "个月";
            }
            if (dateDiff.getDays() > 0) {
                ss = ss + dateDiff.getDays() + "天";
            }
            if (dateDiff.getYears() == 0
                    && dateDiff.getMonths() == 0
                    && dateDiff.getDays() == 0) {
                ss = "1天";
            }
        } else if (2 == babyType) {
            // For type 2, range itself is the day count. Example: 10 gives 1 week + 3 days with
            // sign or 1 week 3 days without it, 14 gives 2 weeks, and 0 gives 1 day.
            int day = range % 7;
            int week = range / 7;
            if (week == 0 && day != 0) {
                ss = day + "天";
            } else if (week != 0 || day != 0) {
                if (day == 0) {
                    ss = week + "周";
                } else if (sign) {
                    ss = week + "周" + "+" + day + "天";
                } else {
                    ss = week + "周" + day + "天";
                }
            } else {
                ss = "1天";
            }
            ss = "孕" + ss;
        }
        return ss;
    }

    public static SimpleDateFormat getChineseDateFormat() {
        return CHINESE_DATE_FORMAT;
    }

    public static SimpleDateFormat getCompactDateFormat() {
        return COMPACT_DATE_FORMAT;
    }

    public static String formatDate(long date, SimpleDateFormat format) {
        // DateFormat.format accepts a Number as epoch milliseconds, so the long is boxed and
        // passed in.
        return format.format(Long.valueOf(date));
    }

    public static String formatDate(long date) {
        return formatDate(date, DATE_FORMAT);
    }

    public static String formatTimestamp(long date) {
        // Gives the same result as formatDate(long).
        return formatDate(date, DATE_FORMAT);
    }

    /** Plan timestamps come from the server in seconds. */
    public static String formatPlanDate(long planTs) {
        return formatDate(planTs * 1000, DATE_FORMAT);
    }

    /** Pregnancy (type 2) counts weeks and days from the given days; other types give the age. */
    public static CharSequence formatPregnancyWeek(int babyType, long date, int days) {
        return babyType == 2 ? formatWeeks(days) : formatAge(babyType, date);
    }

    public static String formatDateDefault(
            DateUtils dateUtils,
            long date,
            SimpleDateFormat simpleDateFormat,
            int mask,
            Object obj
    ) {
        // Mask 2 replaces the given format with DATE_FORMAT, which lets formatDateWithWeekday pass
        // null as the format.
        if ((mask & 2) != 0) {
            simpleDateFormat = DATE_FORMAT;
        }
        return dateUtils.formatDate(date, simpleDateFormat);
    }

    /**
     * Counts whole days from dueTimestamp's day to targetTimestamp's day and subtracts that from
     * 280, keeping the result between 1 and 280. Example: a target 40 days later gives 240, 300
     * days later gives 1, and 10 days earlier gives 290, capped to 280.
     */
    public static int getRemainingPregnancyDays(long targetTimestamp, long dueTimestamp) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(dueTimestamp);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Calendar target = Calendar.getInstance(Locale.CHINA);
        target.setTimeInMillis(targetTimestamp);
        target.set(11, 0);
        target.set(12, 0);
        target.set(13, 0);
        target.set(14, 0);
        int diffInDays = (int) ((target.getTimeInMillis() - calendar.getTimeInMillis()) / 3600L / 24L / 1000L);
        int remaining = 280 - diffInDays;
        int remainingDays = remaining < 0 ? 1 : 280 < remaining ? 280 : remaining;
        return remainingDays;
    }

    public static Calendar getDueDate() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Field 5 is DAY_OF_MONTH, so this is now plus 279 days with the current time of day kept.
        calendar.add(5, 279);
        return calendar;
    }


    /**
     * Uses the same week and day split as formatAge's type 2 branch but with no "+". Example: 45
     * gives 6 weeks 3 days.
     */
    public static String formatWeeks(int totalDays) {
        int day = totalDays % 7;
        int week = totalDays / 7;
        String week1 = "";
        if (week == 0 && day != 0) {
            return "孕" + day + "天";
        } else if (week == 0) {
            return "孕" + "1天";
        } else {
            if (day == 0) {
                week1 = week + "周";
            } else {
                week1 = week + "周" + day + "天";
            }
            return "孕" + week1;
        }
    }

    /**
     * Formats the date as year-month-day, splits it on "-", and parses each piece, so leading
     * zeros are dropped. Slots start as 0, and the loop fills as many as there are pieces.
     */
    public static Integer[] splitDate(long date) {
        String dateStr = DATE_FORMAT.format(Long.valueOf(date));
        Regex regex = new Regex("-");
        Integer zero1 = 0;
        String[] list1 = (String[]) regex.split(dateStr, 0).toArray(new String[0]);
        Integer[] parts = {zero1, zero1, zero1};
        for (int i = 0; i < list1.length; i++) {
            parts[i] = Integer.parseInt(list1[i]);
        }
        return parts;
    }

    /**
     * Parses with the caller's format first, so a ParseException propagates. The date is then
     * reformatted through DATE_FORMAT so that the split always sees year-month-day.
     */
    public static Integer[] splitParsedDate(String dateStr, SimpleDateFormat parseFormat) throws ParseException {
        Date date = parseFormat.parse(dateStr);
        dateStr = DATE_FORMAT.format(date);
        Regex regex = new Regex("-");
        Integer zero2 = 0;
        String[] list2 = (String[]) regex.split(dateStr, 0).toArray(new String[0]);
        Integer[] parts = {zero2, zero2, zero2};
        for (int i = 0; i < list2.length; i++) {
            parts[i] = Integer.parseInt(list2[i]);
        }
        return parts;
    }

    public static String formatDateWithWeekday(long date) {
        // Mask 2 with a null format means DATE_FORMAT is used; the weekday name follows after two
        // spaces.
        return formatDateDefault(INSTANCE, date, null, 2, null)
                + "  "
                + getWeekdayName(date);
    }

    /**
     * Mutable year, month and day counts, all 0 until getDateDiff sets them.
     */
    public static final class DateDiff {
        private int years;
        private int months;
        private int days;

        public final int getDays() {
            return this.days;
        }

        public final void setDays(int days) {
            this.days = days;
        }

        public final int getMonths() {
            return this.months;
        }

        public final void setMonths(int months) {
            this.months = months;
        }

        public final int getYears() {
            return this.years;
        }

        public final void setYears(int years) {
            this.years = years;
        }
    }

    static {
        INSTANCE = new DateUtils();
        // These three static instances are shared by every caller and use the default locale and
        // time zone.
        DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
        COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
        CHINESE_DATE_FORMAT = new SimpleDateFormat("mm分ss秒");
    }
}
