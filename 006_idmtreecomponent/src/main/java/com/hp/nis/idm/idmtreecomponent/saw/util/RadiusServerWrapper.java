/*
 * Pairs one RADIUS server with the client wrappers collected for it, plus a retrieval flag and an
 * optional client manager. RadiusServerConfigurator reads the server and this client list when it
 * is built. getRadiusClients hands out the same ArrayList that addRadiusClient fills, not a copy,
 * so holders of the list see clients added later.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.util.RadiusClientManager;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.Resource;

import java.util.ArrayList;

/**
 *
 * Radius Server representation
 * 
 */
public class RadiusServerWrapper {

	/* Localization variables */
	static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.ApplicationStep");

	private RadiusServer radiusServer;
	private RadiusClientManager radiusClientManager;

	private ArrayList<RadiusClientWrapper> radiusClients;
	@SuppressWarnings("unused")
	private Saw saw;

	/**
	 * False until setSuccessfullyRetrieved is called.
	 */
	private boolean successfullyRetrieved;

	/**
	 * Constructor (Radius Server, Saw)
	 * 
	 * @param radiusServer
	 * @param saw
	 */
	public RadiusServerWrapper(RadiusServer radiusServer, Saw saw) {
		this.radiusServer = radiusServer;
		this.radiusClients = new ArrayList<RadiusClientWrapper>();
		// Stays null until setRadiusClientManager is called, so callers of the getter must handle
		// null.
		this.radiusClientManager = null;
		this.saw = saw;
	}

	public ArrayList<RadiusClientWrapper> getRadiusClients() {
		return radiusClients;
	}

	public RadiusServer getRadiusServer() {
		return radiusServer;
	}

	public void setSuccessfullyRetrieved(boolean status) {
		successfullyRetrieved = status;
	}

	public boolean isSuccessfullyRetrieved() {
		return successfullyRetrieved;
	}

	public void addRadiusClient(RadiusClientWrapper radiusClient) {
		this.radiusClients.add(radiusClient);
	}

	public RadiusClientManager getRadiusClientManager() {
		return radiusClientManager;
	}

	public void setRadiusClientManager(RadiusClientManager radiusClientManager) {
		this.radiusClientManager = radiusClientManager;
	}
}
