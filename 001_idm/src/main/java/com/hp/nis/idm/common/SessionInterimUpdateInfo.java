/*
 * Carries one RADIUS session's interim statistics to IDM agents as public fields. toString renders
 * them as a multi-line text block, with CallingStationID supplying the MAC and IP lines from the
 * calling station id.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * This class provides information to IDM agents about a single RADIUS session interim statistics update.
 */
public class SessionInterimUpdateInfo extends IDMAgentEventInfo implements Serializable {

    public String userName;
    public String realm;
    public String radiusServerIP;
    public String nasIP;
    public String port;
    public String callingStationID;
    public String sessionID;
    
    /**
     * The octet counters are int fields read as unsigned 32-bit values when printed.
     */
    public int inputOctets;
    public int outputOctets;
    public int inputPackets;
    public int outputPackets;
    public int interimInterval;
    public String bssid;
    public String ssid;

    @Override
    public String toString() {
        // A null MAC or IP prints as Unknown, and a null bssid or ssid prints as None.
        CallingStationID csid = new CallingStationID(callingStationID);
        // The octet counts are masked with 0xFFFFFFFFL, so an int of -2 prints as 4294967294.
        // Packet counts and the interim interval print as signed ints. Unlike the other lines, the
        // BSSID and SSID lines use "=" rather than " : ".
        String imsg =  ("\n Username : " + userName + ",\n" +
                " Realm : " + realm + ",\n" +
                " RADIUS server IP : " + radiusServerIP + ",\n" +
                " Calling Station ID : " + callingStationID + ",\n" +
                " MAC Address : " + (csid.getMacAddress()==null?"Unknown":csid.getMacAddress()) + ",\n" +
                " IP Address : " + (csid.getIPAddress()==null?"Unknown":csid.getIPAddress()) + ",\n" +
                " NAS IP : " + nasIP + ",\n" +
                " NAS port : " + port + ", \n" +
                " BSSID=" + ((bssid == null) ? "None" : bssid) + ", \n" +
                " SSID=" + ((ssid == null) ? "None" : ssid) + ",\n" +
                " Session ID : " + sessionID + ",\n" +
                " Input octects : " + (inputOctets & 0xFFFFFFFFL)+ ",\n" +
                " Output octects : " + (outputOctets & 0xFFFFFFFFL)+ ",\n" +
                " Interim interval : " + interimInterval + ",\n" +
                " Input packets : " + inputPackets + ",\n" +
                " Output packets : " + outputPackets);
        return imsg;
    }
}
