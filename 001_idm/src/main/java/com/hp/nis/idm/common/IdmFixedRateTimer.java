package com.hp.nis.idm.common;

import java.util.Date;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A 'cron' like timer which fires on a regular schedule.
 */
public class IdmFixedRateTimer extends Observable 
{
    /**
     * These statics are not final. MINUTE, HOUR and DAY are computed once at class load, so
     * reassigning SECOND later does not update them.
     */
    public static long SECOND = 1000;
    public static long MINUTE = 60 * SECOND;
    public static long HOUR = 60 * MINUTE;
    public static long DAY = 24 * HOUR;

    private Timer timer;
    private Notifier notifier;
    private long period;
    /** Determines if the timer should fire on schedule or when scheduled.
     * <p>
     *  When one calls <code>start</code> the timer will be started on the hour
     *  or second.  ie If time is 20:31:15 and the period is one day then when
     *  flag is true the timer will start firing at 00:00:00 on the next day.
     * <p>
     * If the period is one minute and when is 00:32:15 the first event will be
     * scheduled for 00:33:00 the next minute.
     * <p>
     * If when is false the events will be scheduled relative to now.
     * <p>
     * If time when is 20:31:15, the period is one day then the first event 
     * will be scheduled for 20:31:15 the next day.
     *<p>
     * If the period is one minute and when is 00:32:15 then the first event
     * will be scheduled for 00:33:15.
     */
    public boolean matchTime = true; //fires on the minute

    public IdmFixedRateTimer(long aPeriod)
    {
        period = aPeriod;
        // Daemon timer thread, so a pending schedule does not keep the JVM alive.
        timer = new Timer(true);
    }

    public IdmFixedRateTimer(long aPeriod, boolean doMatch)
    {
        this(aPeriod);
        matchTime = doMatch;
    }

    public void stop()
    {
        if (notifier != null)
            notifier.cancel();
    }

    public void start()
    {
        // Cancels any earlier notifier first. Calling start twice therefore does not make two
        // tasks fire on the shared Timer.
        stop();

        notifier = new Notifier();
        long when = System.currentTimeMillis();
        if (matchTime)
        {
            // Rounds down to a multiple of period in epoch milliseconds; one period is added below.
            // E.g. now 125000 with period 60000 gives 120000, then 180000. Boundaries are counted
            // from the epoch in UTC, so DAY fires at UTC midnight. Period must be positive, since
            // zero makes % throw.
            when -= when % period;
        }
        when += period;

        timer.scheduleAtFixedRate(notifier, new Date(when), period);
    }

    private class Notifier extends TimerTask 
    {
        /**
         * Runs on the timer thread. setChanged is required, or notifyObservers does nothing.
         */
        public void run() 
        {
            setChanged();
            notifyObservers();
        }
    }
}
