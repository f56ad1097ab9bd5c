/*
 * Management attributes of one sync service, implemented by DirSyncMgmt. Every attribute is
 * read-only. Counts and milliseconds are ints, rates are doubles, and times are Dates that can be
 * null when no time has been recorded. Attributes fall into three groups, each for users and for
 * groups: the current sync, the initial sync, and running sums.
 */
package com.hp.nis.idm.idmimport.server.mgmt;

import java.util.Date;

// MBean interface for idm sync service
public interface DirSyncMgmtMBean {

    // When data was sampled
    Date getAsOf();

    // If presently synchronizing, the starting time of the current synchronization
    // otherwise, returns null
    Date getSynchronizationStartTime();

    /**
     * Number of synchronizations started, as supplied by the latest sample.
     */
    int getSynchronizationStarts();

    int getSynchronizationStops();

    int getInitialSyncMilliseconds();

    int getSyncUserRecordsCount();

    /**
     * Records per second, measured from the service start time to the time of the latest sample.
     */
    double getSyncUserRecordsPerSecond();

    int getSyncAddUserCount();

    int getSyncAddUserMilliseconds();

    double getSyncAddUsersPerSecond();

    int getSyncModifyUserCount();

    int getSyncModifyUserMilliseconds();

    double getSyncModifyUsersPerSecond();

    int getSyncDeleteUserCount();

    int getSyncDeleteUserMilliseconds();

    int getSyncGroupRecordsCount();

    int getSyncAddGroupCount();

    int getSyncAddGroupMilliseconds();

    int getSyncModifyGroupCount();

    int getSyncModifyGroupMilliseconds();

    int getSyncDeleteGroupCount();

    int getSyncDeleteGroupMilliseconds();

    /**
     * Reported as 0 while more synchronizations have started than completed.
     */
    int getNotificationChangeUserCount();

    int getNotificationChangeGroupCount();

    /**
     * Comes from the completion count in the cached ActivityCalc.
     */
    int getSynchronizationCompletions();

    int getInitialSyncUserRecordsCount();

    /**
     * Initial-sync records divided by the initial-sync duration in seconds.
     */
    double getInitialSyncUserRecordsPerSecond();

    int getInitialSyncAddUserCount();

    int getInitialSyncAddUserMilliseconds();

    int getInitialSyncModifyUserCount();

    int getInitialSyncModifyUserMilliseconds();

    int getInitialSyncGroupCount();

    int getInitialSyncAddGroupCount();

    int getInitialSyncAddGroupMilliseconds();

    int getInitialSyncModifyGroupCount();

    int getInitialSyncModifyGroupMilliseconds();

    int getSumSyncUserCount();

    int getSumSyncAddUserCount();

    int getSumSyncAddUserMilliseconds();

    int getSumSyncModifyUserCount();

    int getSumSyncModifyUserMilliseconds();

    int getSumSyncDeleteUserCount();

    int getSumSyncDeleteUserMilliseconds();

    int getSumSyncGroupCount();

    int getSumSyncAddGroupCount();

    int getSumSyncAddGroupMilliseconds();

    int getSumSyncModifyGroupCount();

    int getSumSyncModifyGroupMilliseconds();

    int getSumSyncDeleteGroupCount();

    int getSumSyncDeleteGroupMilliseconds();

    int getSumInitialSyncMilliseconds();

    int getSumInitialSyncUserCount();

    int getSumInitialSyncAddUserCount();

    int getSumInitialSyncAddUserMilliseconds();

    int getSumInitialSyncModifyUserCount();

    int getSumInitialSyncModifyUserMilliseconds();

    int getSumInitialSyncGroupCount();

    int getSumInitialSyncAddGroupCount();

    int getSumInitialSyncAddGroupMilliseconds();

    int getSumInitialSyncModifyGroupCount();

    int getSumInitialSyncModifyGroupMilliseconds();

    /**
     * Summed initial-sync users divided by the summed initial-sync duration in seconds.
     */
    double getInitialSyncUsersPerSecondAvg();

    int getErrorCount();

    String getErrorMessage();

    /**
     * Null when no error time has been recorded.
     */
    Date getErrorTime();

    int getInfoCount();

    String getInfoMessage();

    Date getInfoTime();
}
