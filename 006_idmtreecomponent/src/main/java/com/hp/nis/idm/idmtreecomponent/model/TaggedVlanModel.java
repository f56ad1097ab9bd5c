/*
 * An immutable VLAN view built from a TaggedVlan: the constructor copies the database id, the
 * region name, the VLAN id, the name and the discovered VLAN's id once. Later changes to the
 * source object are therefore not reflected.
 */
package com.hp.nis.idm.idmtreecomponent.model;

import com.hp.nis.model.TaggedVlan;

public class TaggedVlanModel
    implements VlanModelInterface
{
    private final long dbid;

    private final String regionName;

    private final String vid;

    private final String name;

    private final long discoveredVlanID;

    public TaggedVlanModel(TaggedVlan tv)
    {
        // Both the TaggedVlan and its discovered VLAN must be non-null with non-null Dbids, or
        // construction throws.
        this.dbid = tv.getDbid().longValue();
        this.regionName = tv.getDiscoveredVlan().getRegion().getName();
        // The numeric vid is turned into a string so it matches the string ids compared in
        // VlanUtils.
        this.vid = Integer.toString(tv.getVid());
        this.name = tv.getName();
        this.discoveredVlanID = tv.getDiscoveredVlan().getDbid().longValue();
    }
    
    public long getDbid()
    {
        return this.dbid;
    }

    public String getRegionName()
    {
        return this.regionName;
    }

    public String getVlanId()
    {
        return this.vid;
    }

    public String getVlanName()
    {
        return this.name;
    }

    public long getDiscoveredVlanID()
    {
        return this.discoveredVlanID;
    }
}
