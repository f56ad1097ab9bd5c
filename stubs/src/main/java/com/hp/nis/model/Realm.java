// Stand-in for the host model class Realm, kept in the store as table realmtable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class Realm extends StorableObject
{
    private String name;
    private boolean isDefault;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean getIsDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }

    public StorableList<AccessPolicyGroup> getAccessPolicyGroups()
    {
        return loadWhere(AccessPolicyGroup.class, "realmId = ?", getDbid().longValue());
    }

    /** The servers whose realm list holds this realm. */
    public StorableList<RadiusServer> getRadiusServers()
    {
        return loadWhere(RadiusServer.class, "radiusServerId in (select radiusServerId from radiusservertable2realmtable where realmId = ?)", getDbid().longValue());
    }
}
