// Stand-in for the host's com.hp.nis.util.TimeSpanException: a time span that cannot be read.
package com.hp.nis.util;

public class TimeSpanException extends Exception {
  public TimeSpanException(String message) { super(message); }
}
