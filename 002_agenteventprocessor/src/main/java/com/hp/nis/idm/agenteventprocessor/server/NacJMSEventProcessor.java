/*
 * Listens for transport messages and passes each one whose data long equals 1 to a new
 * NacJMSEventBean, which parses the payload and updates sessions; all other messages are dropped.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.nis.tornado.txport.Msg;
import com.hp.nis.tornado.txport.MsgListener;

public class NacJMSEventProcessor implements MsgListener {
	
	NacEventLogger m_loggerShim = null;
	
	public NacJMSEventProcessor() {
		NacEventLogger.safeTrace("Starting NAC JMS Event Processor on the server");
	}
	
	/**
	 * Hands messages whose data long is 1 to a NacJMSEventBean for processing.
	 */
	public void processMsg(Msg event) {
		if (event.getDataLong() == 1) {
			NacJMSEventBean nacJMSEventBean = new NacJMSEventBean();
			nacJMSEventBean.processEvent(event);
		}
	}
	
	
}
