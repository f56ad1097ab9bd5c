// Stand-in for the host's com.hp.nis.util.jmx.ActivityTally: what counts activities and their durations.
package com.hp.nis.util.jmx;

public interface ActivityTally {
  long start();

  void end(long aStart);

  ActivityStats getSample(ActivityStats aExisting);

  void reset();
}
