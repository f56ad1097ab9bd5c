// Stand-in for the host's com.hp.nis.util.common.eventmgr.ThrottleEvent: the events held back in one throttle period.
package com.hp.nis.util.common.eventmgr;

public class ThrottleEvent {
  private final Object payload;
  private final int eventCount;
  private final long interval;

  public ThrottleEvent(Object aPayload, int aEventCount, long aInterval) {
    payload = aPayload;
    eventCount = aEventCount;
    interval = aInterval;
  }

  public Object getPayload() { return payload; }

  public int getEventCount() { return eventCount; }

  public long getInterval() { return interval; }
}
