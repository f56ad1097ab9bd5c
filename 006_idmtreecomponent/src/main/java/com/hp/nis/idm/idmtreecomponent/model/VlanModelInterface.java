/*
 * The common read view of a VLAN that selection lists, sorting, filtering and lookup code all work
 * against.
 */
package com.hp.nis.idm.idmtreecomponent.model;

public interface VlanModelInterface
{
    public String getVlanName();

    public String getVlanId();

    public String getRegionName();

    public long getDbid();
}
