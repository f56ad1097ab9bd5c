/*
 * Collects, for one wrapped RadiusServer, the radius client elements built for ARC radius clients,
 * keeping an ordered list, a per-client map and a sublist flagged for removal. Adding and removing
 * keep all three in step, and the getters hand out copies so callers cannot alter them. Equality
 * and hash follow the wrapped server, so wrappers of equal servers collapse in sets and maps.
 */
package com.hp.nis.idm.idmtreecomponent.arc.model;

import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.model.RadiusServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ARC radius server model
 */
public class ArcRadiusServer {

    private RadiusServer radiusServer;
    private List<RadiusClientElement> radiusClients;
    private List<RadiusClientElement> radiusClientsToRemove;
    /**
     * Holds one element per client, so removal can find the element a client contributed; a second
     * add for the same client replaces the entry here while both lists keep every element added.
     */
    private Map<ArcRadiusClient, RadiusClientElement> radiusClientsMap;

    public ArcRadiusServer(RadiusServer radiusServer) {
        this.radiusServer = radiusServer;
        this.radiusClients = new ArrayList<RadiusClientElement>();
        this.radiusClientsToRemove = new ArrayList<RadiusClientElement>();
        this.radiusClientsMap = new HashMap<ArcRadiusClient, RadiusClientElement>();
    }

    public RadiusServer getRadiusServer() {
        return radiusServer;
    }

    /**
     * Call only after the client's operation for this server is chosen, because the update check
     * happens once here; a later setOperationForDuplicate call does not move the element into or
     * out of the removal list.
     */
    public void addRadiusClient(ArcRadiusClient arcRadiusClient, RadiusClientElement radiusClientElement) {
        radiusClients.add(radiusClientElement);
        radiusClientsMap.put(arcRadiusClient, radiusClientElement);
        //Clients set for update are flagged for removal
        if (arcRadiusClient.getOperationForDuplicate(radiusServer) == ArcRadiusClient.UPDATE_OPERATION) {
            radiusClientsToRemove.add(radiusClientElement);
        }
    }

    public void removeRadiusClient(ArcRadiusClient arcRadiusClient) {
        // For a client that was never added, the map gives null, and the two list removals then
        // change nothing unless a null element was stored.
        RadiusClientElement radiusClientElement = radiusClientsMap.remove(arcRadiusClient);
        radiusClients.remove(radiusClientElement);
        radiusClientsToRemove.remove(radiusClientElement);
    }

    public List<RadiusClientElement> getRadiusClients() {
        return new ArrayList<RadiusClientElement>(radiusClients);
    }

    public int getRadiusClientsCount() {
        return radiusClients.size();
    }

    public List<RadiusClientElement> getRadiusClientsToRemove() {
        return new ArrayList<RadiusClientElement>(radiusClientsToRemove);
    }

    public Map<ArcRadiusClient, RadiusClientElement> getRadiusClientsMap() {
        return new HashMap<ArcRadiusClient, RadiusClientElement>(radiusClientsMap);
    }

    public void cleanRadiusClients() {
        radiusClients.clear();
        radiusClientsToRemove.clear();
        radiusClientsMap.clear();
    }

    public boolean equals(Object object) {
        boolean equals = false;
        if (object instanceof ArcRadiusServer) {
            ArcRadiusServer arcRadiusServer = (ArcRadiusServer) object;
            equals = getRadiusServer().equals(arcRadiusServer.getRadiusServer());
        }
        return equals;
    }

    public int hashCode() {
        return radiusServer.hashCode();
    }
}
