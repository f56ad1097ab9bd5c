// Stand-in for the host automation server's ActionExecutionException: an action that failed to run.
package com.procurve.netmgmt.automation.server.contrib.action;

public class ActionExecutionException extends Exception {
  public ActionExecutionException(String message) { super(message); }
}
