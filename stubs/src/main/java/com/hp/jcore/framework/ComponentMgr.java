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

    // ---- the server interfaces of the components, and the framework that runs them

    private final Map<String, Object> serverInterfaces = new ConcurrentHashMap<String, Object>();
    private Object framework;
    /** Where a process without the component finds its server interface (the server's RMI registry). */
    public java.util.function.Function<String, Object> remoteLookup;

    public void addServerInterface(String name, Object anInterface)
    {
        serverInterfaces.put(name, anInterface);
    }

    public Object getServerInterface(String name)
    {
        Object found = serverInterfaces.get(name);
        return found != null || remoteLookup == null ? found : remoteLookup.apply(name);
    }

    public void setFramework(Object framework)
    {
        this.framework = framework;
    }

    public Object getFramework()
    {
        return framework;
    }
}
