// Stand-in for the host's com.hp.nis.util.TimeSpanException: a time span that cannot be read, or was
// rejected; errorCodes say why (TimeSpan.NO_DAYS, TimeSpan.END_BEFORE_START).
package com.hp.nis.util;

public class TimeSpanException extends Exception {
  public final int[] errorCodes;

  public TimeSpanException(String message) { super(message); errorCodes = new int[0]; }

  public TimeSpanException(int[] errorCodes) { super("Invalid time span"); this.errorCodes = errorCodes; }
}
