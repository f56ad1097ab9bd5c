// Stand-in for the host's com.hp.nis.util.jmx.ActivityMeasurement: counts activities and their durations.
package com.hp.nis.util.jmx;

public class ActivityMeasurement implements ActivityTally {
  private int count;
  private long duration;

  /** Returns the token to hand to end(). */
  public long start() { return System.currentTimeMillis(); }

  public synchronized void end(long aStart) {
    count++;
    duration += System.currentTimeMillis() - aStart;
  }

  public synchronized ActivityStats getSample(ActivityStats aExisting) {
    Sample s = aExisting instanceof Sample ? (Sample) aExisting : new Sample();
    s.count = count;
    s.durationMilliseconds = (int) duration;
    return s;
  }

  public synchronized void reset() {
    count = 0;
    duration = 0;
  }

  static class Sample implements ActivityStats, java.io.Serializable {
    int count;
    int durationMilliseconds;

    public int getCount() { return count; }

    public int getDurationMilliseconds() { return durationMilliseconds; }

    public double getAvgDurationMilliseconds() { return count == 0 ? 0 : (double) durationMilliseconds / count; }
  }
}
