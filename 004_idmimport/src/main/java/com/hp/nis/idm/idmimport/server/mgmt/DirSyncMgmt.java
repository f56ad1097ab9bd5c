/*
 * Exposes one directory-sync service's statistics as JMX attributes, kept in a local cache that a
 * DirSyncMeas provider refills. Almost every public getter calls refresh first. refresh asks the
 * provider for a new sample at most once per MINIMUM_SAMPLE_MILLISECS and passes this object to
 * it. The package-private setters are how same-package code fills the cached fields. Per-second
 * rates divide cached counts by intervals built from the cached times, so they stay consistent
 * with the sample they were read from.
 */
package com.hp.nis.idm.idmimport.server.mgmt;

import com.hp.nis.util.jmx.ActivityStats;
import com.hp.nis.util.jmx.ErrorStats;

import java.util.Date;

// JMX Attributes for one idm sync service
public final class DirSyncMgmt
            implements DirSyncMgmtMBean {
    /**
     * Throttle interval in milliseconds. refresh resamples only when strictly more than this has
     * passed, so a call exactly 1000 ms after the last sample reuses the cache.
     */
    private static int MINIMUM_SAMPLE_MILLISECS = 1000;
    private long startTime;
    private long currentSyncStartTime;
    private int startCount;
    private int stopCount;
    /**
     * Package-private and set only through setErrors. The error getters dereference it after
     * refresh, so a sample must have supplied it first.
     */
    ErrorStats errors;
    ErrorStats info;
    private int initalSyncMillisecs;
    /**
     * Stays null until setRawSyncStats is called. Nothing in this class reads it except its
     * getter.
     */
    private ActivityStats rawSyncStats = null;
    /**
     * Created eagerly and never reassigned here. Same-package code reaches it only through
     * getSyncStats, and completions and summed initial-sync time are read from it.
     */
    private ActivityCalc syncStats = new ActivityCalc();
    private EntityMeasurement.Sample usrStats;
    private EntityMeasurement.Sample grpStats;
    /**
     * Starts at zero, so the first refresh always samples. It is also the end point of the
     * interval used by the per-second rates.
     */
    private long lastSampleTime;
    private DirSyncMeas statsProvider;

    /**
     * Stores the provider only. No sample is taken until the first attribute read triggers
     * refresh.
     */
    DirSyncMgmt(DirSyncMeas aStatsProvider) {
        statsProvider = aStatsProvider;
    }

    // Refresh's data in management "cache"
    private void refresh() {
        // Example: if the last sample was at 5000 and now is 6200, the gap of 1200 is over 1000,
        // so the provider is asked again and lastSampleTime becomes 6200.
        long now = System.currentTimeMillis();

        if (now - lastSampleTime > MINIMUM_SAMPLE_MILLISECS) {
            statsProvider.getSample(this);
            // Updated only after getSample returns normally, so if sampling throws, the next call
            // retries at once.
            lastSampleTime = now;
        }
    }

    /**
     * Start of the interval used by the per-second rates and the value reported by getAsOf.
     */
    void setStartTime(long aStartTime) {
        startTime = aStartTime;
    }

    // Indicates the currently active sync activity start time, if any
    void setCurrentSyncStartTime(long aCurrentSyncStartTime) {
        currentSyncStartTime = aCurrentSyncStartTime;
    }

    void setStartCount(int aStartCount) {
        startCount = aStartCount;
    }

    void setStopCount(int aStopCount) {
        stopCount = aStopCount;
    }

    ErrorStats getErrors() {
        return errors;
    }

    ErrorStats getInfo() {
        return info;
    }

    void setErrors(ErrorStats aErrors) {
        errors = aErrors;
    }

    void setInfo(ErrorStats aInfo) {
        info = aInfo;
    }

    void setInitalSyncMillisecs(int aInitalSyncMillisecs) {
        initalSyncMillisecs = aInitalSyncMillisecs;
    }

    ActivityStats getRawSyncStats() {
        return rawSyncStats;
    }

    void setRawSyncStats(ActivityStats aRawSyncStats) {
        rawSyncStats = aRawSyncStats;
    }

    ActivityCalc getSyncStats() {
        return syncStats;
    }

    EntityMeasurement.Sample getUsrStats() {
        return usrStats;
    }

    void setUsrStats(EntityMeasurement.Sample aUsrStats) {
        usrStats = aUsrStats;
    }

    EntityMeasurement.Sample getGrpStats() {
        return grpStats;
    }

    void setGrpStats(EntityMeasurement.Sample aGrpStats) {
        grpStats = aGrpStats;
    }

    public Date getAsOf() {
        // Does not call refresh. A start time of zero or less, meaning none set yet, is reported
        // as null instead of the 1970 epoch.
        return startTime > 0 ? new Date(startTime) : null;
    }

    public Date getSynchronizationStartTime() {
        refresh();
        // Zero means no synchronization is in progress, which JMX clients see as null.
        return currentSyncStartTime > 0 ? new Date(currentSyncStartTime) : null;
    }

    public int getSynchronizationStarts() {
        refresh();
        return startCount;
    }

    public int getSynchronizationStops() {
        refresh();
        return stopCount;
    }

    public int getErrorCount() {
        refresh();
        return errors.getCount();
    }

    public Date getErrorTime() {
        refresh();
        // Like the other time getters, a time of zero or less means no entry was recorded and maps
        // to null.
        return errors.getTime() > 0 ? new Date(errors.getTime()) : null;
    }

    public String getErrorMessage() {
        refresh();
        return errors.getMessage();
    }

    public int getInfoCount() {
        refresh();
        return info.getCount();
    }

    public String getInfoMessage() {
        refresh();
        return info.getMessage();
    }

    public Date getInfoTime() {
        refresh();
        return info.getTime() > 0 ? new Date(info.getTime()) : null;
    }


    public int getSyncUserRecordsCount() {
        refresh();
        return usrStats.getRecordsCount();
    }

    public double getSyncUserRecordsPerSecond() {
        // The count getter runs first and refreshes, so lastSampleTime is current when it is read.
        // Example: 500 records, startTime 10000 and lastSampleTime 20000 give 500 / 10.0 = 50.0. A
        // zero interval gives Infinity, or NaN when the count is also zero, because this is double
        // division.
        return getSyncUserRecordsCount() / ((lastSampleTime - startTime) / 1000D);
    }

    public int getSyncAddUserCount() {
        refresh();
        return usrStats.getCreateCount();
    }

    public int getSyncAddUserMilliseconds() {
        refresh();
        return usrStats.getCreateMilliseconds();
    }

    public double getSyncAddUsersPerSecond() {
        // Same interval and the same zero-interval behaviour as getSyncUserRecordsPerSecond,
        // applied to the create count.
        return getSyncAddUserCount() / ((lastSampleTime - startTime) / 1000D);
    }

    public int getSyncModifyUserCount() {
        refresh();
        return usrStats.getModifyCount();
    }

    public int getSyncModifyUserMilliseconds() {
        refresh();
        return usrStats.getModifyMilliseconds();
    }

    public double getSyncModifyUsersPerSecond() {
        return getSyncModifyUserCount() / ((lastSampleTime - startTime) / 1000D);
    }

    public int getSyncDeleteUserCount() {
        refresh();
        return usrStats.getDeleteCount();
    }

    public int getSyncDeleteUserMilliseconds() {
        refresh();
        return usrStats.getDeleteMilliseconds();
    }


    public int getSumSyncUserCount() {
        refresh();
        return usrStats.getSumSyncCount();
    }

    public int getSumSyncAddUserCount() {
        refresh();
        return usrStats.getSumCreateCount();
    }

    public int getSumSyncAddUserMilliseconds() {
        refresh();
        return usrStats.getSumCreateMilliseconds();
    }

    public int getSumSyncModifyUserCount() {
        refresh();
        return usrStats.getSumModifyCount();
    }

    public int getSumSyncModifyUserMilliseconds() {
        refresh();
        return usrStats.getSumModifyMilliseconds();
    }

    public int getSumSyncDeleteUserCount() {
        refresh();
        return usrStats.getSumDeleteCount();
    }

    public int getSumSyncDeleteUserMilliseconds() {
        refresh();
        return usrStats.getSumDeleteMilliseconds();
    }


    public int getSyncGroupRecordsCount() {
        refresh();
        return grpStats.getRecordsCount();
    }

    public int getSyncAddGroupCount() {
        refresh();
        return grpStats.getCreateCount();
    }

    public int getSyncAddGroupMilliseconds() {
        refresh();
        return grpStats.getCreateMilliseconds();
    }

    public int getSyncModifyGroupCount() {
        refresh();
        return grpStats.getModifyCount();
    }

    public int getSyncModifyGroupMilliseconds() {
        refresh();
        return grpStats.getModifyMilliseconds();
    }

    public int getSyncDeleteGroupCount() {
        refresh();
        return grpStats.getDeleteCount();
    }

    public int getSyncDeleteGroupMilliseconds() {
        refresh();
        return grpStats.getDeleteMilliseconds();
    }

    public int getSumSyncGroupCount() {
        refresh();
        return grpStats.getSumSyncCount();
    }

    public int getSumSyncAddGroupCount() {
        refresh();
        return grpStats.getSumCreateCount();
    }

    public int getSumSyncAddGroupMilliseconds() {
        refresh();
        return grpStats.getSumCreateMilliseconds();
    }

    public int getSumSyncModifyGroupCount() {
        refresh();
        return grpStats.getSumModifyCount();
    }

    public int getSumSyncModifyGroupMilliseconds() {
        refresh();
        return grpStats.getSumModifyMilliseconds();
    }

    public int getSumSyncDeleteGroupCount() {
        refresh();
        return grpStats.getSumDeleteCount();
    }

    public int getSumSyncDeleteGroupMilliseconds() {
        refresh();
        return grpStats.getSumDeleteMilliseconds();
    }

    public int getSynchronizationCompletions() {
        refresh();
        return syncStats.getCount();
    }

    public int getInitialSyncMilliseconds() {
        refresh();
        return initalSyncMillisecs;
    }

    public int getInitialSyncUserRecordsCount() {
        refresh();
        return usrStats.getInitialSyncRecordsCount();
    }

    public double getInitialSyncUserRecordsPerSecond() {
        // Divides by the initial-sync duration, not by the start-to-sample interval. Example: 4000
        // records over 2000 ms give 4000 / 2.0 = 2000.0.
        return getInitialSyncUserRecordsCount() / (getInitialSyncMilliseconds()/1000D);
    }

    public int getInitialSyncAddUserCount() {
        refresh();
        return usrStats.getInitialSyncCreateCount();
    }

    public int getInitialSyncAddUserMilliseconds() {
        refresh();
        return usrStats.getInitialSyncCreateMilliseconds();
    }

    public int getInitialSyncModifyUserCount() {
        refresh();
        return usrStats.getInitialSyncModifyCount();
    }

    public int getInitialSyncModifyUserMilliseconds() {
        refresh();
        return usrStats.getInitialSyncModifyMilliseconds();
    }

    public int getInitialSyncGroupCount() {
        refresh();
        return grpStats.getInitialSyncRecordsCount();
    }

    public int getInitialSyncAddGroupCount() {
        refresh();
        return grpStats.getInitialSyncCreateCount();
    }

    public int getInitialSyncAddGroupMilliseconds() {
        refresh();
        return grpStats.getInitialSyncCreateMilliseconds();
    }

    public int getInitialSyncModifyGroupCount() {
        refresh();
        return grpStats.getInitialSyncModifyCount();
    }

    public int getInitialSyncModifyGroupMilliseconds() {
        refresh();
        return grpStats.getInitialSyncModifyMilliseconds();
    }

    // Use of immediate changes sync services
    public int getNotificationChangeUserCount() {
        // getSynchronizationCompletions refreshes before startCount is compared. While more syncs
        // have started than completed, for example 3 starts and 2 completions, the notification
        // count is reported as 0.
        if (getSynchronizationCompletions() < startCount) return 0;
        return usrStats.getChangeNotificationCount();
    }

    public int getNotificationChangeGroupCount() {
        if (getSynchronizationCompletions() < startCount) return 0;
        return grpStats.getChangeNotificationCount();
    }

    public int getSumInitialSyncMilliseconds() {
        refresh();
        return syncStats.getDurationMilliseconds();
    }

    public int getSumInitialSyncUserCount() {
        refresh();
        return usrStats.getSumInitialSyncRecordsCount();
    }

    public int getSumInitialSyncAddUserCount() {
        refresh();
        return usrStats.getSumInitialSyncCreateCount();
    }

    public int getSumInitialSyncAddUserMilliseconds() {
        refresh();
        return usrStats.getSumInitialSyncCreateMilliseconds();
    }

    public int getSumInitialSyncModifyUserCount() {
        refresh();
        return usrStats.getSumInitialSyncModifyCount();
    }

    public int getSumInitialSyncModifyUserMilliseconds() {
        refresh();
        return usrStats.getSumInitialSyncModifyMilliseconds();
    }


    public int getSumInitialSyncGroupCount() {
        refresh();
        return grpStats.getSumInitialSyncRecordsCount();
    }

    public int getSumInitialSyncAddGroupCount() {
        refresh();
        return grpStats.getSumInitialSyncCreateCount();
    }

    public int getSumInitialSyncAddGroupMilliseconds() {
        refresh();
        return grpStats.getSumInitialSyncCreateMilliseconds();
    }

    public int getSumInitialSyncModifyGroupCount() {
        refresh();
        return grpStats.getSumInitialSyncModifyCount();
    }

    public int getSumInitialSyncModifyGroupMilliseconds() {
        refresh();
        return grpStats.getSumInitialSyncModifyMilliseconds();
    }

    public double getInitialSyncUsersPerSecondAvg() {
        // Both getters refresh before dividing. Example: 9000 users over 3000 summed ms give
        // 3000.0 per second. Zero summed time gives Infinity or NaN instead of an exception.
        return getSumInitialSyncUserCount()/(getSumInitialSyncMilliseconds()/1000D);
    }

}
