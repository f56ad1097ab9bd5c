// Stand-in for the host model class Device, kept in the store as table devicetable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Device extends StorableObject
{
    private String sysOID;

    public String getSysOID() { return sysOID; }
    public void setSysOID(String sysOID) { this.sysOID = sysOID; }
}
