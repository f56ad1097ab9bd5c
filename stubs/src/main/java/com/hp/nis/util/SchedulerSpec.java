// Stand-in for the host's com.hp.nis.util.SchedulerSpec: a repeating schedule (daily or monthly from a start
// time, every n days or months) and its text form "DAILY <start ms> <n>" that the automation server reads.
package com.hp.nis.util;

import java.util.Calendar;

public class SchedulerSpec {
  private final int unit;
  private final long start;
  private final int interval;

  private SchedulerSpec(int unit, long start, int interval) throws SchedulerSpecException {
    if (interval < 1) throw new SchedulerSpecException("interval must be at least 1: " + interval);
    this.unit = unit;
    this.start = start;
    this.interval = interval;
  }

  public static SchedulerSpec createDailySchedulerSpec(long start, boolean flag, long end, int count, int interval,
      boolean flag2) throws SchedulerSpecException {
    return new SchedulerSpec(Calendar.DAY_OF_MONTH, start, interval);
  }

  public static SchedulerSpec createMonthlySchedulerSpec(long start, boolean flag, long end, int count, int interval,
      boolean flag2) throws SchedulerSpecException {
    return new SchedulerSpec(Calendar.MONTH, start, interval);
  }

  public static SchedulerSpec parse(String spec) throws SchedulerSpecException {
    String[] w = spec.split(" ");
    return new SchedulerSpec(w[0].equals("DAILY") ? Calendar.DAY_OF_MONTH : Calendar.MONTH, Long.parseLong(w[1]),
        Integer.parseInt(w[2]));
  }

  public String getSpecString() {
    return (unit == Calendar.DAY_OF_MONTH ? "DAILY " : "MONTHLY ") + start + " " + interval;
  }

  /** The first run at or after the given time. */
  public long nextRun(long after) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(start);
    while (c.getTimeInMillis() < after) c.add(unit, interval);
    return c.getTimeInMillis();
  }
}
