// Stand-in for the host framework's ServerComponent: the base of a component that the server framework starts.
package com.hp.jcore.framework;

public abstract class ServerComponent
{
    public abstract String getName();

    public void initialize(ComponentInfo info, ComponentMgr manager)
    {
    }
}
