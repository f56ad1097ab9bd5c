// Stand-in for the host's com.hp.nis.util.jmx.ErrorStats: one sample of an ErrorMeasurement.
package com.hp.nis.util.jmx;

public class ErrorStats {
  int count;
  long time;
  String message;

  public int getCount() { return count; }

  public long getTime() { return time; }

  public String getMessage() { return message; }
}
