package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.nis.util.jmx.ActivityStats;
import com.hp.nis.util.jmx.ErrorStats;

import java.util.Date;

/**
 * MBean view of session statistics. The SessionMeas provider fills in the fields through the
 * package-private setters, and JMX reads them through the public getters.
 */
final class SessionStats implements SessionStatsMBean {
    /** minimum number of milliseconds to wait between retrieving stats */
    private static int MINIMUM_SAMPLE_MILLISECS = 1000;

    /** the last time when the stats were captured */
    private long lastSmplTime;

    /** the time (milliseconds) when statistics collection started */
    private long startTime;

    private ErrorStats errors;

    private ActivityStats accessRequests;
    private ActivityStats sessionStarts;
    private ActivityStats sessionEnds;
    private ActivityStats sessionUpdates;

    private final SessionMeas statsProvider;

    private int arrivals;

    private int departures;

    SessionStats(SessionMeas aMeasurer) {
	statsProvider = aMeasurer;
    }

    private void refresh() {
	long now = System.currentTimeMillis();
	// A sample is taken only when more than 1000 ms have passed since the last one, so calls
	// within that window see cached values. The first call always samples because lastSmplTime
	// starts at 0.
	if (now - lastSmplTime > MINIMUM_SAMPLE_MILLISECS) {
	    statsProvider.getSample(this);
	    lastSmplTime = now;
	}
    }

    void setStartTime(long aStartTime) {
	startTime = aStartTime;
    }

    void setArrivals(int aEventsArrived) {
	arrivals = aEventsArrived;
    }

    void setDepartures(int aEventsDeparted) {
	departures = aEventsDeparted;
    }

    ErrorStats getErrors() {
	return errors;
    }

    void setErrors(ErrorStats aErrors) {
	errors = aErrors;
    }

    ActivityStats getAccessRequests() {
	return accessRequests;
    }

    void setAccessRequests(ActivityStats aAccessRequests) {
	accessRequests = aAccessRequests;
    }

    ActivityStats getSessionStarts() {
	return sessionStarts;
    }

    void setSessionStarts(ActivityStats aSessionStarts) {
	sessionStarts = aSessionStarts;
    }

    ActivityStats getSessionEnds() {
	return sessionEnds;
    }

    void setSessionEnds(ActivityStats aSessionEnds) {
	sessionEnds = aSessionEnds;
    }

    ActivityStats getSessionUpdates() {
	return sessionUpdates;
    }

    void setSessionUpdates(ActivityStats aSessionUpdates) {
	sessionUpdates = aSessionUpdates;
    }

    //
    // MBean interface methods
    //

    /**
     * @return the date when the statistics were first collected
     */
    public Date getAsOf() {
	refresh();

	// A startTime of 0 means it was never set, and null is returned instead of a 1970 date.
	return startTime > 0 ? new Date(startTime) : null;
    }

    /**
     * @return The number of errors encountered when processing IDM Agent Events
     */
    public int getErrorCount() {
	refresh();

	// errors stays null until set, by the sample taken in refresh or earlier.
	return errors.getCount();
    }

    /**
     * @return The date/time of the last error encountered when processing
     *         IDM Agent Events
     */
    public Date getErrorTime() {
	refresh();

	// An error time of 0 means no error has been recorded, so null is returned.
	return errors.getTime() > 0 ? new Date(errors.getTime()) : null;
    }

    /**
     * @return The text of the last error encountered when processing IDM
     *         Agent Events
     */
    public String getErrorMessage() {
	refresh();

	return errors.getMessage();
    }

    /**
     * @return average number of access requests processed per second
     */
    public double getAccessRequestsPerSecond() {
	// getAccessRequestCount runs first and refreshes, so lastSmplTime is current before the
	// interval is read. Example: 500 requests over 25000 ms gives 500 / 25.0 = 20 per second. If
	// the interval is 0, double division gives Infinity, or NaN for a zero count.
	return getAccessRequestCount() / (((double) (lastSmplTime - startTime)) / 1000);
    }

