// Stand-in for the host automation server's Log: prints minor messages to stdout and major ones to stderr.
package com.procurve.netmgmt.automation.util;

public class Log {
  public static void outMinor(String message) { System.out.println("automation: " + message); }

  public static void outMajor(String message) { System.err.println("automation: " + message); }
}
