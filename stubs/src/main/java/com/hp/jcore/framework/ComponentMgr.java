// Stand-in for the host framework's ComponentMgr: finds the interfaces that components and services registered by name.
package com.hp.jcore.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentMgr
{
    private final Map<String, Object> interfaces = new ConcurrentHashMap<String, Object>();

    public void addInterface(String name, Object anInterface)
    {
        interfaces.put(name, anInterface);
    }

    public Object getInterface(String name)
    {
        return interfaces.get(name);
    }
}
