// Stand-in for the host model class DeviceSecurityInfo, kept in the store as table devicesecurityinfotable:
// the RADIUS servers set on a device (by the access-manager stand-in), with their secrets.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class DeviceSecurityInfo extends StorableObject
{
    private String radiusServerIp1;
    private String radiusServerIp2;
    private String radiusServerIp3;
    private String radiusKey1;
    private String radiusKey2;
    private String radiusKey3;

    public String getRadiusServerIp1() { return radiusServerIp1; }
    public void setRadiusServerIp1(String radiusServerIp1) { this.radiusServerIp1 = radiusServerIp1; }
    public String getRadiusServerIp2() { return radiusServerIp2; }
    public void setRadiusServerIp2(String radiusServerIp2) { this.radiusServerIp2 = radiusServerIp2; }
    public String getRadiusServerIp3() { return radiusServerIp3; }
    public void setRadiusServerIp3(String radiusServerIp3) { this.radiusServerIp3 = radiusServerIp3; }
    public String getRadiusKey1() { return radiusKey1; }
    public void setRadiusKey1(String radiusKey1) { this.radiusKey1 = radiusKey1; }
    public String getRadiusKey2() { return radiusKey2; }
    public void setRadiusKey2(String radiusKey2) { this.radiusKey2 = radiusKey2; }
    public String getRadiusKey3() { return radiusKey3; }
    public void setRadiusKey3(String radiusKey3) { this.radiusKey3 = radiusKey3; }

}
