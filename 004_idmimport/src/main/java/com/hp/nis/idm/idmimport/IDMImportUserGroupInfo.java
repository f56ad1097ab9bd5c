/*
 * Serializable record pairing a user name with a group name and a realm name;
 * IDMImportIF.setAddUsersList takes a list of these to mark the group memberships to add.
 */
package com.hp.nis.idm.idmimport;

import java.io.Serializable;

public class IDMImportUserGroupInfo implements Serializable
{
    private String userName;
    private String groupName;
    private String realmName;

    public IDMImportUserGroupInfo(String userName, String groupName, String realmName)
    {
        this.userName = userName;
        this.groupName = groupName;
        this.realmName = realmName;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public String getRealmName()
    {
        return realmName;
    }


}
