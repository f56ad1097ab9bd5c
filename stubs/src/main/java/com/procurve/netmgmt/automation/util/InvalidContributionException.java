// Stand-in for the host automation server's InvalidContributionException: a capability that can't be registered.
package com.procurve.netmgmt.automation.util;

public class InvalidContributionException extends Exception {
  public InvalidContributionException(String message) { super(message); }
}
