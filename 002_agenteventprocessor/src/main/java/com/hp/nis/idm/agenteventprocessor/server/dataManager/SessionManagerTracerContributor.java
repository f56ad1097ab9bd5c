/*
 * Supplies the common Log facility, through its TracerContributor interface, with the tracer that
 * SessionManagerComponent returns on each call.
 */
package com.hp.nis.idm.agenteventprocessor.server.dataManager;

import com.hp.jcore.logger.Tracer;
import com.hp.nis.idm.agenteventprocessor.server.SessionManagerComponent;
import com.hp.nis.idm.common.Log;

public class SessionManagerTracerContributor implements Log.TracerContributor {
	public Tracer getTracer() {
		return SessionManagerComponent.getTracer();
	}
}
