// Stand-in for the host logger's FormattedTracer: a tracer whose lines carry the time.
package com.hp.jcore.logger;

public class FormattedTracer extends Tracer
{
    public FormattedTracer(String name, int threshold)
    {
        super(name, threshold);
    }

    public void trace(int level, String message)
    {
        super.trace(level, new java.util.Date() + " " + message);
    }
}
