// Stand-in for the host's ProfileDictionary: the named start-up settings of a framework (COMPONENT_DB, NO_UPDATE, ...).
package com.hp.jcore.util;

import java.util.HashMap;
import java.util.Map;

public class ProfileDictionary
{
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void setBooleanValue(String name, boolean value)
    {
        values.put(name, value);
    }

    public void setStringValue(String name, String value)
    {
        values.put(name, value);
    }

    public String getStringValue(String name)
    {
        return (String) values.get(name);
    }
}
