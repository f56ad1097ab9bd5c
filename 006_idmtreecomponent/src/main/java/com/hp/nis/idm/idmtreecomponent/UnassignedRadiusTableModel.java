/*
 * Adds nothing to RadiusServerTableModel; it gives the unassigned group its own model type.
 */
package com.hp.nis.idm.idmtreecomponent;

import java.util.Collection;

public class UnassignedRadiusTableModel extends RadiusServerTableModel {

    public UnassignedRadiusTableModel() {
    }

    public UnassignedRadiusTableModel(Collection c) {
        super(c);
    }
}
