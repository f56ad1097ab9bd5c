/*
 * Builds SQL for chart data and for session-history filters over MySQL tables of RADIUS servers,
 * realms, access policy groups, users and session history. Most chart methods assemble a query,
 * fill a parameter list in the same order as its placeholders, and fill a list of column classes
 * in select order. They then pass the query text, both lists and a result class to
 * QueryExecutor.executeQuery. The *Query methods only return SQL text with placeholders, and the
 * caller binds the values. The condition methods turn filter values into parenthesised
 * where-clause fragments, which getSessionHistoryWhereClause joins with 'and' for
 * getSessionHistories.
 */
package com.hp.nis.idm.common.chartModel;

import com.hp.nis.idm.common.IdmDataManagerCommon;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.QueryExecutor;
import com.hp.nis.model.SessionHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores static methods that create queries which forms the data for the graphs displayed on a IDM UI.
 */
public class QueryRepository {
    /**
     * Shared result for getSessionHistories when no conditions are given. It is wrapped as
     * unmodifiable, so a caller that tries to add to the returned collection gets an exception
     * instead of changing the instance every other caller receives.
     */
    private static final Iterable<SessionHistory> EMPTY_SESSION_HISTORY_COLLECTION
            = Collections.unmodifiableCollection(new ArrayList<SessionHistory>());

    /**
     * Runs a query that is used to gather active or inactive agents
     * data from a database. Queries radiusservertable table in a mysql database.
     *
     * <b>Order of columns:</b>
     *     <ol>
     *         <li><i>[isActive]</i> - <b>Class:</b> Integer, <b>Description:</b> Value indicating whether Radius
     *                                 Server is active or not.</li>
     *         <li><i>[count]</i> - <b>Class:</b> Integer, <b>Description:</b> Counts either number of active Radius
     *                              Servers or number of inactive Radius Servers.</li>
     *     </ol>
     *
     * <b>Optimization Priority:</b>: N/A<br/>
     *
     * @return The query results.
     */
    public static List<AgentStatusData> getAgentStatusData() {

        // Grouping on isActive yields one row per distinct isActive value, with the number of
        // servers holding it. For example, three servers with isActive 1, 1, 0 give the rows (0,
        // 1) and (1, 2). A table with no servers gives no rows at all, not zero counts.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("     isActive,\n")
            .append("     count(isActive)\n")
            .append("from\n")
            .append("     radiusservertable\n")
            .append("group by\n")
            .append("     isActive\n");

        // One class per selected column, in select order: isActive first, then its count. Any
        // column added to the query needs a matching entry at the same position here.
        List<Class> columnTypes = new ArrayList<Class>(2);
        columnTypes.add(Integer.class);
        columnTypes.add(Integer.class);

        // The query has no placeholders, so null goes in place of a parameter list.
        return QueryExecutor.executeQuery(query.toString(),
                                                                  null, columnTypes, AgentStatusData.class);
    }

    /**
     * Runs a query that is used to gather active or inactive agents
     * data from a database by the given realm id. Queries
     * radiusservertable table in a mysql database.
     *
     * <b>Order of columns:</b>
     * <br/><i>[isActive]</i> - <b>Class:</b> Integer,  <b>Description:</b> If it is 1, Radius Server is active.
     *                          Otherwise, Radius Server is inactive.
     * <br/><i>[count(isActive)]</i> - <b>Class:</b> Integer, <b>Description:</b> Counts either number of active
     *                                 Radius Servers or number of inactive Radius Servers.
     *
     * <b>Optimization Priority:</b>: N/A<br/>
     *
     * @param realmId the realm id to query against
     *
     * @return The query results.
     */
    public static List<AgentStatusData> getAgentStatusDataByRealm(long realmId) {

        // Servers reach a realm only through the radiusservertable2realmtable link table, so the
        // counts cover only servers that have a link row to the given realm. A server with no link
        // to that realm is left out entirely and does not count as inactive.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("     isActive\n")
            .append("     , count(isActive)\n")
            .append("from\n")
            .append("    radiusservertable rs\n")
            .append("    inner join radiusservertable2realmtable r2r\n")
            .append("    on rs.radiusServerId = r2r.radiusServerId\n")
            .append("        inner join realmtable realm\n")
            .append("        on r2r.realmId = realm.realmId\n")
            .append("where\n")
            .append("    realm.realmId = ?\n")
            .append("group by\n")
            .append("    isActive\n");

        // realmId is autoboxed to Long and fills the single '?' in the where clause.
        List<Object> parameters = new ArrayList<Object>(1);
        parameters.add(realmId);

        List<Class> columnTypes = new ArrayList<Class>(2);
        columnTypes.add(Integer.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                                                                  parameters, columnTypes, AgentStatusData.class);
    }

