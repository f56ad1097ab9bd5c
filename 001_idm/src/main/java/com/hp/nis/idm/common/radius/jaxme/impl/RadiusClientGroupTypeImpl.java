/*
 * Holds the radius client list in an ArrayList created with each instance. Builders and the
 * unmarshal handler add to it directly.
 */
package com.hp.nis.idm.common.radius.jaxme.impl;

import com.hp.nis.idm.common.radius.jaxme.RadiusClientGroupType;

import java.util.ArrayList;
import java.util.List;

/**
 * Implimentation
 */
public class RadiusClientGroupTypeImpl implements RadiusClientGroupType {
	
    /** param: list */
    private List _radiusClient = new ArrayList();

    /**
     * gen get
     * @return
     */
    public List getRadiusClient() {
        // Returns the live list, not a copy.
        return this._radiusClient;
    }
}
