/*
 * Extends FieldLoginsCountData with a point string, handing the IP address and count to the
 * superclass.
 */
package com.hp.nis.idm.common.chartModel;

public class TopLocationData extends FieldLoginsCountData {

    private String point;

    public TopLocationData(String ipAddress, String point, Integer count) {
        super(ipAddress, count);
        this.point = point;
    }

    public String getPoint() {
        return point;
    }

}
