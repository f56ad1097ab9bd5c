/*
 * Serializable value object carrying a server name, a filename, a realm, a default flag and a
 * realm-to-Boolean table. The constructor sets all of them and getters expose them.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;
import java.util.Hashtable;

public class GetNewConfigInfo implements Serializable
{
    String m_radiusServer;
    String m_filename;
    String m_realm;
    boolean m_default;
    Hashtable<String, Boolean> m_realms;
    
    public GetNewConfigInfo(String aRadiusServer, String filename, String realm, boolean aDefault, Hashtable<String, Boolean> realms)
    {
        m_radiusServer = aRadiusServer;
        m_filename = filename;
        m_realm = realm;
        m_default = aDefault;
        // The table is stored and returned by reference, so later changes by the caller show
        // through getRealms. Hashtable rejects null keys and values.
        m_realms = realms;
    }
    
    public String getRadiusServer()
    {
        return m_radiusServer;
    }
    
    public String getFilename()
    {
        return m_filename;
    }
    
    public String getRealm()
    {
        return m_realm;
    }
    
    public boolean getIsDefault()
    {
        return m_default;
    }
    
    public Hashtable<String, Boolean> getRealms()
    {
        return m_realms;
    }
}
