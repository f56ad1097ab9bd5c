/*
 * Routes remote data listener calls to the chart data managers built in the constructor, each
 * stored under its data manager id. It also keeps a rolling count of successful and failed logins
 * for each GMT hour of the day. reportLogin stamps each hour slot with the GMT day it was filled
 * on and clears the slot when a login arrives on a new day. The getters return a slot's counts
 * only while they are less than a day old, so stale hours read as zero. getEventReporter hands out
 * a stub for the shared event reporter and exports the reporter on first use.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.nis.idm.agenteventprocessor.server.dataManager.AbstractDataManager;
import com.hp.nis.idm.agenteventprocessor.server.dataManager.LoginsPerHourDataManager;
import com.hp.nis.idm.agenteventprocessor.server.dataManager.SuccessfulLoginsPerApgDataManager;
import com.hp.nis.idm.agenteventprocessor.server.dataManager.TopTalkersDataManager;
import com.hp.nis.idm.agenteventprocessor.server.dataManager.UsersLoggedInCountDataManager;
import com.hp.nis.idm.agenteventprocessor.server.dataManager.UsersLoggedInCounter;
import com.hp.nis.idm.agenteventprocessor.server.dataManager.UsersLoggedInDataManager;
import com.hp.nis.idm.agenteventprocessor.server.dataManager.UsersPerApgDataManager;
import com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF;
import com.hp.nis.idm.common.AccessRequestInfo;
import com.hp.nis.idm.common.IdmDataManagerCommon;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The remote object behind SessionManagerComponent.getServerInterface(). It hands each data
 * listener call to the data manager named by its id, and counts the logins of each GMT hour of the
 * day, as reportLogin feeds them.
 */
public class IdmSessionManager extends UnicastRemoteObject implements IdmSessionManagerIF {

    /**
     * Keys are data manager ids; an id missing from the map makes the listener methods below throw
     * NullPointerException, so callers can check existsDataManager first.
     */
    private final Map<String, AbstractDataManager> dataManagers = new HashMap<String, AbstractDataManager>();

    /** Per GMT hour of day: the day the counts belong to, and the counts of that day. */
    private final long[] loginDays = new long[IdmDataManagerCommon.HOURS_PER_DAY];
    /**
     * Both count arrays are indexed by GMT hour of day, like loginDays.
     */
    private final int[] successfulLogins = new int[IdmDataManagerCommon.HOURS_PER_DAY];
    private final int[] unsuccessfulLogins = new int[IdmDataManagerCommon.HOURS_PER_DAY];

    /**
     * Every manager gets the same event server; the logged-in list manager also gets the counter
     * singleton.
     */
    public IdmSessionManager(LocalEventServer eventServer) throws RemoteException {
        dataManagers.put(IdmDataManagerCommon.LOGINS_PER_HOUR_DATA_MANAGER_ID,
                new LoginsPerHourDataManager(eventServer));
        dataManagers.put(IdmDataManagerCommon.USERS_LOGGED_IN_DATA_MANAGER_ID,
                new UsersLoggedInDataManager(eventServer, UsersLoggedInCounter.getInstance()));
        dataManagers.put(IdmDataManagerCommon.USERS_LOGGED_IN_COUNT_DATA_MANAGER_ID,
                new UsersLoggedInCountDataManager(eventServer));
        dataManagers.put(IdmDataManagerCommon.USERS_PER_APG_DATA_MANAGER_ID,
                new UsersPerApgDataManager(eventServer));
        dataManagers.put(IdmDataManagerCommon.SUCCESSFUL_LOGINS_PER_APG_DATA_MANAGER_ID,
                new SuccessfulLoginsPerApgDataManager(eventServer));
        dataManagers.put(IdmDataManagerCommon.TOP_TALKERS_DATA_MANAGER_ID,
                new TopTalkersDataManager(eventServer));
    }

