package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.logger.Tracer;

/**
 *	A simple class to handle logging
 */
public class NacEventLogger {

	/** ************************** CLASS FIELDS *******************************/
	
	// for tracing
	private static Tracer m_tracer = null;
	
	// singleton pattern: only allow one instance of this class
	private static NacEventLogger single = null;
	
	/** *************************** CONSTRUCTORS ****************************/
	private NacEventLogger(Tracer t) {
		// The tracer is static and shared by all the static safeTrace methods.
		NacEventLogger.m_tracer = t;
	}
	
	/** *************************** METHODS *********************************/

	/** Basic singleton access method
	 * @param t
	 * @return
	 */
	public static NacEventLogger getInstance(Tracer t) {
		// Only the first call creates the instance and sets the tracer. A tracer passed on later
		// calls has no effect.
		if(single == null)
			single = new NacEventLogger(t);
		return NacEventLogger.single;
	}
	
	/**
	 * Wrapper for trace
	 * @param msg
	 */
	public static void safeTrace(String msg) {
		// Defaults to severity 1.
		safeTrace(1,msg);
	}
	
	/** Wrapper for trace, prints exception to command line
	 * 
	 * @param e
	 * @param msg
	 */
	public static void safeTrace(Exception e, String msg) {
		safeTrace(msg);
		e.printStackTrace();
	}
	
	/**
	 * Falls back to standard output until a tracer has been set through getInstance.
	 */
	public static void safeTrace(int severity, String msg) {
		if(NacEventLogger.m_tracer != null)
			NacEventLogger.m_tracer.trace(severity,msg);
		else
			System.out.println(msg);
	}
}
