// Stand-in for the host's com.hp.jcore.framework.ServiceDescriptor: which server a client program
// logs on to (SERVICE_NAME, SERVER_HOST).
package com.hp.jcore.framework;

import java.util.HashMap;
import java.util.Map;

public class ServiceDescriptor {
    private final Map<String, String> m_values = new HashMap<String, String>();

    public void setStringValue(String name, String value) {
        m_values.put(name, value);
    }

    public String getStringValue(String name) {
        return m_values.get(name);
    }
}