    /**
     * Counts one access request in the GMT hour of its time.
     */
    public synchronized void reportLogin(AccessRequestInfo ari) {
        // A GMT calendar starts at the current time, which is kept when the request carries no
        // time.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        if (ari.when != null) {
            cal.setTime(ari.when);
        }
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // This counts whole days since the epoch; because the calendar is GMT, the day changes at
        // GMT midnight.
        long day = cal.getTimeInMillis() / IdmDataManagerCommon.MILLIS_PER_DAY;
        // A slot stamped with another day holds an older day's counts, so they are cleared before
        // counting. Slots start stamped with day 0, so the first login in each hour clears them.
        if (loginDays[hour] != day) {
            loginDays[hour] = day;
            successfulLogins[hour] = 0;
            unsuccessfulLogins[hour] = 0;
        }
        if (ari.success) {
            successfulLogins[hour]++;
        } else {
            unsuccessfulLogins[hour]++;
        }
    }

    /**
     * hour must be a valid index of the arrays; a stale slot gives 0.
     */
    public synchronized int getSuccessfulLogins(int hour) {
        return isWithinLastDay(hour) ? successfulLogins[hour] : 0;
    }

    public synchronized int getUnsuccessfulLogins(int hour) {
        return isWithinLastDay(hour) ? unsuccessfulLogins[hour] : 0;
    }

    /**
     * True when the counts of the hour belong to its last run, today's or, for an hour still to
     * come today, yesterday's.
     */
    private boolean isWithinLastDay(int hour) {
        // The counted hour began at its stamped day times a day, plus the hour. For hour 5 stamped
        // on day d, 23 hours have passed at 04:00 GMT on day d+1, so the counts are kept; at 05:30
        // on day d+1 over a day has passed, so the result is 0. A slot never used is stamped day
        // 0, so it always reads as 0.
        return System.currentTimeMillis() - (loginDays[hour] * IdmDataManagerCommon.MILLIS_PER_DAY
                + hour * IdmDataManagerCommon.MILLIS_PER_HOUR) < IdmDataManagerCommon.MILLIS_PER_DAY;
    }

    /**
     * Lets callers test an id before using the methods below, which do not check it.
     */
    public boolean existsDataManager(String dataManagerName) {
        return dataManagers.containsKey(dataManagerName);
    }

    public void addDataListener(String dataManagerName, String listenerName) {
        dataManagers.get(dataManagerName).addDataListener(listenerName);
    }

    public void resumeDataListener(String dataManagerName, String listenerName) {
        dataManagers.get(dataManagerName).resumeDataListener(listenerName);
    }

    public void stopDataListener(String dataManagerName, String listenerName) {
        dataManagers.get(dataManagerName).stopDataListener(listenerName);
    }

    public void removeDataListener(String dataManagerName, String listenerName) {
        dataManagers.get(dataManagerName).removeDataListener(listenerName);
    }

    public boolean containsDataListener(String dataManagerName, String listenerName) {
        return dataManagers.get(dataManagerName).containsDataListener(listenerName);
    }

    public boolean isDataListenerActive(String dataManagerName, String listenerName) {
        return dataManagers.get(dataManagerName).isDataListenerActive(listenerName);
    }

    public boolean isDataListenerStopped(String dataManagerName, String listenerName) {
        return dataManagers.get(dataManagerName).isDataListenerStopped(listenerName);
    }

    public synchronized IdmEventReporterIF getEventReporter() throws RemoteException {
        // toStub finds the stub of an already exported reporter; if the reporter is not exported
        // yet it throws NoSuchObjectException, and the reporter is exported here on an anonymous
        // port. The method is synchronized so two callers cannot export the reporter twice.
        IdmEventReporter reporter = IdmEventReporter.instance();
        try {
            return (IdmEventReporterIF) RemoteObject.toStub(reporter);
        } catch (java.rmi.NoSuchObjectException e) {
            return (IdmEventReporterIF) UnicastRemoteObject.exportObject(reporter, 0);
        }
    }

    public void setEventArchiving(boolean archive) {
        // The flag is handed to a static method of the component and is not kept here.
        SessionManagerComponent.setArchiveEvents(archive);
    }
}
