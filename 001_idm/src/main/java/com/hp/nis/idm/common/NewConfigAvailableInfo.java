/*
 * Serializable holder for one filename string, set at construction and returned by getFilename.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

public class NewConfigAvailableInfo implements Serializable
{
    String m_filename;

    public NewConfigAvailableInfo(String filename)
    {
        m_filename = filename;
    }

    public String getFilename()
    {
        return m_filename;
    }
}
