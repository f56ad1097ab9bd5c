// Stand-in for the host's LocalLoggerService: hands out tracers; messages below the level of the setting idm.trace.level (default 2) are written.
package com.hp.jcore.logger;

import com.hp.jcore.framework.ComponentMgr;

public class LocalLoggerService
{
    private static final LocalLoggerService service = new LocalLoggerService();

    public static LocalLoggerService getLocalLoggerService(ComponentMgr mgr)
    {
        return service;
    }

    public Tracer getTracer(String category, String property, String name)
    {
        return new Tracer(name != null ? name : category, Integer.getInteger("idm.trace.level", 2));
    }
}
