/*
 * Shared constants for data managers: two separator characters, a default event id, day, hour and
 * minute units, and report id, global-context and delay values. The delays are in milliseconds.
 * The class has no state; every member is a compile-time constant.
 */
package com.hp.nis.idm.common;

public class IdmDataManagerCommon
{
    public static final char SEPARATOR = '\u00a1';
    public static final char CONTEXT_SEPARATOR = '!';
    public static final long DEFAULT_EVENT_ID = 1L;
    public static final int MINUTES_PER_DAY = 1440;
    public static final int HOURS_PER_DAY = 24;
    public static final int MILLIS_PER_MINUTE = 60000;
    public static final int MILLIS_PER_HOUR = 3600000;
    /**
     * Each unit fits in int, but MILLIS_PER_DAY * 25 = 2,160,000,000 exceeds Integer.MAX_VALUE
     * (2,147,483,647). Spans longer than 24 days must therefore be multiplied in long.
     */
    public static final int MILLIS_PER_DAY = 86400000;
    
    public static final String REALM_CONTEXT = "Realm";
    public static final String APG_CONTEXT = "Apg";
    
    public static final String USERS_LOGGED_IN_DATA_MANAGER_ID = "UsersLoggedInDataManagerId";
    public static final String USERS_LOGGED_IN_GLOBAL_CONTEXT = "UsersLoggedInGlobalContext";
    public static final String USERS_PER_APG_DATA_MANAGER_ID = "UsersPerApgDataManagerId";
    public static final String USERS_PER_APG_GLOBAL_CONTEXT = "UsersPerApgGlobalContext";
    /**
     * Each max delay in this class is twice its delay (5000/10000, 6000/12000, 15000/30000). The
     * 5000/10000 pairs equal IdmModelEventListener's DEFAULT_DELAY and DEFAULT_MAX_DELAY.
     */
    public static final int USERS_PER_APG_DELAY = 5000; //five seconds
    public static final int USERS_PER_APG_MAX_DELAY = 10000; //ten seconds
    public static final String LOGINS_PER_HOUR_DATA_MANAGER_ID = "LoginsPerHourDataManagerId";
    public static final String LOGINS_PER_HOUR_GLOBAL_CONTEXT = "LoginsPerHourGlobalContext";
    public static final int LOGINS_PER_HOUR_DELAY = 5000; //five seconds
    public static final int LOGINS_PER_HOUR_MAX_DELAY = 10000; //ten seconds
    public static final String TOP_TALKERS_DATA_MANAGER_ID = "TopTalkersDataManagerId";
    public static final int TOP_TALKERS_TOP_VALUE = 10; //get top ten talkers
    public static final int TOP_TALKERS_DELAY = 6000;
    public static final int TOP_TALKERS_MAX_DELAY = 12000;
    public static final int INPUT = 808;
    public static final int OUTPUT = 909;
    /**
     * BOTH, 1717, equals INPUT + OUTPUT, not INPUT | OUTPUT, which is 941. Masking with &
     * therefore does not recover either value: 1717 & 808 is 544.
     */
    public static final int BOTH = 1717;
    
    public static final String USERS_LOGGED_IN_COUNT_DATA_MANAGER_ID = "UsersLoggedInCountDataManagerId";
    public static final String USERS_LOGGED_IN_COUNT_GLOBAL_CONTEXT = "UsersLoggedInCountGlobalContext";
    
    public static final String SUCCESSFUL_LOGINS_PER_APG_DATA_MANAGER_ID = "SuccessfulLoginsPerApgDataManagerId";
    public static final String SUCCESSFUL_LOGINS_PER_APG_GLOBAL_CONTEXT = "SuccessfulLoginsPerApgGlobalContext";
    public static final int SUCCESSFUL_LOGINS_PER_APG_DELAY = 15000; // 15 seconds
    public static final int SUCCESSFUL_LOGINS_PER_APG_MAX_DELAY = 30000; // 30 seconds
}
