// Stand-in for the host's com.hp.nis.util.jmx.ActivityStats: one sample of an activity count and its duration.
package com.hp.nis.util.jmx;

public interface ActivityStats {
  int getCount();

  int getDurationMilliseconds();

  double getAvgDurationMilliseconds();
}
