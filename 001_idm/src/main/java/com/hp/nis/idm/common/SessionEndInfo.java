/*
 * Carries one ended RADIUS session's details to IDM agents as public fields. toString renders them
 * as a multi-line, comma-separated block. CallingStationID parses the calling station id to supply
 * the MAC and IP lines, and RadiusSessionTerminationCausesConsts turns the numeric terminate cause
 * into a name.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;
import java.util.Date;

/**
 * This class provides information to IDM agents about a single RADIUS session ending.
 */
public class SessionEndInfo extends IDMAgentEventInfo implements Serializable {

    public String userName;
    public String realm;
    public String radiusServerIP;
    public String nasIP;
    public String port;
    public String callingStationID;
    public String sessionID;
    public int terminateCause;
    public String terminateDetail;
    /**
     * Octet counters are stored as int and read as unsigned 32-bit values when printed.
     */
    public int inputOctets;
    public int outputOctets;
    public int inputPackets;
    public int outputPackets;
    public int sessionTime;
    public Date sessionEndTime;
    public String bssid;
    public String ssid;   
    public String eiState;

    @Override
    public String toString() {
        // A null state prints as Unknown and the value "-1" as a fixed message; any other state
        // prints as stored.
        String ei = eiState==null?"Unknown":eiState;
        if(ei.equals("-1")) ei = "Unable to retrieve value";
        // A null MAC or IP from the parsed id prints as Unknown, and a null bssid or ssid prints
        // as None. Other null fields print as "null".
        CallingStationID csid = new CallingStationID(callingStationID);
        // The octet counts are masked with 0xFFFFFFFFL, so an int of -1 prints as 4294967295.
        // Packets and session time print signed. sessionEndTime and terminateDetail are left out
        // of the text.
        String imsg =  ("\n Username : " + userName + ",\n" +
                " Realm : " + realm + ",\n" +
                " RADIUS server IP : " + radiusServerIP + ",\n" +
                " Calling Station ID : " + callingStationID + ",\n" +
                " MAC Address : " + (csid.getMacAddress()==null?"Unknown":csid.getMacAddress()) + ",\n" +
                " IP Address : " + (csid.getIPAddress()==null?"Unknown":csid.getIPAddress()) + ",\n" +
                " NAS IP : " + nasIP + ",\n" +
                " NAS port : " + port + ", \n" +
                " BSSID : " + ((bssid == null) ? "None" : bssid) + ", \n" +
                " SSID : " + ((ssid == null) ? "None" : ssid) + ",\n" +
                " Session ID : " + sessionID + ",\n" +
                " Endpoint Integrity state: " + ei + ",\n" +
                " Input octects : " + (inputOctets & 0xFFFFFFFFL)+ ",\n" +
                " Output octects : " + (outputOctets & 0xFFFFFFFFL)+ ",\n" +
                " Session Time : " + sessionTime + ",\n" +
                " Input packets : " + inputPackets + ",\n" +
                " Output packets : " + outputPackets + ",\n" +
                " Terminate cause : " + RadiusSessionTerminationCausesConsts.getName(terminateCause));
        return imsg;
    }
}
