package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * This class holds the IDM agent's IP address.
 * It is sent by an IDM agent asking the IDM Server to provide
 * a new configuration for that agent.
 */

public class RequestNewConfigInfo implements Serializable {
    /**
     * The constructor always replaces the empty default with its argument, which is stored as
     * given, null included.
     */
    String m_ipAddress = "";
    public RequestNewConfigInfo(String ipAddress) {
        m_ipAddress = ipAddress;
    }

    /**
     * Get the IP address
     * @return java.lang.String this IDM agent's IP address.
     */
    public String getIpAddress() {
        return m_ipAddress;
    }
}
