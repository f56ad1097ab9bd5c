/*
 * Pairs a display name with a collection of radius servers, storing the collection as passed
 * rather than copying it; toString returns just the name, so any text rendering of the group shows
 * it.
 */
package com.hp.nis.idm.idmtreecomponent.arc.model;

import com.hp.nis.model.RadiusServer;

import java.util.Collection;

/**
 * An ARC mock radius server group model
 */
public class MockRadiusServerGroup {

    private String name;
    private Collection<RadiusServer> radiusServers;

    public MockRadiusServerGroup(String name, Collection<RadiusServer> radiusServers) {
        this.name = name;
        this.radiusServers = radiusServers;
    }

    public Collection<RadiusServer> getRadiusServers() {
        return radiusServers;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return getName();
    }
}
