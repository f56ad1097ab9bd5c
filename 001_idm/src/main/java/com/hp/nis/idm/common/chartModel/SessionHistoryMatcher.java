/*
 * Decides whether a SessionHistory record passes a filter made of key and value-list pairs. The
 * list form ANDs the pairs and ORs the values within a pair, handing each single comparison to the
 * keyed form. Keys are compared case-insensitively with the constants.
 */
package com.hp.nis.idm.common.chartModel;

import com.hp.nis.idm.common.Pair;
import com.hp.nis.model.SessionHistory;

import java.util.Iterator;
import java.util.List;

public class SessionHistoryMatcher {
    public static final String SUCCESS = "Success";
    public static final String USER = "User";
    public static final String APG = "Apg";
    public static final String REALM = "Realm";
    public static final String PROFILE = "Profile";
    public static final String LOCATION = "Location";
    public static final String WLAN = "WLAN";
    public static final String MAC = "MAC";
    public static final String HOUR = "Hour";
    public static final String DATE_MINUTE = "DateMinute";
    public static final String DATE_HOUR = "DateHour";
    public static final String DATE_RANGE = "DateRange";
    public static final String ENDPOINT_INTEGRITY_STATE = "EndpointIntegrity";

    public SessionHistoryMatcher() {
    }

    /**
     * Stops at the first pair with no matching value, and within a pair at the first value that
     * matches. An empty condition list returns true; a pair with an empty value list returns
     * false. For example, [(User,[5,7]),(Success,[true])] passes a successful session of user 7.
     */
    public static boolean matches(List<Pair<String, List<? extends Object>>> conditionList, SessionHistory session) {
        boolean matchFilter = true;

        Iterator<Pair<String, List<? extends Object>>> pairs = conditionList.iterator();
        Pair<String, List<? extends Object>> pair;
        while (pairs.hasNext() && matchFilter) {
            pair = pairs.next();
            boolean matchCondition = false;
            Iterator values = pair.getObjectB().iterator();
            while (values.hasNext() && !matchCondition) {
                Object value = values.next();
                matchCondition = matches(pair.getObjectA(), session, value);
            }
            matchFilter = matchCondition;
        }
        return matchFilter;
    }

    /**
     * Casts object to the type its key expects: Boolean for Success; Long for User, Apg and Realm;
     * LocationLoginsCountData for Location; Long[] for DateRange; toString for the text keys. A
     * value of the wrong type throws ClassCastException.
     */
    public static boolean matches(String key, SessionHistory session, Object object) {
        if (key.equalsIgnoreCase(SUCCESS)) {
            return (((Boolean) object).booleanValue() == session.getSuccess());
        } else if (key.equalsIgnoreCase(USER)) {
            return (((Long) object).longValue() == session.getUser().getDbid().longValue()) ;
        } else if (key.equalsIgnoreCase(APG)) {
            return (((Long) object).longValue() == session.getAccessPolicyGroup().getDbid().longValue()) ;
        } else if (key.equalsIgnoreCase(REALM)) {
            return (((Long) object).longValue() == session.getRealm().getDbid().longValue()) ;
        } else if (key.equalsIgnoreCase(PROFILE)) {
            return session.getAccessProfileUsed().equalsIgnoreCase(object.toString()) ;
        } else if (key.equalsIgnoreCase(LOCATION)) {
            LocationLoginsCountData location = (LocationLoginsCountData) object;
            // Matches only when the NAS IP is the same. A wired point is then compared with the
            // session port, and a wireless point with the BSSID.
            if (session.getNasIp().equalsIgnoreCase(location.getIpAddress())) {
                return location.getPoint().equalsIgnoreCase(location.isWired() ? session.getPort() : session
                                .getBssid());
            }
            return false;
        } else if (key.equalsIgnoreCase(WLAN)) {
            // Unlike Profile and MAC, WLAN compares with equals, so case matters here.
            return (session.getSssid().equals(object.toString()));
        } else if (key.equalsIgnoreCase(MAC)) {
            return session.getUserMacAddress().equalsIgnoreCase(object.toString());
        } else if (key.equalsIgnoreCase(HOUR)) {
            long time = session.getAccessRequestTime();
            // The hour of the day (0-23) in this machine's time zone, as the SQL hour() gives it.
            Integer hour = java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneId.systemDefault()).getHour();

            // Integer.equals is false for a Long, so the filter value must be an Integer.
            return hour.equals(object);

        } else if (key.equalsIgnoreCase(DATE_MINUTE)) {
            long time = session.getAccessRequestTime();
            // Truncates to the minute start in epoch milliseconds: 125000 minus 125000 % 60000,
            // which is 5000, gives 120000.
            Long dateMinute = time - time % 60000;
            return dateMinute.equals(object);
        } else if (key.equalsIgnoreCase(DATE_HOUR)) {
            long time = session.getAccessRequestTime();
            // Truncates to the hour counted from the epoch, the UTC hour, unlike HOUR: 7265000
            // minus 65000 gives 7200000.
            Long dateHour = time - time % 3600000;
            return dateHour.equals(object);
        } else if (key.equalsIgnoreCase(DATE_RANGE)) {
            long time = session.getAccessRequestTime();
            Long[] dates = (Long[]) object;
            // Both ends are inclusive; dates[0] is the start and dates[1] the end.
            return (time >= dates[0] && time <= dates[1]);
        } else if (key.equalsIgnoreCase(ENDPOINT_INTEGRITY_STATE)) {
            String che = session.getClientHiState();
            if( che != null ) {
                return che.equalsIgnoreCase(object.toString()) ;
            } else {
                return false; 
            }
        }
        // An unknown key matches, so it never narrows the filter.
        return true;
    }
}
