// Stand-in for the host's com.hp.jcore.util.TimerListener: told each time a MultiTimer fires.
package com.hp.jcore.util;

import java.util.EventObject;

public interface TimerListener {
  void timerFired(EventObject e);
}
