/*
 * Passes its arguments unchanged to RadiusGroupTabView, limiting the nav object to
 * UnassignedRadiusGrpNavObject.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.phluid.NavSelector;

public class UnassignedRadiusTabView extends RadiusGroupTabView {

    public UnassignedRadiusTabView(UnassignedRadiusGrpNavObject no, NavSelector sel, int cloneID) {
        super(no, sel, cloneID);
    }
    
    public UnassignedRadiusTabView(UnassignedRadiusGrpNavObject no, NavSelector sel, ObjectTableModel model, int cloneID) {
        super(no, sel, model, cloneID);
    }    
}
