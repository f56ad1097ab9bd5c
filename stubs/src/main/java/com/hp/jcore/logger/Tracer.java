// Stand-in for the host logger's Tracer: writes the messages below its threshold to standard error.
package com.hp.jcore.logger;

public class Tracer
{
    private final String name;
    private final int threshold;

    public Tracer(String name, int threshold)
    {
        this.name = name;
        this.threshold = threshold;
    }

    public int getThreshold()
    {
        return threshold;
    }

    public void trace(int level, String message)
    {
        if (level < threshold)
            System.err.println(name + " [" + level + "] " + message);
    }

    public void stackTrace(int level, String message, Throwable t)
    {
        if (level < threshold)
        {
            trace(level, message);
            t.printStackTrace();
        }
    }

    public void trace1(String message)
    {
        trace(1, message);
    }

    public void trace3(String message)
    {
        trace(3, message);
    }

    public void trace4(String message)
    {
        trace(4, message);
    }

    public void trace8(String message)
    {
        trace(8, message);
    }

    // ---- levels the deployer uses (part 007)

    public void trace2(String message)
    {
        trace(2, message);
    }

    public void trace5(String message)
    {
        trace(5, message);
    }

    public void trace6(String message)
    {
        trace(6, message);
    }
}
