// Stand-in for the host model class AccessControlEntry, kept in the store as table accesscontrolentrytable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

/**
 * Holds one access control entry as plain fields: its network resource, allow and logging flags,
 * owning list, priority and command text.
 */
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

    // ---- fields and finders of the deployer (part 007)

    private AccessControlList accessControlList;
    private int priority;

    public AccessControlList getAccessControlList() { return accessControlList; }
    public void setAccessControlList(AccessControlList accessControlList) { this.accessControlList = accessControlList; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }


    private String cliCommand;
    public String getCliCommand() { return cliCommand; }
    public void setCliCommand(String cliCommand) { this.cliCommand = cliCommand; }
}
