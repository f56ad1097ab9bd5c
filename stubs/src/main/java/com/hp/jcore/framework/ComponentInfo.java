// Stand-in for the host framework's ComponentInfo: what the framework tells a component when it starts it.
package com.hp.jcore.framework;

public class ComponentInfo extends com.hp.jcore.util.PropertyDB
{
    // ---- the settings of the component's entry in the .ccp file

    private final com.hp.jcore.util.PropertyDB entry;

    public ComponentInfo()
    {
        this(new com.hp.jcore.util.PropertyDB("component"));
    }

    public ComponentInfo(com.hp.jcore.util.PropertyDB entry)
    {
        super(entry.getName());
        this.entry = entry;
    }

    public String getString(String section, String key)
    {
        return entry.getString(section, key, null);
    }

    public com.hp.jcore.util.PropertyDB getSubkeyDB(String name)
    {
        return entry.getSubkeyDB(name);
    }

    public int getInteger(String section, String key, int defaultValue)
    {
        return entry.getInteger(section, key, defaultValue);
    }

    // ---- as a PropertyDB, the component's settings are those of its entry
    public com.hp.jcore.util.PropertyDB addSubkey(com.hp.jcore.util.PropertyDB subkey) { return entry.addSubkey(subkey); }
    public void store(boolean flush) throws java.io.IOException { entry.store(flush); }
}
