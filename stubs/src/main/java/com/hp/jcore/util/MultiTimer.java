// Stand-in for the host's com.hp.jcore.util.MultiTimer: fires its listener every period (ms) until stopped.
package com.hp.jcore.util;

import java.util.EventObject;
import java.util.Timer;
import java.util.TimerTask;

public class MultiTimer {
  private final Timer timer = new Timer("MultiTimer", true);

  public MultiTimer(long period, TimerListener listener) {
    timer.schedule(new TimerTask() {
      public void run() {
        listener.timerFired(new EventObject(MultiTimer.this));
      }
    }, period, period);
  }

  public void stop() { timer.cancel(); }
}
