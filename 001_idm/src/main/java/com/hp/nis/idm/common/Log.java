package com.hp.nis.idm.common;

import com.hp.jcore.logger.Tracer;

import java.io.PrintStream;

public class Log
{
    /**
     * Lower numbers are more severe. A level passes only when it is below the tracer threshold,
     * e.g. threshold 6 passes ERR, WARN and INFO (5) but not VERB (7).
     */
    public static final int ERR = 0;
    public static final int WARN = 1;
    public static final int INFO = 5;
    public static final int VERB = 7;
    public static final int DBG = 8;

    private TracerContributor tc;

    public interface TracerContributor
    {
        public Tracer getTracer();
    }

    public Log(TracerContributor tc)
    {
        this.tc = tc;
    }

    /**
     * A null tracer is rejected here. The contributor constructor, by contrast, allows a
     * contributor whose tracer is null, and that selects the console fallback.
     */
    public Log(final Tracer tracer)
    {
        if (tracer == null)
            throw new IllegalArgumentException("The tracer must not be null!");

        this.tc = new TracerContributor()
        {
            public Tracer getTracer()
            {
                return tracer;
            }
        };
    }

    public boolean checkSeverity(int level)
    {
        return null != tc.getTracer() && level < tc.getTracer().getThreshold();
    }

    /**
     * Log the stack trace for the given throwable.
     * If no tracer is available, the message and stack trace go to
     * standard error.
     *
     * @param msg The string to be included in the log with the stack.
     * @param t The throwable to dump a stack trace.
     */
    public void stackTrace(String msg, Throwable t)
    {
        // With no tracer, both the message and the stack trace go to standard error.
        if (null != tc.getTracer())
            tc.getTracer().stackTrace(Log.ERR, msg, t);
        else{
            System.err.println(msg);
            t.printStackTrace();
        }
    }

    public Tracer getTracer()
    {
        return tc.getTracer();
    }

    /**
     * Three outcomes: the message is traced, it is dropped because the tracer filtered the level,
     * or it is printed to the console when no tracer exists. Console output uses printf with no
     * added newline, so fmt needs its own %n.
     */
    public void trc(int severity, String fmt, Object ... args)
    {
        if (checkSeverity(severity))
            tc.getTracer().trace(severity, String.format(fmt, args));
        else if (null == tc.getTracer())  // tracing is not set up
        {
            PrintStream ps = ((severity == Log.ERR) ? System.err : System.out);
            ps.printf(fmt, args);
        }
    }

    public void err(String fmt, Object ... args)
    {
        trc(ERR, fmt, args);
    }

    public void warn(String fmt, Object ... args)
    {
        trc(WARN, fmt, args);
    }

    public void info(String fmt, Object ... args)
    {
        trc(INFO, fmt, args);
    }

    public void verb(String fmt, Object ... args)
    {
        trc(VERB, fmt, args);
    }

    public void dbg(String fmt, Object ... args)
    {
        trc(DBG, fmt, args);
    }
}
