/*
 * Collects counters and timings for session event handling: queue arrivals and departures, errors,
 * and one activity measure each for access requests, session starts, ends and interim updates.
 * Callers pair each startX call with the matching endX, passing back the value start returned.
 * getSample copies everything into a SessionStats, and reset zeroes all counters and restarts the
 * window.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.nis.util.jmx.ActivityMeasurement;
import com.hp.nis.util.jmx.ErrorMeasurement;

import java.util.concurrent.atomic.AtomicInteger;

final class SessionMeas {
  long startTime = System.currentTimeMillis();
  private AtomicInteger enque = new AtomicInteger(0);
  private AtomicInteger deque = new AtomicInteger(0);
  ErrorMeasurement errs = new ErrorMeasurement();
  ActivityMeasurement accessRequests = new ActivityMeasurement();
  private ActivityMeasurement sessionStarts = new ActivityMeasurement();
  private ActivityMeasurement sessionEnds = new ActivityMeasurement();
  private ActivityMeasurement sessionUpdates = new ActivityMeasurement();
  
  /**
   * Fills the given sample, or a new one when null, passing its nested measurements back to be
   * reused. It is synchronized with reset, so a reset cannot run partway through taking a sample.
   */
  synchronized SessionStats getSample(SessionStats aExistingSample) {
    if (aExistingSample == null) {
      aExistingSample  = new SessionStats(this);
    }
    aExistingSample.setStartTime(startTime);
    aExistingSample.setArrivals(enque.intValue());
    aExistingSample.setDepartures(deque.intValue());
    aExistingSample.setErrors(errs.getSample(aExistingSample.getErrors()));
    aExistingSample.setAccessRequests(accessRequests.getSample(aExistingSample.getAccessRequests()));
    aExistingSample.setSessionStarts(sessionStarts.getSample(aExistingSample.getSessionStarts()));
    aExistingSample.setSessionEnds(sessionEnds.getSample(aExistingSample.getSessionEnds()));
    aExistingSample.setSessionUpdates(sessionUpdates.getSample(aExistingSample.getSessionUpdates()));
    
    return aExistingSample;
  }
  
  synchronized void reset() {
    enque.set(0);
    deque.set(0);
    errs.reset();
    accessRequests.reset();
    sessionStarts.reset();
    sessionEnds.reset();
    sessionUpdates.reset();
    // startTime is taken last, so the new window begins once every counter is cleared.
    startTime = System.currentTimeMillis();
  }
  
  void setError(String aErrorMessage) {
    errs.setError(aErrorMessage);
  }
  
  long startAccessRequest() {
    return accessRequests.start();
  }
  
  void endAccessRequest(long aStartTimer) {
    accessRequests.end(aStartTimer);
  }
  
  long startSessionStart() {
    return sessionStarts.start();
  }
  
  void endSessionStart(long aStartTimer) {
    sessionStarts.end(aStartTimer);
  }
  
  long startSessionEnd() {
    return sessionEnds.start();
  }
  
  void endSessionEnd(long aStartTimer) {
    sessionEnds.end(aStartTimer);
  }
  
  long startSessionUpdate() {
    return sessionUpdates.start();
  }
  
  void endSessionUpdate(long aStartTimer) {
    sessionUpdates.end(aStartTimer);
  }
  
  /**
   * Atomic increments let queue producers and consumers count without taking this object's lock.
   */
  void enQueue() {
    enque.incrementAndGet();
  }
  
  void deQueue() {
    deque.incrementAndGet();
  }
}
