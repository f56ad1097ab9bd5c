/*
 * Carries one started RADIUS session's details to IDM agents as public fields. toString renders
 * them as text headed by the start time, with CallingStationID supplying the MAC and IP lines.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;
import java.util.Date;

/**
 * This class provides information to IDM agents about a single RADIUS session starting.
 */
public class SessionStartInfo extends IDMAgentEventInfo implements Serializable {

    public String userName;
    public String realm;
    public String sessionID;
    public String callingStationID;
    public String nasIP;
    public String port;
    public String radiusServerIP;
    public String bssid;
    public String ssid;
    public String eiState;
    /**
     * Milliseconds since the epoch, as new Date(long) expects; toString prints it in the default
     * time zone.
     */
    public long sessionStartTime;
    
    @Override
    public String toString() {
        // A null state shows as Unknown and "-1" as a fixed message; other values print unchanged.
        String ei = eiState==null?"Unknown":eiState;
        if(ei.equals("-1")) ei = "Unable to retrieve value";
        CallingStationID csid = new CallingStationID(callingStationID);
        // A null MAC or IP prints as Unknown, and a null bssid or ssid prints as None. Other null
        // fields print as "null".
        String imsg =  ("\nSession Start Time : " + new Date(sessionStartTime) +
                "\n Username : "+userName+",\n" +
                " Realm : "+realm+",\n" +
                " RADIUS server IP : " + radiusServerIP + ",\n" +
                " Calling Station ID : " + callingStationID + ",\n" +
                " MAC Address : " + (csid.getMacAddress()==null?"Unknown":csid.getMacAddress()) + ",\n" +
                " IP Address : " + (csid.getIPAddress()==null?"Unknown":csid.getIPAddress()) + ",\n" +
                " NAS IP : " + nasIP +",\n"+
                " NAS port : " + port +", \n"+
                " BSSID: " +((bssid == null) ? "None" : bssid)+", \n"+
                " SSID : " +((ssid == null) ? "None" : ssid)+",\n"+
                " sessionID : "+sessionID +",\n"+
                " Endpoint Integrity state: "+ ei);
        return imsg;
    }
}
