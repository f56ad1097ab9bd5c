// Stand-in for the host's com.hp.nis.util.jmx.ErrorMeasurement: counts errors and keeps the last one.
package com.hp.nis.util.jmx;

public class ErrorMeasurement implements ErrorTally {
  private int count;
  private long time;
  private String message;

  public synchronized void setError(String aMessage) {
    count++;
    time = System.currentTimeMillis();
    message = aMessage;
  }

  public synchronized ErrorStats getSample(ErrorStats aExisting) {
    ErrorStats s = aExisting == null ? new ErrorStats() : aExisting;
    s.count = count;
    s.time = time;
    s.message = message;
    return s;
  }

  public synchronized void reset() {
    count = 0;
    time = 0;
    message = null;
  }
}