    /**
     * @return total number of access requests processed
     */
    public int getAccessRequestCount() {
	refresh();

	return accessRequests.getCount();
    }

    /**
     * @return total number of milliseconds spent processing Access Requests
     */
    public long getAccessRequestMilliSeconds() {
	refresh();

	return accessRequests.getDurationMilliseconds();
    }

    /**
     * @return average number of milliseconds spent processing each
     *         Access Requests
     */
    public double getAvgAccessRequestMilliSeconds() {
	refresh();

	return accessRequests.getAvgDurationMilliseconds();
    }

    /**
     * @return average number of session starts processed per second
     */
    public double getSessionStartsPerSecond() {
	return getSessionStartCount() / (((double) (lastSmplTime - startTime)) / 1000);
    }

    /**
     * @return total number of session starts processed
     */
    public int getSessionStartCount() {
	refresh();

	return sessionStarts.getCount();
    }

    /**
     * @return total number of milliseconds spent processing Session Starts
     */
    public long getSessionStartMilliSeconds() {
	refresh();

	return sessionStarts.getDurationMilliseconds();
    }

    /**
     * @return average number of milliseconds spent processing each
     *         Session Start
     */
    public double getAvgSessionStartMilliSeconds() {
	refresh();

	return sessionStarts.getAvgDurationMilliseconds();
    }

    /**
     * @return average number of session ends processed per second
     */
    public double getSessionEndsPerSecond() {
	return getSessionEndCount() / (((double) (lastSmplTime - startTime)) / 1000);
    }

    /**
     * @return total number of session ends processed
     */
    public int getSessionEndCount() {
	refresh();

	return sessionEnds.getCount();
    }

    /**
     * @return total number of milliseconds spent processing Session Ends
     */
    public long getSessionEndMilliSeconds() {
	refresh();

	return sessionEnds.getDurationMilliseconds();
    }

    /**
     * @return average number of milliseconds spent processing each
     *         Session End
     */
    public double getAvgSessionEndMilliSeconds() {
	refresh();

	return sessionEnds.getAvgDurationMilliseconds();
    }

    /**
     * @return average number of session updates processed per second
     */
    public double getSessionUpdatesPerSecond() {
	return getSessionUpdateCount() / (((double) (lastSmplTime - startTime)) / 1000);
    }

    /**
     * @return total number of session updates processed
     */
    public int getSessionUpdateCount() {
	refresh();

	return sessionUpdates.getCount();
    }

    /**
     * @return total number of milliseconds spent processing Session Updates
     */
    public long getSessionUpdateMilliSeconds() {
	refresh();

	return sessionUpdates.getDurationMilliseconds();
    }

    /**
     * @return average number of milliseconds spent processing each
     *         Session Update
     */
    public double getAvgSessionUpdateMilliSeconds() {
	refresh();

	return sessionUpdates.getAvgDurationMilliseconds();
    }

    /**
     * @return average number of Agent Events added to the queue per second
     */
    public double getAgentEventArrivalsPerSecond() {
	refresh();

	// A zero count returns 0 directly, so no NaN results when the interval is also 0.
	return (arrivals == 0) ? 0 : arrivals / (((double) (lastSmplTime - startTime)) / 1000);
    }

    /**
     * @return average number of Agent Events removed from the queue per
     *         second
     */
    public double getAgentEventDeparturesPerSecond() {
	refresh();

	return (departures == 0) ? 0 : departures / (((double) (lastSmplTime - startTime)) / 1000);
    }

    /**
     * @return number of Agent Events currently remaining to be processed.
     *         (Queue length)
     */
    public int getAgentEventQueueLength() {
	refresh();

	// Derived rather than sampled. Example: 120 arrivals and 115 departures gives 5 events
	// waiting.
	return arrivals - departures;
    }

    public void reset() {
	// Only the provider is reset. Cached fields and lastSmplTime stay as they are, so getters may
	// return pre-reset values for up to a second.
	statsProvider.reset();
    }
}
