// Stand-in for the host's com.hp.nis.util.SchedulerSpecException: a schedule that can't be made.
package com.hp.nis.util;

public class SchedulerSpecException extends Exception {
  public SchedulerSpecException(String message) { super(message); }
}
