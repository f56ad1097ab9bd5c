/*
 * Timer task that, on each run, creates one active session with a mock data generator and closes
 * its repository. It prints any exception's stack trace instead of letting it end the Timer's
 * thread.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import java.util.TimerTask;

public class UserLogger extends TimerTask
{

	@Override
	public void run()
	{
	    try
        {
	        System.out.println("----------------- Logging users");
            IdmMockDataGenerator igd = new IdmMockDataGenerator(
                    false, true);
            igd.createActiveSessions(1);
            igd.closeRepository();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    
	}

}
