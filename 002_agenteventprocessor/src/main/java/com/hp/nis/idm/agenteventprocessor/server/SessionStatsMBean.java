package com.hp.nis.idm.agenteventprocessor.server;

import java.util.Date;

/**
 * JMX MBean interface for statistics regarding the session manager.
 */
public interface SessionStatsMBean {
  /**
   * @return The date/time when the current statistics were first collected.
   */
  public Date getAsOf();

  /**
   * @return The number of errors encountered when processing IDM Agent Events
   */
  public int getErrorCount();

  /**
   * @return The date/time of the last error encountered when processing IDM
   *         Agent Events
   */
  public Date getErrorTime();

  /**
   * @return The text of the last error encountered when processing IDM Agent
   *         Events
   */
  public String getErrorMessage();

  /**
   * @return average number of Access Requests processed per second
   */
  public double getAccessRequestsPerSecond();

  /**
   * @return total number of Access Requests processed
   */
  public int getAccessRequestCount();

  /**
   * @return total number of milliseconds spent processing Access Requests
   */
  public long getAccessRequestMilliSeconds();

  /**
   * @return average number of milliseconds spent processing each Access Request
   */
  public double getAvgAccessRequestMilliSeconds();

  /**
   * @return average number of Session Starts processed per second
   */
  public double getSessionStartsPerSecond();

  /**
   * @return total number of Session Starts processed
   */
  public int getSessionStartCount();

  /**
   * @return total number of milliseconds spent processing Session Starts
   */
  public long getSessionStartMilliSeconds();

  /**
   * @return average number of milliseconds spent processing each Session Start
   */
  public double getAvgSessionStartMilliSeconds();

  /**
   * @return average number of Session Ends processed per second
   */
  public double getSessionEndsPerSecond();

  /**
   * @return total number of Session Ends processed
   */
  public int getSessionEndCount();

  /**
   * @return total number of milliseconds spent processing Session Ends
   */
  public long getSessionEndMilliSeconds();

  /**
   * @return average number of milliseconds spent processing each Session End
   */
  public double getAvgSessionEndMilliSeconds();

  /**
   * @return average number of Session Updates processed per second
   */
  public double getSessionUpdatesPerSecond();

  /**
   * @return total number of Session Updates processed
   */
  public int getSessionUpdateCount();

  /**
   * @return total number of milliseconds spent processing Session Updates
   */
  public long getSessionUpdateMilliSeconds();

  /**
   * @return average number of milliseconds spent processing each Session Update
   */
  public double getAvgSessionUpdateMilliSeconds();

  /**
   * @return average number of Agent Events added to the queue per second
   */
  public double getAgentEventArrivalsPerSecond();

  /**
   * @return average number of Agent Events removed from the queue per second
   */
  public double getAgentEventDeparturesPerSecond();

  /**
   * @return number of Agent Events currently remaining to be processed.
   *         (Queue length)
   */
  public int getAgentEventQueueLength();

  /**
   * Not a getter, so JMX exposes it as an operation rather than an attribute. It clears the
   * counters behind all attributes above. Date attributes return null when no time has been
   * recorded.
   */
  public void reset();
}
