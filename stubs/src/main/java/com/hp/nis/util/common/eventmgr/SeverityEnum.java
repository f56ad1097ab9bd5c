// Stand-in for the host's com.hp.nis.util.common.eventmgr.SeverityEnum: the severities of event log entries.
package com.hp.nis.util.common.eventmgr;

public class SeverityEnum {
  public static final int INFORMATIONAL = 1;
}
