// Stand-in for the host framework's ServerComponent: the base of a component that the server framework starts.
package com.hp.jcore.framework;

public abstract class ServerComponent
{
    public abstract String getName();

    public void initialize(ComponentInfo info, ComponentMgr manager)
    {
    }

    /** The remote object that the framework serves to other processes under getName(); none by default. */
    public java.rmi.Remote getServerInterface()
    {
        return null;
    }

    public void shutdown()
    {
    }
}
