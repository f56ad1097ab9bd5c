/*
 * Holds the string constants that report code shares, and has no methods. The first group are the
 * readable report titles. The uppercase groups are keys naming each report and its options: which
 * columns a session history report includes, whether to show only the top entries and how many,
 * which endpoint integrity results to include, and the database ids and date bounds to filter on.
 * Classes use the values by implementing the interface or by qualified reference, so changing a
 * value changes it for every user at once.
 */
package com.hp.nis.idm.common;

public interface ReportNames {

    // hold common report names here.

    public static final String BANDWIDTH_USAGE = "Bandwidth Usage";
    /**
     * These titles are plain display text with spaces and mixed case, unlike the keys further
     * down.
     */
    public static final String CONFIGURATION = "Configuration";
    public static final String IDM_STATS = "IDM Statistics";
    public static final String UNSUCCESSFULL_LOGINS = "Unsuccessful Logins";
    public static final String USER_MAC_ADDRESS = "User MAC address";
    public static final String USER_ACTIVITY = "Activity Per User";
    public static final String USER_SESSION_HISTORY = "User Session History";
    public static final String BANDWIDTH = "Bandwidth";
    public static final String SESSION_HISTORY = "Session History";
    public static final String HOST_INTEGRITY = "Endpoint Integrity";
    public static final String SESSION_HISTORY_DETAILS = "Session History Details";

    /**
     * From here on, each value spells its own constant's name, with two exceptions for the
     * mitigation keys. Code that matches on the string values must follow those two exceptions
     * too.
     */
    public static final String IDM_CONFIGURATION_REPORT = "IDM_CONFIGURATION_REPORT";
    public static final String IDM_CONFIGURATION_REPORT_INCLUDE_USERS = "IDM_CONFIGURATION_REPORT_INCLUDE_USERS";
    public static final String UNSUCCESSFULL_LOGINS_REPORT = "UNSUCCESSFULL_LOGINS_REPORT";
    public static final String USER_SESSION_HISTORY_REPORT = "USER_SESSION_HISTORY_REPORT";
    /**
     * The user-scoped session history report takes a user database id, plus one INCLUDE key per
     * optional column. These keys add SSID, BSSID and egress bandwidth beyond the base column set.
     */
    public static final String USER_SESSION_HISTORY_USERDBID = "USER_SESSION_HISTORY_USERDBID";
    public static final String USER_SESSION_HISTORY_INCLUDE_RADIUS_SERVER_IP = "USER_SESSION_HISTORY_INCLUDE_RADIUS_SERVER_IP";
    public static final String USER_SESSION_HISTORY_INCLUDE_LOCATION = "USER_SESSION_HISTORY_INCLUDE_LOCATION";
    public static final String USER_SESSION_HISTORY_INCLUDE_MAC_ADDRESS = "USER_SESSION_HISTORY_INCLUDE_MAC_ADDRESS";
    public static final String USER_SESSION_HISTORY_INCLUDE_DEVICE = "USER_SESSION_HISTORY_INCLUDE_DEVICE";
    public static final String USER_SESSION_HISTORY_INCLUDE_DEVICE_PORT = "USER_SESSION_HISTORY_INCLUDE_DEVICE_PORT";
    public static final String USER_SESSION_HISTORY_INCLUDE_VLAN = "USER_SESSION_HISTORY_INCLUDE_VLAN";
    public static final String USER_SESSION_HISTORY_INCLUDE_TAGGED_VLANS = "USER_SESSION_HISTORY_INCLUDE_TAGGED_VLANS";
    public static final String USER_SESSION_HISTORY_INCLUDE_QOS = "USER_SESSION_HISTORY_INCLUDE_QOS";
    public static final String USER_SESSION_HISTORY_INCLUDE_CLIENT_HI_STATE = "USER_SESSION_HISTORY_INCLUDE_CLIENT_HI_STATE";
    public static final String USER_SESSION_HISTORY_INCLUDE_BW = "USER_SESSION_HISTORY_INCLUDE_BW";
    public static final String USER_SESSION_HISTORY_INCLUDE_ACL = "USER_SESSION_HISTORY_INCLUDE_ACL";
    public static final String USER_SESSION_HISTORY_INCLUDE_SSID = "USER_SESSION_HISTORY_INCLUDE_SSID";
    public static final String USER_SESSION_HISTORY_INCLUDE_BSSID = "USER_SESSION_HISTORY_INCLUDE_BSSID";
    public static final String USER_SESSION_HISTORY_INCLUDE_EGRESSBW = "USER_SESSION_HISTORY_INCLUDE_EGRESSBW";

