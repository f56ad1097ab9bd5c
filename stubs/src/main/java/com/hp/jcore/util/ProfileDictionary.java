// Stand-in for the host's com.hp.jcore.util.ProfileDictionary: the start settings of a client
// program (component list, tracing, flags) by name.
package com.hp.jcore.util;

import java.util.HashMap;
import java.util.Map;

public class ProfileDictionary {
    private final Map<String, String> m_values = new HashMap<String, String>();

    public void setStringValue(String name, String value) {
        m_values.put(name, value);
    }

    public String getStringValue(String name) {
        return m_values.get(name);
    }

    public String getStringValue(String name, String def) {
        String v = m_values.get(name);
        return v == null ? def : v;
    }

    public void setBooleanValue(String name, boolean value) {
        m_values.put(name, Boolean.toString(value));
    }
}
