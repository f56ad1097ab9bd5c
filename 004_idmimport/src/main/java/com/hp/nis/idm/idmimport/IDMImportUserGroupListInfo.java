package com.hp.nis.idm.idmimport;

import java.io.Serializable;
import java.util.List;

/**
 * One user to add in a realm with every group of the directory it belongs to, as sent in the
 * IDMImportServer_AddUser events.
 */
public class IDMImportUserGroupListInfo implements Serializable
{
    private String userName;
    private List<String> groupList;

    public IDMImportUserGroupListInfo(String userName, List<String> groupList)
    {
        this.userName = userName;
        this.groupList = groupList;
    }

    public String getUserName()
    {
        return userName;
    }

    public List<String> getGroupList()
    {
        return groupList;
    }


}
