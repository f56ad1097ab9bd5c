// Stand-in for the host logger service: hands out tracers by name. Messages below the threshold of the
// tracer's own setting, its property (e.g. EventMgr.Server.ArchivedIDMEvents), else of the setting
// idm.trace.threshold (default 1: none), are written to standard error.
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
        return new FormattedTracer(name == null ? category : name, Integer.getInteger(property, Integer.getInteger("idm.trace.threshold", 1)));
    }
}
