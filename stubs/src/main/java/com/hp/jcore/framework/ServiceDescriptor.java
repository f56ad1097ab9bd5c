// Stand-in for the host's ServiceDescriptor: names the server a client framework logs on to (SERVICE_NAME, SERVER_HOST).
package com.hp.jcore.framework;

import java.util.HashMap;
import java.util.Map;

public class ServiceDescriptor
{
    private final Map<String, String> values = new HashMap<String, String>();

    public void setStringValue(String name, String value)
    {
        values.put(name, value);
    }

    public String getStringValue(String name)
    {
        return values.get(name);
    }
}