    /**
     * Runs a query that is used to gather top profiles data from a database based on whether use passed
     * authentication or not and appearance time range. Queries sessionhistorytable table in a mysql database.
     *
     * <b>Order of columns:</b>
     * <br/><i>[accessProfileUsed]</i> - <b>Class:</b> String, <b>Description:</b> Access Profile name.
     * <br/><i>[count(*)]</i> - <b>Class:</b> Integer, <b>Description:</b> Number of appearances of specific Access
     * Profile.
     *
     * <b>Optimization Priority:</b>: N/A<br/>
     *
     * @param success Whether use passed authentication or not.
     * @param beginTime The start-time to query against.
     * @param endTime The end-time to query against.
     * @param topValue Maximum number of altogether top elements to make up query's results.
     * @param orderAsc Whether query should return result by asc or desc order.
     *
     * @return The query results.
     */
    public static List<FieldLoginsCountData> getTopAccessProfilesUsedBySuccessAndTimeCount(
                                                        boolean success,
                                                        long beginTime,
                                                        long endTime,
                                                        int topValue,
                                                        boolean orderAsc) {

        // Order by 2 is positional and sorts on the count column. The direction is pasted in as
        // text because a placeholder can bind only a value, not a keyword. orderAsc can only
        // choose between the two fixed words. Rows with a null profile are dropped before
        // grouping.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    accessProfileUsed\n")
            .append("    ,count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    accessProfileUsed is not null\n")
            .append("    and success = ?\n")
            .append("    and accessRequestTime between ? and ?\n")
            .append("group by\n")
            .append("    accessProfileUsed\n")
            .append("order by\n")
            .append("    2 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

        // The order must follow the placeholders: success, then the two inclusive 'between'
        // bounds, then the limit. The success flag is bound as 1 or 0 because the success column
        // is numeric, which the sum(success) used elsewhere in this class relies on.
        List<Object> parameters = new ArrayList<Object>(4);
        parameters.add(success ? 1 : 0);
        parameters.add(beginTime);
        parameters.add(endTime);
        parameters.add(topValue);

        // Profile name as String and its count as Integer, matching the two selected columns.
        List<Class> columnTypes = new ArrayList<Class>(2);
        columnTypes.add(String.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                                                                      parameters, columnTypes,
                                                                      FieldLoginsCountData.class);
    }

    /**
     * Runs a query that is used to gather top WLANs data from a database based on whether use passed
     * authentication or not and appearance time range. Queries sessionhistorytable table in a mysql database.
     *
     * <b>Order of columns:</b>
     * <br/><i>[sssid]</i> - <b>Class:</b> String, <b>Description:</b> WLAN name.
     * <br/><i>[count(*)]</i> - <b>Class:</b> Integer, <b>Description:</b> Number of appearances of specific
     * WLAN.
     *
     * <b>Optimization Priority:</b>: N/A<br/>
     *
     * @param success Whether use passed authentication or not.
     * @param beginTime The start-time to query against.
     * @param endTime The end-time to query against.
     * @param topValue Maximum number of altogether top elements to make up query's results.
     * @param orderAsc Whether query should return result by asc or desc order.
     *
     * @return The query results.
     */
    public static List<FieldLoginsCountData> getTopWlansUsedBySuccessAndTimeCount(boolean success,
                                                                                  long beginTime,
                                                                                  long endTime,
                                                                                  int topValue,
                                                                                  boolean orderAsc) {

        // The sssid filter drops both nulls and empty strings, because a LIKE pattern with no
        // wildcards matches only the exact empty string. Sessions without a WLAN name therefore
        // never form a group of their own.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    sssid\n")
            .append("    ,count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    (\n")
            .append("        sssid is not null\n")
            .append("        and sssid not like ''\n")
            .append("    )\n")
            .append("    and success = ?\n")
            .append("    and accessRequestTime between ? and ?\n")
            .append("group by\n")
            .append("    sssid\n")
            .append("order by\n")
            .append("    2 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

        List<Object> parameters = new ArrayList<Object>(4);
        parameters.add(success ? 1 : 0);
        parameters.add(beginTime);
        parameters.add(endTime);
        parameters.add(topValue);

        List<Class> columnTypes = new ArrayList<Class>(2);
        columnTypes.add(String.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                                                                      parameters, columnTypes,
                                                                      FieldLoginsCountData.class);
    }

    /**
     * Counts logins per hour of the day within a time range, not per calendar hour, so 09:xx on
     * every day in the range falls into one group. The groups are sorted by login count and cut to
     * topValue rows.
     */
    public static List<HourLoginsCountData> getTopHoursUsedBySuccessAndTimeCount(boolean success,
                                                                               long beginTime,
                                                                               long endTime,
                                                                               int topValue,
                                                                               boolean orderAsc) {

        // accessRequestTime is in milliseconds, so it is divided by 1000 and truncated to whole
        // seconds before from_unixtime. For example, 7,205,000 ms becomes 7205 s, which is hour 2
        // when read in UTC. MySQL converts using the session time zone, so the hour depends on
        // that setting. Order by 3 sorts on the logins column.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    accessRequestTime\n")
            .append("    , hour(from_unixtime(truncate(accessRequestTime / 1000, 0))) hour\n")
            .append("    , count(*) logins\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    success = ?\n")
            .append("    and accessRequestTime between ? and ?\n")
            .append("group by\n")
            .append("    hour(from_unixtime(truncate(accessRequestTime / 1000, 0)))\n")
            .append("order by\n")
            .append("    3 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

        List<Object> parameters = new ArrayList<Object>(4);
        parameters.add(success ? 1 : 0);
        parameters.add(beginTime);
        parameters.add(endTime);
        parameters.add(topValue);

        // Three column classes, one for each selected column: the raw accessRequestTime as Long,
        // the hour as Integer and the login count as Integer.
        List<Class> columnTypes = new ArrayList<Class>(3);
        columnTypes.add(Long.class);
        columnTypes.add(Integer.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                parameters, columnTypes,
                HourLoginsCountData.class);
    }

    /**
     * Ranks wired access points by login count. A wired point is a NAS IP together with its port,
     * and only rows where both are non-empty are counted. The literal 0 in the first column marks
     * each row as wired, in contrast to the 1 used by the wireless variant.
     */
    public static List<LocationLoginsCountData> getTopWiredLocationsUsedBySuccessAndTimeCount(
                                                        boolean success,
                                                        long beginTime,
                                                        long endTime,
                                                        int topValue,
                                                        boolean orderAsc) {

        // Order by 4 is the count column, since the constant type column takes position 1.
        // Grouping on nasIp and port together means the same port number on two NAS devices counts
        // as two separate locations.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    0 type\n")
            .append("    ,nasIp\n")
            .append("    ,port\n")
            .append("    ,count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    (\n")
            .append("        nasIp is not null\n")
            .append("        and nasIp not like ''\n")
            .append("    )\n")
            .append("    and (\n")
            .append("        port is not null\n")
            .append("        and port not like ''\n")
            .append("    )\n")
            .append("    and success = ?\n")
            .append("    and accessRequestTime between ? and ?\n")
            .append("group by\n")
            .append("    nasIp, port\n")
            .append("order by\n")
            .append("    4 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

            // Placeholder order is success, begin, end and limit, the same as the other time-range
            // methods.
            List<Object> parameters = new ArrayList<Object>(4);
            parameters.add(success ? 1 : 0);
            parameters.add(beginTime);
            parameters.add(endTime);
            parameters.add(topValue);

            List<Class> columnTypes = new ArrayList<Class>(4);
            columnTypes.add(Integer.class);
            columnTypes.add(String.class);
            columnTypes.add(String.class);
            columnTypes.add(Integer.class);

            return QueryExecutor.executeQuery(query.toString(),
                                                                          parameters, columnTypes,
                                                                          LocationLoginsCountData.class);
    }

    /**
     * The wireless counterpart of the wired query. Here the location is a NAS IP together with a
     * BSSID instead of a port, and the first column is the constant 1.
     */
    public static List<LocationLoginsCountData> getTopWirelessLocationsUsedBySuccessAndTimeCount(
                                                        boolean success,
                                                        long beginTime,
                                                        long endTime,
                                                        int topValue,
                                                        boolean orderAsc) {

        // The constant 1 lets callers tell wireless rows from wired rows (constant 0) by the first
        // column. Both kinds share LocationLoginsCountData and the same four column classes.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    1 type\n")
            .append("    ,nasIp\n")
            .append("    ,bssid\n")
            .append("    ,count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    (\n")
            .append("        nasIp is not null\n")
            .append("        and nasIp not like ''\n")
            .append("    )\n")
            .append("    and (\n")
            .append("        bssid is not null\n")
            .append("        and bssid not like ''\n")
            .append("    )\n")
            .append("    and success = ?\n")
            .append("    and accessRequestTime between ? and ?\n")
            .append("group by\n")
            .append("    nasIp, bssid\n")
            .append("order by\n")
            .append("    4 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

            List<Object> parameters = new ArrayList<Object>(4);
            parameters.add(success ? 1 : 0);
            parameters.add(beginTime);
            parameters.add(endTime);
            parameters.add(topValue);

            List<Class> columnTypes = new ArrayList<Class>(4);
            columnTypes.add(Integer.class);
            columnTypes.add(String.class);
            columnTypes.add(String.class);
            columnTypes.add(Integer.class);

            return QueryExecutor.executeQuery(query.toString(),
                                                                          parameters, columnTypes,
                                                                          LocationLoginsCountData.class);
    }

    /**
     * Per-user version of the profile ranking. It has no time window, so the whole of the user's
     * history counts, and the parameters drop to user id, success flag and limit.
     */
    public static List<FieldLoginsCountData> getTopAccessProfilesUsedByUserAndSuccessCount(
                                                                                long userId,
                                                                                boolean success,
                                                                                int topValue,
                                                                                boolean orderAsc) {

        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    accessProfileUsed\n")
            .append("    ,count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    accessProfileUsed is not null\n")
            .append("    and userId = ?\n")
            .append("    and success = ?\n")
            .append("group by\n")
            .append("    accessProfileUsed\n")
            .append("order by\n")
            .append("    2 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

        // userId fills the first placeholder because 'userId = ?' comes before 'success = ?' in
        // the where clause.
        List<Object> parameters = new ArrayList<Object>(3);
        parameters.add(userId);
        parameters.add(success ? 1 : 0);
        parameters.add(topValue);

        List<Class> columnTypes = new ArrayList<Class>(2);
        columnTypes.add(String.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                                                                      parameters, columnTypes,
                                                                      FieldLoginsCountData.class);
    }

    /**
     * Per-user WLAN ranking. Null and empty SSIDs are excluded, exactly as in the time-range
     * variant, and the history is not bounded in time.
     */
    public static List<FieldLoginsCountData> getTopWlansUsedByUserAndSuccessCount(long userId,
                                                                                  boolean success,
                                                                                  int topValue,
                                                                                  boolean orderAsc) {

        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    sssid\n")
            .append("    ,count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    (\n")
            .append("        sssid is not null\n")
            .append("        and sssid not like ''\n")
            .append("    )\n")
            .append("    and userId = ?\n")
            .append("    and success = ?\n")
            .append("group by\n")
            .append("    sssid\n")
            .append("order by\n")
            .append("    2 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

        List<Object> parameters = new ArrayList<Object>(3);
        parameters.add(userId);
        parameters.add(success ? 1 : 0);
        parameters.add(topValue);

        List<Class> columnTypes = new ArrayList<Class>(2);
        columnTypes.add(String.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                parameters, columnTypes,
                FieldLoginsCountData.class);
    }


    /**
     * Ranks a user's device MAC addresses by login count. Only null MACs are excluded. An
     * empty-string MAC is not filtered out, so it forms its own group.
     */
    public static List<FieldLoginsCountData> getTopMacsUsedByUserAndSuccessCount(long userId,
                                                                                  boolean success,
                                                                                  int topValue,
                                                                                  boolean orderAsc) {

        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    userMacAddress\n")
            .append("    ,count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    userMacAddress is not null\n")
            .append("    and userId = ?\n")
            .append("    and success = ?\n")
            .append("group by\n")
            .append("    userMacAddress\n")
            .append("order by\n")
            .append("    2 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

        List<Object> parameters = new ArrayList<Object>(3);
        parameters.add(userId);
        parameters.add(success ? 1 : 0);
        parameters.add(topValue);

        List<Class> columnTypes = new ArrayList<Class>(2);
        columnTypes.add(String.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                parameters, columnTypes,
                FieldLoginsCountData.class);
    }

    /**
     * Per-user hour-of-day ranking. The hour expression is aliased loginHour, and both the
     * grouping and the ordering use aliases instead of column positions.
     */
    public static List<HourLoginsCountData> getTopHoursUsedByUserAndSuccessCount(long userId,
                                                                                   boolean success,
                                                                                   int topValue,
                                                                                   boolean orderAsc) {

        // Because rows are already restricted to the given success value, 'successful' equals
        // 'logins' when success is true and is 0 when it is false. For example, 4 failed logins at
        // hour 9 give logins 4 and successful 0.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    accessRequestTime\n")
            .append("    , hour(from_unixtime(truncate(accessRequestTime / 1000, 0))) loginHour\n")
            .append("    , count(*) logins\n")
            .append("    , sum(success) successful\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    userId = ?\n")
            .append("    and success = ?\n")
            .append("group by\n")
            .append("    loginHour\n")
            .append("order by\n")
            .append("    logins ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

        List<Object> parameters = new ArrayList<Object>(3);
        parameters.add(userId);
        parameters.add(success ? 1 : 0);
        parameters.add(topValue);

        // Four column classes this time, because this query also selects the successful column.
        List<Class> columnTypes = new ArrayList<Class>(4);
        columnTypes.add(Long.class);
        columnTypes.add(Integer.class);
        columnTypes.add(Integer.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                parameters, columnTypes,
                HourLoginsCountData.class);
    }

    /**
     * Groups a user's logins by calendar hour, meaning a specific date and hour. It orders by the
     * hour start, not by count, so orderAsc together with topValue keeps either the earliest or
     * the latest topValue hours.
     */
    public static List<DateHourLoginsCount> getTopDateHoursUsedByUserAndSuccessCount(long userId,
                                                                                 boolean success,
                                                                                 int topValue,
                                                                                 boolean orderAsc) {

        // Subtracting the remainder modulo 3,600,000 ms rounds a timestamp down to the start of
        // its UTC hour. For example, 7,205,000 % 3,600,000 = 5,000, which gives a dateHour of
        // 7,200,000.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    (accessRequestTime - (accessRequestTime % 3600000)) dateHour\n")
            .append("    , count(*) logins\n")
            .append("    , sum(success) successful\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    userId = ?\n")
            .append("    and success = ?\n")
            .append("group by\n")
            .append("    dateHour\n")
            .append("order by\n")
            .append("    dateHour ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

        List<Object> parameters = new ArrayList<Object>(3);
        parameters.add(userId);
        parameters.add(success ? 1 : 0);
        parameters.add(topValue);

        List<Class> columnTypes = new ArrayList<Class>(3);
        columnTypes.add(Long.class);
        columnTypes.add(Integer.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                parameters, columnTypes,
                DateHourLoginsCount.class);
    }

    /**
     * Counts a user's sessions for each non-null clientHiState value. Unlike the other rankings it
     * has no limit, so every state is returned and there are only two parameters to bind.
     */
    public static List<FieldLoginsCountData> getHiStatesUsedByUserAndSuccessCount(long userId,
                                                                                  boolean success,
                                                                                  boolean orderAsc) {

        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    clientHiState\n")
            .append("    , count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    clientHiState is not null\n")
            .append("    and userId = ?\n")
            .append("    and success = ?\n")
            .append("group by\n")
            .append("    clientHiState\n")
            .append("order by\n")
            .append("    2 ").append(orderAsc ? "asc" : "desc").append("\n");

        // Two parameters, user id then success flag. No limit placeholder is appended, so a third
        // value would not match the query.
        List<Object> parameters = new ArrayList<Object>(2);
        parameters.add(userId);
        parameters.add(success ? 1 : 0);

        List<Class> columnTypes = new ArrayList<Class>(2);
        columnTypes.add(String.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                                                                      parameters, columnTypes,
                                                                      FieldLoginsCountData.class);
    }

    /**
     * Per-user wired-location ranking. The first column is an unaliased literal 0, but it still
     * maps to the leading Integer column class.
     */
    public static List<LocationLoginsCountData> getTopWiredLocationsUsedByUserAndSuccessCount(
                                                                                  long userId,
                                                                                  boolean success,
                                                                                  int topValue,
                                                                                  boolean orderAsc) {

        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    0\n")
            .append("    ,nasIp\n")
            .append("    ,port\n")
            .append("    ,count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    (\n")
            .append("        nasIp is not null\n")
            .append("        and nasIp not like ''\n")
            .append("    )\n")
            .append("    and (\n")
            .append("        port is not null\n")
            .append("        and port not like ''\n")
            .append("    )\n")
            .append("    and userId = ?\n")
            .append("    and success = ?\n")
            .append("group by\n")
            .append("    nasIp, port\n")
            .append("order by\n")
            .append("    4 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

            List<Object> parameters = new ArrayList<Object>(3);
            parameters.add(userId);
            parameters.add(success ? 1 : 0);
            parameters.add(topValue);

            List<Class> columnTypes = new ArrayList<Class>(4);
            columnTypes.add(Integer.class);
            columnTypes.add(String.class);
            columnTypes.add(String.class);
            columnTypes.add(Integer.class);

            return QueryExecutor.executeQuery(query.toString(),
                                                                          parameters, columnTypes,
                                                                          LocationLoginsCountData.class);
    }

    /**
     * Per-user wireless-location ranking. It mirrors the wired variant, with BSSID in place of
     * port and the literal 1 as the first column.
     */
    public static List<LocationLoginsCountData> getTopWirelessLocationsUsedByUserAndSuccessCount(
                                                                                    long userId,
                                                                                    boolean success,
                                                                                    int topValue,
                                                                                    boolean orderAsc) {

        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    1\n")
            .append("    ,nasIp\n")
            .append("    ,bssid\n")
            .append("    ,count(*)\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    (\n")
            .append("        nasIp is not null\n")
            .append("        and nasIp not like ''\n")
            .append("    )\n")
            .append("    and (\n")
            .append("        bssid is not null\n")
            .append("        and bssid not like ''\n")
            .append("    )\n")
            .append("    and userId = ?\n")
            .append("    and success = ?\n")
            .append("group by\n")
            .append("    nasIp, bssid\n")
            .append("order by\n")
            .append("    4 ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

            List<Object> parameters = new ArrayList<Object>(3);
            parameters.add(userId);
            parameters.add(success ? 1 : 0);
            parameters.add(topValue);

            List<Class> columnTypes = new ArrayList<Class>(4);
            columnTypes.add(Integer.class);
            columnTypes.add(String.class);
            columnTypes.add(String.class);
            columnTypes.add(Integer.class);

            return QueryExecutor.executeQuery(query.toString(),
                                                                          parameters, columnTypes,
                                                                          LocationLoginsCountData.class);
    }

    // Escapes backslashes and single quotes so a value cannot leave its MySQL string literal.
    private static String escapeSqlLiteral( Object value ) {

        // Backslashes are doubled first and quotes second, so the backslashes added for quotes are
        // not doubled again. For example, O'Brien becomes O''Brien and a\b becomes a\\b. A null
        // value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Joins escaped values with ', ' and wraps each one in the delimiter. Conditions pass "'" for
     * string columns and "" for numeric ones. An empty values array returns an empty string.
     */
    private static String formatValues( String delimiter, Object... values ) {

        StringBuilder valuesString = new StringBuilder();
        String commaDelimiter = ", " + delimiter;
        int index = 0;

        for ( Object value : values ) {

            // The first value gets only the opening delimiter, and every later value gets a comma,
            // a space and the delimiter. For example, with "'" the values a and b become 'a', 'b',
            // and with "" the values 1 and 2 become 1, 2.
            valuesString.append(index++ == 0 ? delimiter : commaDelimiter);
            valuesString.append(escapeSqlLiteral(value));
            valuesString.append(delimiter);
        }

        return valuesString.toString();
    }

    /**
     * The conditionList must not be null, because isEmpty is called on it directly. Each pair
     * holds a filter key and its values, and those are turned into SQL by
     * getSessionHistoryWhereClause.
     */
    public static Iterable<SessionHistory> getSessionHistories(
            List<Pair<String, List<? extends Object>>> conditionList) {

        Iterable<SessionHistory> result = EMPTY_SESSION_HISTORY_COLLECTION;

        // An empty list would produce a clause of only "where" with nothing after it, so the query
        // is skipped and the shared empty collection is returned instead.
        if ( !conditionList.isEmpty() ) {
            result = SessionHistory.getSessionHistories(getSessionHistoryWhereClause(conditionList), null);
        }

        return result;
    }

    /**
     * Turns each key/values pair into one condition fragment and joins them under a single
     * "where". Keys are compared case-sensitively, and a key that matches none of the branches
     * adds no condition.
     */
    public static String getSessionHistoryWhereClause(
            List<Pair<String, List<? extends Object>>> conditionList) {

        StringBuilder whereClause = new StringBuilder(200).append("where\n");
        int index = 0;

        for ( Pair<String, List<? extends Object>> pair : conditionList ) {

            // The counter advances for every pair before its key is checked, so every pair after
            // the first is given an "and " prefix.
            whereClause.append(index++ == 0 ? "" : "and ");

            // Success is the only key that is not a list filter. Only the first value is read, and
            // it must be a Boolean or the cast throws.
            if ( pair.getObjectA().equals("Success") ) {

                // An empty value list makes get(0) throw IndexOutOfBoundsException, and a null
                // element makes unboxing throw NullPointerException.
                boolean success = (Boolean)pair.getObjectB().get(0);
                whereClause.append(QueryRepository.getSessionHistorySuccessCondition(success));
            }
            else if ( pair.getObjectA().equals("User") ) {

                // The remaining keys convert their list to an Object array and pass it as the
                // varargs of the matching condition method. Each method then formats or casts the
                // elements according to its own column.
                Object[] userIds = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryUserCondition(userIds));
            }
            else if ( pair.getObjectA().equals("Apg") ) {

                Object[] apgIds = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryApgCondition(apgIds));
            }
            else if ( pair.getObjectA().equals("Realm") ) {

                Object[] realmIds = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryRealmCondition(realmIds));
            }
            else if ( pair.getObjectA().equals("Profile") ) {

                Object[] profiles = pair.getObjectB().toArray();
                // Profile, WLAN, MAC and EndpointIntegrity values are written as quoted string
                // literals, while User, Apg, Realm, Hour and DateHour values are written unquoted
                // as numbers.
                whereClause.append(QueryRepository.getSessionHistoryProfileCondition(profiles));
            }
            else if ( pair.getObjectA().equals("Location") ) {

                Object[] locations = pair.getObjectB().toArray();
                // Location values must be LocationLoginsCountData instances, or the cast inside
                // getSessionHistoryLocationCondition throws ClassCastException.
                whereClause.append(QueryRepository.getSessionHistoryLocationCondition(locations));
            }
            else if ( pair.getObjectA().equals("WLAN") ) {

                Object[] wlans = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryWlanCondition(wlans));
            }
            else if ( pair.getObjectA().equals("MAC") ) {

                Object[] macs = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryMacCondition(macs));
            }
            else if ( pair.getObjectA().equals("Hour") ) {

                Object[] hours = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryHourCondition(hours));
            }
            else if ( pair.getObjectA().equals("DateMinute") ) {

                // DateMinute values must be Long minute-start timestamps in milliseconds, and
                // DateRange values must be Long arrays that hold a begin and an end.
                Object[] dateMinuteBegins = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryDateMinuteCondition(dateMinuteBegins));
            }
            else if ( pair.getObjectA().equals("DateHour") ) {

                Object[] dateHours = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryDateHourCondition(dateHours));
            }
            else if ( pair.getObjectA().equals("DateRange") ) {

                Object[] dateRanges = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryDateRangeCondition(dateRanges));
            }
            else if ( pair.getObjectA().equals("EndpointIntegrity") ) {

                Object[] hiStates = pair.getObjectB().toArray();
                whereClause.append(QueryRepository.getSessionHistoryHiStateCondition(hiStates));
            }
        }


        System.out.println(whereClause);


        return whereClause.toString();
    }

    /**
     * @param profiles Varargs of profiles to be used in sql query been built. Can be null, in this case
     *        empty string is returned;
     * @return Sql where clause condition in a form of sql code that will be used in
     *         other sql queries to filter out rows by Profile field.
     */
    public static String getSessionHistoryProfileCondition(Object... profiles) {
        StringBuilder condition = new StringBuilder();

        if ( profiles != null && profiles.length > 0 ) {

            // For example, profiles A and B give "accessProfileUsed in ('A', 'B')". The
            // is-not-null test adds no extra filtering, because a null never matches IN.
            condition.append("(\n")
                .append("    accessProfileUsed is not null\n")
                .append("    and accessProfileUsed in (").append(formatValues("'", profiles)).append(")\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * @param wlans Varargs of wlans to be used in sql query been built. Can be null, in this case
     *        empty string is returned;
     * @return Sql where clause condition in a form of sql code that will be used in
     *         other sql queries to filter out rows by WLAN field.
     */
    public static String getSessionHistoryWlanCondition(Object... wlans) {
        StringBuilder condition = new StringBuilder();

        if ( wlans != null && wlans.length > 0 ) {

            // The WLAN names are quoted and escaped through formatValues. Empty SSIDs are excluded
            // explicitly, so an empty string passed as a value can never match.
            condition.append("(\n")
                .append("    sssid is not null\n")
                .append("    and sssid not like ''\n")
                .append("    and sssid in (").append(formatValues("'", wlans)).append(")\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * @param dateHours Varargs of date-hours to be used in sql query been built. Can be null, in this case
     * empty string is returned;
     * @return Sql where clause condition in a form of sql code that will be used in
     *         other sql queries to filter out rows by Date-Hour field.
     */
    public static String getSessionHistoryDateHourCondition(Object... dateHours) {
        StringBuilder condition = new StringBuilder();

        if ( dateHours != null && dateHours.length > 0 ) {

            // The values must be hour starts in milliseconds, matching the rounding used by the
            // dateHour queries. For example, 7200000 matches timestamps from 7,200,000 up to
            // 10,799,999.
            condition.append("(\n")
                .append("    (accessRequestTime - (accessRequestTime % 3600000)) in (")
                    .append(formatValues("", dateHours)).append(")\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * @param hours Varargs of hours to be used in sql query been built. Can be null, in this case
     *        empty string is returned;
     * @return Sql where clause condition in a form of sql code that will be used in
     *         other sql queries to filter out rows by Hour field.
     */
    public static String getSessionHistoryHourCondition(Object... hours) {
        StringBuilder condition = new StringBuilder();

        if ( hours != null && hours.length > 0 ) {

            // The values are hours of the day, 0 to 23, in the database session's time zone. They
            // match that hour on every date, so 9 selects all 09:xx logins whatever the day.
            condition.append("(\n")
                .append("    hour(from_unixtime(truncate(accessRequestTime / 1000, 0))) in (")
                    .append(formatValues("", hours)).append(")\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * @param locations Varargs of locations of type LocationLoginsCountData to be used in sql query been built.
     *                  Can be null, in this case empty string is returned;
     * @return Sql where clause condition in a form of sql code that will be used in
     *         other sql queries to filter out rows by Location field.
     */
    public static String getSessionHistoryLocationCondition(Object... locations) {
        StringBuilder condition = new StringBuilder();

        if ( locations != null && locations.length > 0 ) {

            // The fixed part requires a non-empty NAS IP and at least one non-empty port or BSSID.
            // The loop then adds one alternative per location, and the alternatives are joined
            // with or.
            condition.append("(\n")
                .append("    nasIp is not null\n")
                .append("    and nasIp not like ''\n")
                .append("    and (\n")
                .append("        (\n")
                .append("            port is not null\n")
                .append("            and port not like ''\n")
                .append("        )\n")
                .append("        or (\n")
                .append("            bssid is not null\n")
                .append("            and bssid not like ''\n")
                .append("        )\n")
                .append("    )\n")
                .append("    and (\n");

            int index = 0;

            for ( Object object : locations ) {

                // Every element must be a LocationLoginsCountData. isWired decides whether its
                // point value is compared against the port column or the bssid column.
                LocationLoginsCountData location = (LocationLoginsCountData)object;

                condition.append(index++ == 0 ? "        " : "        or ");
                condition.append("(nasIp like '")
                    .append(escapeSqlLiteral(location.getIpAddress()))
                    .append(location.isWired() ? "' and port like '" : "' and bssid like '")
                    .append(escapeSqlLiteral(location.getPoint()))
                    .append("')\n");
            }

            condition.append("    )\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * @param macs Varargs of macs to be used in sql query been built. Can be null, in this case
     *             empty string is returned;
     * @return Sql where clause condition in a form of sql code that will be used in
     *         other sql queries to filter out rows by MAC field.
     */
    public static String getSessionHistoryMacCondition(Object... macs) {
        StringBuilder condition = new StringBuilder();

        if ( macs != null && macs.length > 0 ) {

            // The MACs are quoted string literals. This fragment does not add the non-empty check
            // that the WLAN and location fragments use.
            condition.append("(\n")
                .append("    userMacAddress is not null\n")
                .append("    and userMacAddress in (").append(formatValues("'", macs)).append(")\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * @param hiStates Varargs of hiStates to be used in sql query been built. Can be null, in this case
     *        empty string is returned;
     * @return Sql where clause condition in a form of sql code that will be used in
     *         other sql queries to filter out rows by HiState field.
     */
    public static String getSessionHistoryHiStateCondition(Object... hiStates) {
        StringBuilder condition = new StringBuilder();

        if ( hiStates != null && hiStates.length > 0 ) {

            // The hiState values are quoted like the other string filters, so they are compared as
            // text even if the caller passes numbers.
            condition.append("(\n")
                .append("    clientHiState is not null\n")
                .append("    and clientHiState in (").append(formatValues("'", hiStates)).append(")\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * @param success Success flag to be used in sql query been built.
     * @return Sql where clause condition in a form of sql code that will be used in
     *         other sql queries to filter out rows by Success field.
     */
    public static String getSessionHistorySuccessCondition(boolean success) {
        // A literal 1 or 0 is written instead of a placeholder because these fragments are plain
        // SQL text handed to SessionHistory, with no parameter list going alongside them.
        StringBuilder condition = new StringBuilder()
            .append("(\n")
            .append("    success = ").append(success ? 1 : 0).append("\n")
            .append(")\n");

        return condition.toString();
    }

    /**
     * @param userIds Varargs of users to be used in sql query been built.
     *             Can be null, in this case empty string is returned.
     * @return Sql where clause condition in a form of sql code
     *        that will be used in other sql queries to filter out rows by UserId field.
     */
    public static String getSessionHistoryUserCondition(Object... userIds) {
        StringBuilder condition = new StringBuilder();

        if ( userIds != null && userIds.length > 0 ) {

            // The ids go in unquoted, since they are numbers, yet they still pass through
            // escapeSqlLiteral. A Long 42 therefore comes out as 42 unchanged.
            condition.append("(\n")
                .append("    userId in (").append(formatValues("", userIds)).append(")\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * @param apgIds Varargs of APGs to be used in sql query been built.
     *             Can be null, in this case empty string is returned.
     * @return Sql where clause condition in a form of sql code
     *            that will be used in other sql queries to filter out rows by APG field.
     */
    public static String getSessionHistoryApgCondition(Object... apgIds) {
        StringBuilder condition = new StringBuilder();

        if ( apgIds != null && apgIds.length > 0 ) {

            // Filters on the accessPolicyGroupId recorded on the session row itself, and the
            // values are formatted unquoted like the user ids.
            condition.append("(\n")
                .append("    accessPolicyGroupId in (").append(formatValues("", apgIds)).append(")\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * @param realmIds Varargs of realms to be used in sql query been built.
     *             Can be null, in this case empty string is returned.
     * @return Sql where clause condition in a form of sql code
     *            that will be used in other sql queries to filter out rows by Realm field.
     */
    public static String getSessionHistoryRealmCondition(Object... realmIds) {
        StringBuilder condition = new StringBuilder();

        if ( realmIds != null && realmIds.length > 0 ) {

            // Filters on the realmId stored on each session row, and the values are formatted
            // unquoted.
            condition.append("(\n")
                .append("    realmId in (").append(formatValues("", realmIds)).append(")\n")
                .append(")\n");
        }

        return condition.toString();
    }

    /**
     * Builds one between test per range and joins them with or, so a session matches if its
     * request time falls inside any of the ranges. Both ends are inclusive.
     */
    public static String getSessionHistoryDateRangeCondition(Object... dateRanges) {
        StringBuilder condition = new StringBuilder();

        if ( dateRanges != null && dateRanges.length > 0 ) {

            int index = 0;

            condition.append("(\n");

            for ( Object object : dateRanges ) {

                // Each element must be a Long array with at least two entries, holding the begin
                // at index 0 and the end at index 1. Otherwise the cast or the index throws. For
                // example, [1000, 2000] gives "accessRequestTime between 1000 and 2000".
                Long[] dateRange = (Long[])object;

                condition.append(index++ == 0 ? "    " : "    or ")
                    .append("(\n")
                    .append("        accessRequestTime between ").append(dateRange[0])
                    .append(" and ").append(dateRange[1]).append("\n")
                    .append("    )\n");
            }

            condition.append(")\n");
        }

        return condition.toString();
    }

    /**
     * Matches sessions that were active at any point during one of the given minutes, with the
     * minutes joined by or.
     */
    public static String getSessionHistoryDateMinuteCondition(Object... dateMinuteBegins) {
        StringBuilder condition = new StringBuilder();

        if ( dateMinuteBegins != null && dateMinuteBegins.length > 0 ) {

            int index = 0;

            condition.append("(\n");

            for ( Object object : dateMinuteBegins ) {

                Long minuteBegin = (Long)object;
                // The end is the last millisecond of the minute. For example, a begin of 120,000
                // gives an end of 179,999. A null element makes the unboxing here throw
                // NullPointerException.
                Long minuteEnd = minuteBegin + 60000L - 1L;

                // A session is active in the minute if it started within it, ended within it, or
                // started earlier and either is still open (sessionEndTime -1) or ended after the
                // minute.
                condition.append(index++ == 0 ? "    " : "    or ")
                    .append("(\n")
                    .append("        (accessRequestTime between ").append(minuteBegin)
                        .append(" and ").append(minuteEnd).append(")\n")
                    .append("            or (sessionEndTime between ").append(minuteBegin)
                        .append(" and ").append(minuteEnd).append(")\n")
                    .append("            or (accessRequestTime < ").append(minuteBegin).append("\n")
                    .append("                and (sessionEndTime = -1 or sessionEndTime > ").append(minuteEnd)
                        .append("))\n")
                    .append("    )\n");
            }

            condition.append(")\n");
        }

        return condition.toString();
    }

    /**
     * The inner select groups by hour of day and status. Each hour therefore yields up to two
     * rows: one with the success count and 0 failed, and one with 0 successful and the failure
     * count. The outer select sums these into one row per hour. For example, 5 successes and 2
     * failures at hour 9 become (9, loginDate, 5, 2).
     */
    public static String getLoginsPerHourGlobalContextQuery() {

        // Input: start time, end time
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    loginHour\n")
            .append("    , loginDate\n")
            .append("    , sum(successful)\n")
            .append("    , sum(failed)\n")
            .append("from\n")
            .append("    (select\n")
            .append("        hour(from_unixtime(truncate(sh.accessRequestTime/1000, 0))) as loginHour\n")
            .append("        , case\n")
            .append("            when sh.success=1 \n")
            .append("            then count(*)\n")
            .append("            else 0\n")
            .append("            end as successful\n")
            .append("        , case\n")
            .append("            when sh.success=0 \n")
            .append("            then count(*)\n")
            .append("            else 0\n")
            .append("            end as failed\n")
            .append("        , sh.success as status\n")
            .append("        , (sh.accessRequestTime - (sh.accessRequestTime % 3600000)) as loginDate\n")
            .append("    from\n")
            .append("         sessionhistorytable sh\n")
            .append("    where\n")
            .append("         sh.accessRequestTime between ? and ?\n")
            .append("    group by\n")
            .append("        loginHour\n")
            .append("        , status\n")
            .append("    order by\n")
            .append("         loginHour\n")
            .append("    ) hours\n")
            .append("group by\n")
            .append("    loginHour\n")
            .append("order by\n")
            .append("    loginDate\n");

        return query.toString();
    }

    /**
     * The same two-level hour rollup as the global query, restricted to the sessions of one realm.
     * The realm id placeholder comes before the two time bounds.
     */
    public static String getLoginsPerHourRealmContextQuery() {

        // Input: realm id, start time, end time
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    loginHour\n")
            .append("    , loginDate\n")
            .append("    , sum(successful)\n")
            .append("    , sum(failed)\n")
            .append("from\n")
            .append("    (select\n")
            .append("        hour(from_unixtime(truncate(sh.accessRequestTime/1000, 0))) as loginHour\n")
            .append("        , case\n")
            .append("            when sh.success=1 \n")
            .append("            then count(*)\n")
            .append("            else 0\n")
            .append("            end as successful\n")
            .append("        , case\n")
            .append("            when sh.success=0 \n")
            .append("            then count(*)\n")
            .append("            else 0\n")
            .append("            end as failed\n")
            .append("        , sh.success as status\n")
            .append("        , (sh.accessRequestTime - (sh.accessRequestTime % 3600000)) as loginDate\n")
            .append("    from\n")
            .append("         sessionhistorytable sh\n")
            .append("    where\n")
            .append("         sh.realmId = ?\n")
            .append("         and sh.accessRequestTime between ? and ?\n")
            .append("    group by\n")
            .append("        loginHour\n")
            .append("        , status\n")
            .append("    order by\n")
            .append("         loginHour\n")
            .append("    ) hours\n")
            .append("group by\n")
            .append("    loginHour\n")
            .append("order by\n")
            .append("    loginDate\n");

        return query.toString();
    }

    /**
     * The same hour rollup again, restricted to the access policy group recorded on each session.
     * The group id placeholder comes before the time bounds.
     */
    public static String getLoginsPerHourApgContextQuery() {

        // Input: apg id, start time, end time
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    loginHour\n")
            .append("    , loginDate\n")
            .append("    , sum(successful)\n")
            .append("    , sum(failed)\n")
            .append("from\n")
            .append("    (select\n")
            .append("        hour(from_unixtime(truncate(sh.accessRequestTime/1000, 0))) as loginHour\n")
            .append("        , case\n")
            .append("            when sh.success=1 \n")
            .append("            then count(*)\n")
            .append("            else 0\n")
            .append("            end as successful\n")
            .append("        , case\n")
            .append("            when sh.success=0 \n")
            .append("            then count(*)\n")
            .append("            else 0\n")
            .append("            end as failed\n")
            .append("        , sh.success as status\n")
            .append("        , (sh.accessRequestTime - (sh.accessRequestTime % 3600000)) as loginDate\n")
            .append("    from\n")
            .append("         sessionhistorytable sh\n")
            .append("    where\n")
            .append("         sh.accessPolicyGroupId = ?\n")
            .append("         and sh.accessRequestTime between ? and ?\n")
            .append("    group by\n")
            .append("        loginHour\n")
            .append("        , status\n")
            .append("    order by\n")
            .append("         loginHour\n")
            .append("    ) hours\n")
            .append("group by\n")
            .append("    loginHour\n")
            .append("order by\n")
            .append("    loginDate\n");

        return query.toString();
    }

    /**
     * Returns one row per access policy group in the realm, with total sessions as count(*) and
     * successful ones as sum(success). For example, 10 sessions with 7 successes give (name, id,
     * 10, 7). The inner join drops sessions whose group id has no matching row in
     * accesspolicygrouptable.
     */
    public static String getSuccessfulLoginsPerApgRealmContextQuery() {

        // input: realmId, start time, end time
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    apg.name\n")
            .append("    ,sh.accessPolicyGroupId\n")
            .append("    ,count(*)\n")
            .append("    ,sum(sh.success)\n")
            .append("from\n")
            .append("    sessionhistorytable sh\n")
            .append("    inner join accesspolicygrouptable apg\n")
            .append("    on sh.accessPolicyGroupId = apg.accessPolicyGroupId\n")
            .append("where\n")
            .append("    sh.realmId = ?\n")
            .append("    and accessRequestTime between ? and ?\n")
            .append("group by\n")
            .append("    sh.accessPolicyGroupId\n");

        return query.toString();
    }

    /**
     * Ranks a realm's users by traffic. The order argument only picks which octet columns are
     * summed into netUsage. Users reach the realm through their current group in usertable, not
     * through the group recorded on the session.
     */
    public static String getTopTalkersRealmContextQuery(int order) {
        // input: realmId = ?, type of order, limit = ?
        StringBuilder query = new StringBuilder();

        query.append("select\n").
                append("sh.userId,\n").
                append("ut.name                 as userName,\n").
                append("ut.friendlyName         as userFriendlyName,\n");

        // INPUT sums inputOctets and OUTPUT sums outputOctets. Any other value falls through to
        // the default and sums both directions. The result is always ordered descending, with no
        // ascending option.
        switch( order ) {
            case IdmDataManagerCommon.INPUT: {
                query.append("sum(sh.inputOctets)     as netUsage,\n");
                break;
            }

            case IdmDataManagerCommon.OUTPUT: {
                query.append("sum(sh.outputOctets)    as netUsage,\n");
                break;
            }

            default : query.append("sum(sh.inputOctets + sh.outputOctets) as netUsage,\n");
        }

        // The realm filter sits in the realmtable join condition, so the placeholders are the
        // realm id and then the limit. The order argument is not bound as a parameter, because it
        // only chooses SQL text.
        query.append("rt.realmId,\n").
                append("rt.name                 as realmName,\n").
                append("apg.accessPolicyGroupId as apgId,\n").
                append("apg.name                as apgName \n").

                append("from\n").
                append("sessionhistorytable sh \n").
                append("inner join usertable ut on ut.userId=sh.userId \n").
                append("inner join accesspolicygrouptable apg on apg.accessPolicyGroupId=ut.accessPolicyGroupId \n").
                append("inner join realmtable rt on rt.realmId=apg.realmId and\n").
                append("rt.realmId=? group by sh.userId order by netUsage desc limit ?");

        return query.toString();
    }

    /**
     * Same ranking as the realm version, but the placeholder in the join condition filters on the
     * user's access policy group. The placeholders are therefore the group id and then the limit.
     */
    public static String getTopTalkersApgContextQuery(int order) {
        // input: accessPolicyGroupId = ?, type of order, limit = ?
        StringBuilder query = new StringBuilder();

        query.append("select\n").
                append("sh.userId,\n").
                append("ut.name                 as userName,\n").
                append("ut.friendlyName         as userFriendlyName,\n");

        switch( order ) {
            case IdmDataManagerCommon.INPUT: {
                query.append("sum(sh.inputOctets)     as netUsage,\n");
                break;
            }

            case IdmDataManagerCommon.OUTPUT: {
                query.append("sum(sh.outputOctets)    as netUsage,\n");
                break;
            }

            default : query.append("sum(sh.inputOctets + sh.outputOctets) as netUsage,\n");
        }

        // Realm and group names are still selected even though only one group is filtered, so
        // result rows keep the same columns as the realm-context query.
        query.append("rt.realmId,\n").
                append("rt.name                 as realmName,\n").
                append("apg.accessPolicyGroupId as apgId,\n").
                append("apg.name                as apgName \n").
                append("from\n").
                append("sessionhistorytable sh \n").
                append("inner join usertable ut on ut.userId=sh.userId \n").
                append("inner join accesspolicygrouptable apg on apg.accessPolicyGroupId=ut.accessPolicyGroupId \n").
                append("inner join realmtable rt on rt.realmId=apg.realmId and\n").
                append("apg.accessPolicyGroupId=? group by sh.userId order by netUsage desc limit ?");

        return query.toString();
    }

    /**
     * (loginCount > 0) evaluates to 1 or 0, and group by 1 groups on that first column. For
     * example, users with loginCount 0, 2 and 5 give the rows (0, 1) and (1, 2). A null loginCount
     * forms its own group.
     */
    public static String getUsersLoggedInCountGlobalContextQuery() {

        // no parameters
        StringBuilder query = new StringBuilder()
                .append("select\n")
                .append("    (loginCount > 0)\n")
                .append("    ,count(*)\n")
                .append("from\n")
                .append("    usertable\n")
                .append("group by\n")
                .append("    1\n");

        return query.toString();
    }

    /**
     * Same split between users who have logged in and those who have not, limited to users whose
     * realmId matches the single placeholder.
     */
    public static String getUsersLoggedInCountRealmContextQuery() {

        // input: realm id
        StringBuilder query = new StringBuilder()
                .append("select\n")
                .append("    (loginCount > 0)\n")
                .append("    ,count(*)\n")
                .append("from\n")
                .append("    usertable\n")
                .append("where\n")
                .append("    realmId = ?\n")
                .append("group by\n")
                .append("    1\n");

        return query.toString();
    }

    /**
     * Same split again, limited to users in one access policy group.
     */
    public static String getUsersLoggedInCountApgContextQuery() {

        // input: apg id
        StringBuilder query = new StringBuilder()
                .append("select\n")
                .append("    (loginCount > 0)\n")
                .append("    ,count(*)\n")
                .append("from\n")
                .append("    usertable\n")
                .append("where\n")
                .append("    accessPolicyGroupId = ?\n")
                .append("group by\n")
                .append("    1\n");

        return query.toString();
    }

    /**
     * Deletes every usersloggedin row whose minute is at or before the bound, since the comparison
     * is inclusive.
     */
    public static String getUsersLoggedInCounterCleanupQuery() {
        StringBuilder query = new StringBuilder()
            .append("delete\n")
            .append("from usersloggedin\n")
            .append("where\n")
            .append("    minute <= ?\n");

        return query.toString();
    }

    /**
     * Sums usersCount for each minute across all rows in the inclusive range, so rows for
     * different realms or groups in the same minute add up to one global total.
     */
    public static String getUsersLoggedInInitGlobalContextQuery() {
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    minute\n")
            .append("    ,sum(usersCount)\n")
            .append("from usersloggedin\n")
            .append("where\n")
            .append("    minute between ? and ?\n")
            .append("group by\n")
            .append("    minute\n");

        return query.toString();
    }

    /**
     * Per-minute totals for one realm. The placeholders are realm id, then start minute, then end
     * minute.
     */
    public static String getUsersLoggedInInitRealmContextQuery() {
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    minute\n")
            .append("    ,sum(usersCount)\n")
            .append("from usersloggedin\n")
            .append("where\n")
            .append("    realmId = ?\n")
            .append("    and minute between ? and ?\n")
            .append("group by\n")
            .append("    minute\n");

        return query.toString();
    }

    /**
     * Per-minute totals for one access policy group. The placeholders are group id, then start
     * minute, then end minute.
     */
    public static String getUsersLoggedInInitApgContextQuery() {
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    minute\n")
            .append("    ,sum(usersCount)\n")
            .append("from usersloggedin\n")
            .append("where\n")
            .append("    accessPolicyGroupId = ?\n")
            .append("    and minute between ? and ?\n")
            .append("group by\n")
            .append("    minute\n");

        return query.toString();
    }

    /**
     * The left join to users keeps groups that have no users. For such a group count(user.userId)
     * is 0, and if(loginCount > 0, 1, 0) yields 0 on the null, so both counts show 0. Rows are
     * sorted by user count descending and then by group name.
     */
    public static String getUsersPerApgGlobalContextQuery() {

        // no parameters
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    apg.name\n")
            .append("    ,apg.accessPolicyGroupId\n")
            .append("    ,realm.name\n")
            .append("    ,realm.realmId\n")
            .append("    ,count(user.userId) userCount\n")
            .append("    ,sum(if(loginCount > 0, 1,0)) usersLoggedInCount\n")
            .append("from\n")
            .append("    accesspolicygrouptable apg\n")
            .append("        left join usertable user\n")
            .append("        on apg.accessPolicyGroupId = user.accessPolicyGroupId\n")
            .append("            left join realmtable realm\n")
            .append("            on apg.realmId = realm.realmId\n")
            .append("group by\n")
            .append("    apg.accessPolicyGroupId\n")
            .append("order by\n")
            .append("    userCount desc\n")
            .append("    ,apg.name\n");

        return query.toString();
    }

    /**
     * The realm inner join, with the id placeholder in its join condition, keeps only groups in
     * that realm. The user join stays a left join, so empty groups still appear with zero counts.
     */
    public static String getUsersPerApgRealmContextQuery() {

        // input: realm id
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    apg.name\n")
            .append("    ,apg.accessPolicyGroupId\n")
            .append("    ,realm.name\n")
            .append("    ,realm.realmId\n")
            .append("    ,count(user.userId) userCount\n")
            .append("    ,sum(if(loginCount > 0, 1,0)) usersLoggedInCount\n")
            .append("from\n")
            .append("    accesspolicygrouptable apg\n")
            .append("        inner join realmtable realm\n")
            .append("        on apg.realmId = realm.realmId\n")
            .append("        and realm.realmId = ?\n")
            .append("            left join usertable user\n")
            .append("            on apg.accessPolicyGroupId = user.accessPolicyGroupId\n")
            .append("group by\n")
            .append("    apg.accessPolicyGroupId\n")
            .append("order by\n")
            .append("    userCount desc\n")
            .append("    ,apg.name\n");

        return query.toString();
    }

    /**
     * Counts logins per calendar hour over a time range, filtered on success, ordered by hour
     * start and capped at topValue rows. Parameters bind in the order success, begin time, end
     * time, limit.
     */
    public static List<DateHourLoginsCount> getTopDateHoursUsedBySuccessAndTimeCount(boolean success,
                                                                                 long beginTime,
                                                                                 long endTime,
                                                                                 int topValue,
                                                                                 boolean orderAsc) {

        // Same calendar-hour grouping as the per-user variant, but filtered by a time range
        // instead of a user. Its sum(success) likewise equals logins when success is true and 0
        // otherwise.
        StringBuilder query = new StringBuilder()
            .append("select\n")
            .append("    (accessRequestTime - (accessRequestTime % 3600000)) dateHour\n")
            .append("    , count(*) logins\n")
            .append("    , sum(success) successful\n")
            .append("from\n")
            .append("    sessionhistorytable\n")
            .append("where\n")
            .append("    success = ?\n")
            .append("    and accessRequestTime between ? and ?\n")
            .append("group by\n")
            .append("    dateHour\n")
            .append("order by\n")
            .append("    dateHour ").append(orderAsc ? "asc" : "desc").append("\n")
            .append("limit ?\n");

        List<Object> parameters = new ArrayList<Object>(4);
        parameters.add(success ? 1 : 0);
        parameters.add(beginTime);
        parameters.add(endTime);
        parameters.add(topValue);

        // The hour start maps to Long because millisecond timestamps exceed the Integer range. The
        // two counts map to Integer.
        List<Class> columnTypes = new ArrayList<Class>(3);
        columnTypes.add(Long.class);
        columnTypes.add(Integer.class);
        columnTypes.add(Integer.class);

        return QueryExecutor.executeQuery(query.toString(),
                parameters, columnTypes,
                DateHourLoginsCount.class);
    }
}
