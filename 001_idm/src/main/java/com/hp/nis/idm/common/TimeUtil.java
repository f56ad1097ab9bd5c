/*
 * Computes millisecond bounds of today, yesterday, this and last week, and this and last month in
 * local time. Each method first moves the shared calendar to midnight of the current day, then
 * shifts it by days, a week or a month. Each end is the next period's start minus one millisecond,
 * so the ranges are inclusive and do not overlap.
 */
package com.hp.nis.idm.common;

import java.util.Calendar;

public abstract class TimeUtil {

    /**
     * There is one shared Calendar, in the default time zone and locale. Each method resets it and
     * then changes it, so the methods that use it are synchronized on the class.
     */
    private static final Calendar calendar = Calendar.getInstance();

    /**
     * set(year, month, day, h, m, s) leaves milliseconds untouched, so they are cleared separately
     * to get exactly 00:00:00.000.
     */
    private static void resetCalendar() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, date, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static synchronized long getTodaysBeginInMillis() {
        resetCalendar();
        return calendar.getTimeInMillis();
    }

    public static synchronized long getTodaysEndInMillis() {
        resetCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow's midnight minus 1 ms gives today at 23:59:59.999.
        return (calendar.getTimeInMillis()-1);
    }

    public static synchronized long getYesterdaysBeginInMillis() {
        resetCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTimeInMillis();
    }

    public static synchronized long getYesterdaysEndInMillis() {
        resetCalendar();
        // Yesterday ends one millisecond before today's midnight.
        return (calendar.getTimeInMillis()-1);
    }

    public static synchronized long getThisWeeksBeginInMillis() {
        resetCalendar();
        // Moves to the locale's first day of the current week, still at midnight.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTimeInMillis();
    }

    public static synchronized long getThisWeeksEndInMillis() {
        resetCalendar();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        // Seven days after the week's first day is the next week's start; minus 1 ms gives the
        // last moment of this week.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return (calendar.getTimeInMillis()-1);
    }

    public static synchronized long getLastWeeksBeginInMillis() {
        resetCalendar();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return calendar.getTimeInMillis();
    }

    public static synchronized long getLastWeeksEndInMillis() {
        resetCalendar();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        // Last week ends one millisecond before this week's first midnight.
        return (calendar.getTimeInMillis()-1);
    }

    public static synchronized long getThisMonthsBeginInMillis() {
        resetCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static synchronized long getThisMonthsEndInMillis() {
        resetCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Adding a month to day 1 always lands on day 1 of the next month, so month lengths cause
        // no clamping. For example, January 1 becomes February 1.
        calendar.add(Calendar.MONTH, 1);
        return (calendar.getTimeInMillis()-1);
    }


    public static synchronized long getLastMonthsBeginInMillis() {
        resetCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    public static synchronized long getLastMonthsEndInMillis() {
        resetCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Last month ends one millisecond before the first of this month.
        return (calendar.getTimeInMillis()-1);
    }
}
