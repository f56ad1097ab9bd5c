// Stand-in for the host framework's ComponentInfo: what the framework tells a component when it starts it.
package com.hp.jcore.framework;

public class ComponentInfo extends com.hp.jcore.util.PropertyDB
{
    public ComponentInfo() { super("ComponentInfo"); }
    public ComponentInfo(String name) { super(name); }
}
