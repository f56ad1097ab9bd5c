// Stand-in for the host's com.hp.nis.util.jmx.ActivityMeasurement: counts activities and their durations.
package com.hp.nis.util.jmx;

public class ActivityMeasurement {
  private int count;
  private long duration;

  /** Returns the token to hand to end(). */
  public long start() { return System.currentTimeMillis(); }

  public synchronized void end(long aStart) {
    count++;
    duration += System.currentTimeMillis() - aStart;
  }

  public synchronized ActivityStats getSample(ActivityStats aExisting) {
    ActivityStats s = aExisting == null ? new ActivityStats() : aExisting;
    s.count = count;
    s.durationMilliseconds = duration;
    return s;
  }

  public synchronized void reset() {
    count = 0;
    duration = 0;
  }
}
