// Stand-in for the host's com.hp.nis.util.TimeSpan: when a time applies. Weekdays as a pattern
// of seven '0'/'1' flags from Sunday to Saturday, a start and an end (epoch ms; dates, and the time of
// day unless all day), whether it has no end date and whether it applies on holidays.
package com.hp.nis.util;

public class TimeSpan {
    public static final int NO_DAYS = 1;
    public static final int END_BEFORE_START = 2;

    private final boolean m_allDay;
    private final long m_start;
    private final long m_end;
    private final boolean m_noEnd;
    private final String m_pattern;
    private final boolean m_holidays;

    public TimeSpan(boolean allDay, long start, long end, boolean noEnd, String pattern) throws TimeSpanException {
        this(allDay, start, end, noEnd, pattern, false);
    }

    public TimeSpan(boolean allDay, long start, long end, boolean noEnd, String pattern, boolean holidays)
            throws TimeSpanException {
        java.util.List<Integer> errs = new java.util.ArrayList<Integer>();
        if (pattern == null || pattern.indexOf('1') < 0)
            errs.add(NO_DAYS);
        if (!noEnd && end < start)
            errs.add(END_BEFORE_START);
        if (!errs.isEmpty()) {
            int[] codes = new int[errs.size()];
            for (int i = 0; i < codes.length; i++)
                codes[i] = errs.get(i);
            throw new TimeSpanException(codes);
        }
        m_allDay = allDay;
        m_start = start;
        m_end = end;
        m_noEnd = noEnd;
        m_pattern = pattern;
        m_holidays = holidays;
    }

    public boolean isAllDaySet() {
        return m_allDay;
    }

    public long getStartDateAndTime() {
        return m_start;
    }

    public long getEndDateAndTime() {
        return m_end;
    }

    public boolean isNoEndDateSet() {
        return m_noEnd;
    }

    public String getPattern() {
        return m_pattern;
    }

    public boolean isHolidaysSet() {
        return m_holidays;
    }
}
