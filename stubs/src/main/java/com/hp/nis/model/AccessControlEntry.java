// Stand-in for the host model class AccessControlEntry, kept in the store as table accesscontrolentrytable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class AccessControlEntry extends StorableObject
{
    private NetworkResource networkResource;
    private boolean isAllowAccess;
    private boolean isLogging;

    public NetworkResource getNetworkResource() { return networkResource; }
    public void setNetworkResource(NetworkResource networkResource) { this.networkResource = networkResource; }
    public boolean getIsAllowAccess() { return isAllowAccess; }
    public void setIsAllowAccess(boolean isAllowAccess) { this.isAllowAccess = isAllowAccess; }
    public boolean getIsLogging() { return isLogging; }
    public void setIsLogging(boolean isLogging) { this.isLogging = isLogging; }
}
