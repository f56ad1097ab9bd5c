/*
 * Adapts a Vlan to VlanModelInterface by delegating every call to the wrapped object, so each
 * getter reads the Vlan's current values.
 */
package com.hp.nis.idm.idmtreecomponent.model;

import com.hp.nis.model.Vlan;

public class VlanModel 
    implements VlanModelInterface
{
    private final Vlan vlan;

    /**
     * No null check; a null Vlan fails on the first getter call.
     */
    public VlanModel(Vlan v)
    {
        this.vlan = v;
    }

    public String getVlanName()
    {
        return this.vlan.getName();
    }

    public String getVlanId()
    {
        return this.vlan.getVid();
    }

    public String getRegionName()
    {
        return this.vlan.getRegion().getName();
    }

    public long getDbid()
    {
        return this.vlan.getDbid().longValue();
    }
}
