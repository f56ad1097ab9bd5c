/*
 * Serializable record of a login count for one point on a device, identified by IP address. Its
 * type code is compared against the WIRED and WIRELESS constants by isWired and isWireless.
 */
package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

public class LocationLoginsCountData implements Serializable {

    public static final int WIRED = 0;
    public static final int WIRELESS = 1;

    private Integer type;
    private String ipAddress;
    private String point;
    private Integer count;

    public LocationLoginsCountData(Integer type,
                                   String ipAddress,
                                   String point,
                                   Integer count) {
        this.type = type;
        this.ipAddress = ipAddress;
        this.point = point;
        this.count = count;
    }

    public Integer getType() {
        return type;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPoint() {
        return point;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Unboxes type before comparing it with 0, so a null type throws NullPointerException. A type
     * other than 0 or 1 makes both isWired and isWireless false.
     */
    public boolean isWired() {
        return getType() == WIRED;
    }

    public boolean isWireless() {
        return getType() == WIRELESS;
    }
}
