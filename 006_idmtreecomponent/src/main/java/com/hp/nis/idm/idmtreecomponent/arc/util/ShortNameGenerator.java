/*
 * Produces a short name not yet used by any RADIUS client on the given server by appending a
 * numeric suffix.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.util.RadiusClientManager;
import com.hp.nis.model.RadiusServer;

public class ShortNameGenerator {

    private RadiusClientManager radiusClientManager;

    public ShortNameGenerator(RadiusClientManager radiusClientManager) {
        this.radiusClientManager = radiusClientManager;
    }

    public String getValidShortName(RadiusServer radiusServer, String baseName) {
        String shortName = baseName;

        // Suffixes start at 2 and each candidate is built from baseName. If "gw" and "gw_2" are
        // taken, "gw_3" is returned. The loop has no upper bound.
        int i = 2;
        while(radiusClientManager.containsRadiusClientByName(radiusServer, shortName)) {
            shortName = new StringBuilder(baseName).append("_").append(i++).toString();
        }

        return shortName;
    }

}
