// Stand-in for the host's com.hp.nis.util.jmx.ActivityStats: one sample of an ActivityMeasurement.
package com.hp.nis.util.jmx;

public class ActivityStats {
  int count;
  long durationMilliseconds;

  public int getCount() { return count; }

  public long getDurationMilliseconds() { return durationMilliseconds; }

  public double getAvgDurationMilliseconds() { return count == 0 ? 0 : (double) durationMilliseconds / count; }
}
