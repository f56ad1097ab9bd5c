// Stand-in for the host automation server's InvalidAutomationException: an automation that can't be made or found.
package com.procurve.netmgmt.automation.util;

public class InvalidAutomationException extends Exception {
  public InvalidAutomationException(String message) { super(message); }
}
