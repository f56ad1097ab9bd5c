/*
 * Serializable user-name and realm-name pair; IDMImportIF.setRemoveUsersList takes a list of these
 * to mark the users to remove.
 */
package com.hp.nis.idm.idmimport;

import java.io.Serializable;

public class IDMImportUserRealmInfo implements Serializable
{
    private String userName;
    private String realmName;

    public IDMImportUserRealmInfo(String userName, String realmName)
    {
        this.userName = userName;
        this.realmName = realmName;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getRealmName()
    {
        return realmName;
    }


}
