// Stand-in for the host model class Device, kept in the store as table devicetable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Device extends CoreDevice
{
    private String sysOID;

    public String getSysOID() { return sysOID; }
    public void setSysOID(String sysOID) { this.sysOID = sysOID; }
    private String productName;
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
}
