/*
 * Serializable holder of a group name, its realm name and a flag for whether the group exists in
 * IDM, set once in the constructor and read through getters; IDMImportIF.setAddGroupsList takes a
 * list of these.
 */
package com.hp.nis.idm.idmimport;

import java.io.Serializable;

public class IDMImportGroupInfo implements Serializable
{
    private String m_groupName;
    private boolean m_bIsExistInIDM;
    private String m_realmName;

    public IDMImportGroupInfo(String groupName, String realmName, boolean existInIDM)
    {
        m_groupName = groupName;
        m_bIsExistInIDM = existInIDM;
        m_realmName = realmName;
    }

    
    public String getName()
    {
        return m_groupName;
    }

    
    public String getRealmName()
    {
        return m_realmName;
    }

    public boolean isExistInIDM()
    {
        return m_bIsExistInIDM;
    }


}
