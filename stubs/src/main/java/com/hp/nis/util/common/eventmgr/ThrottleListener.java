// Stand-in for the host's com.hp.nis.util.common.eventmgr.ThrottleListener: told when a throttle period ends.
package com.hp.nis.util.common.eventmgr;

public interface ThrottleListener {
  void eventThrottleComplete(ThrottleEvent e);
}