    /**
     * The all-users session history report has its own SESSION_HISTORY_ prefixed copy of the
     * column keys. A column added to one report is a separate key from the same column on the
     * other.
     */
    public static final String SESSION_HISTORY_INCLUDE_SSID = "SESSION_HISTORY_INCLUDE_SSID";
    public static final String SESSION_HISTORY_INCLUDE_BSSID = "SESSION_HISTORY_INCLUDE_BSSID";
    public static final String SESSION_HISTORY_INCLUDE_EGRESSBW = "SESSION_HISTORY_INCLUDE_EGRESSBW";

    public static final String SESSION_HISTORY_REPORT = "SESSION_HISTORY_REPORT";
    /**
     * Besides the column keys, this report takes a top-only option with a count, and a username
     * and realm, which the user-scoped report does not have.
     */
    public static final String SESSION_HISTORY_SHOW_TOP_ONLY = "SESSION_HISTORY_SHOW_TOP_ONLY";
    public static final String SESSION_HISTORY_NUMBER_TO_SHOW  = "SESSION_HISTORY_NUMBER_TO_SHOW";
    public static final String SESSION_HISTORY_USERNAME = "SESSION_HISTORY_USERNAME";
    public static final String SESSION_HISTORY_REALM = "SESSION_HISTORY_REALM";
    public static final String SESSION_HISTORY_INCLUDE_RADIUS_SERVER_IP = "SESSION_HISTORY_INCLUDE_RADIUS_SERVER_IP";
    public static final String SESSION_HISTORY_INCLUDE_LOCATION = "SESSION_HISTORY_INCLUDE_LOCATION";
    public static final String SESSION_HISTORY_INCLUDE_MAC_ADDRESS = "SESSION_HISTORY_INCLUDE_MAC_ADDRESS";
    public static final String SESSION_HISTORY_INCLUDE_DEVICE = "SESSION_HISTORY_INCLUDE_DEVICE";
    public static final String SESSION_HISTORY_INCLUDE_DEVICE_PORT = "SESSION_HISTORY_INCLUDE_DEVICE_PORT";
    public static final String SESSION_HISTORY_INCLUDE_VLAN = "SESSION_HISTORY_INCLUDE_VLAN";
    public static final String SESSION_HISTORY_INCLUDE_TAGGED_VLANS = "SESSION_HISTORY_INCLUDE_TAGGED_VLANS";
    public static final String SESSION_HISTORY_INCLUDE_QOS = "SESSION_HISTORY_INCLUDE_QOS";
    public static final String SESSION_HISTORY_INCLUDE_CLIENT_HI_STATE = "SESSION_HISTORY_INCLUDE_CLIENT_HI_STATE";
    public static final String SESSION_HISTORY_INCLUDE_BW = "SESSION_HISTORY_INCLUDE_BW";
    public static final String SESSION_HISTORY_INCLUDE_ACL = "SESSION_HISTORY_INCLUDE_ACL";
    /**
     * These two keys use the shorter SHI_ prefix instead of the constant's name. Any lookup by
     * value must use the SHI_ strings, not the field names.
     */
    public static final String SESSION_HISTORY_INCLUDE_IS_MITIGATED = "SHI_IS_MITIGATED";
    public static final String SESSION_HISTORY_INCLUDE_MITIGATION_REASON = "SHI_MITIGATION_REASON";


    /**
     * The bandwidth report follows the same top-only and count pattern as session history. The
     * statistics and MAC address reports have only a report key.
     */
    public static final String BANDWIDTH_REPORT = "BANDWIDTH_REPORT";
    public static final String BANDWIDTH_SHOW_TOP_ONLY = "BANDWIDTH_SHOW_TOP_ONLY";
    public static final String BANDWIDTH_NUMBER_TO_SHOW  = "BANDWIDTH_NUMBER_TO_SHOW";
    public static final String IDM_STATS_REPORT = "IDM_STATS_REPORT";
    public static final String USER_MAC_ADDRESS_REPORT = "USER_MAC_ADDRESS_REPORT";

    public static final String HOST_INTEGRITY_REPORT = "HOST_INTEGRITY_REPORT";
    /**
     * Three separate flags select failed, passed and unknown endpoint integrity results. Each one
     * can be set on its own.
     */
    public static final String HOST_INTEGRITY_INCLUDE_FAILED = "HOST_INTEGRITY_INCLUDE_FAILED";
    public static final String HOST_INTEGRITY_INCLUDE_PASSED = "HOST_INTEGRITY_INCLUDE_PASSED";
    public static final String HOST_INTEGRITY_INCLUDE_UNKNOWN = "HOST_INTEGRITY_INCLUDE_UNKNOWN";

    /**
     * These filter keys carry no report prefix, so the same names are shared by any report that
     * filters by group, realm, location or date range.
     */
    public static final String APG_DBID = "APG_DBID";
    public static final String REALM_DBID = "REALM_DBID";
    public static final String LOCATION_DBID = "LOCATION_DBID";
    public static final String END_DATE = "END_DATE";
    public static final String START_DATE = "START_DATE";

    public static final String ALL_DATES = "ALL_DATES";
}
