/*
 * Supplies a two-column table layout for wireless device locations. The first column shows the
 * device behind the location's radios as a navigable cell, and the second lists each radio's base
 * BSS ID as text.
 */
package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.gui.TableFormat;

import com.hp.nis.model.Radio;
import com.hp.nis.model.WirelessDeviceLocation;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.util.MacFormatter;
import com.hp.phluid.NavObject;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Iterator;
import java.util.Vector;

public class WirelessDeviceTableFormat implements TableFormat<WirelessDeviceLocation> {
        
    @Override
    public int getColumnCount() {
        // Index 0 is the device cell, and every other index is treated as the radios column by the
        // switches below.
        return 2;
    }

    @Override
    public String getColumnName(int col) {
        switch(col) {
            case 0: return "Device";
            default: return "Radios";
        }
    }

    @Override
    public Object getColumnValue(WirelessDeviceLocation w, int col) {
        switch(col) {
            case 0:
                Vector<Radio> radios = w.getDevices();
                NavObjectTableCell no = null; 
                if (radios != null && radios.size() > 0) {
                    // Only the first radio's parent device is used, and its IP address is the key
                    // for finding the tree's existing nav object.
                    String ip = radios.get(0).getParentInterconnectDevice().getIpAddress();
                    NavObject navO = TreeComponent.getTreeComponent().findDeviceNavObject(ip);
                    // When the tree has no nav object for that IP, a RegularDeviceNavObject built
                    // from the bare IP is shown instead, so the cell is never empty.
                    if (navO == null) {
                        no = new NavObjectTableCell(new RegularDeviceNavObject(ip),
                                    TreeComponent.getPrimaryContext());
                    } else {
                        no = new NavObjectTableCell(navO, TreeComponent.getPrimaryContext());
                    }
                } else {
                    // A null or empty radio list gives a placeholder cell rather than a device.
                    no = new NavObjectTableCell(new RegularDeviceNavObject("Device Not Found"),
                            TreeComponent.getPrimaryContext());        
                    
                }
                return no;
            default:
                Vector<Radio> r = w.getDevices();
                StringBuilder sb = new StringBuilder();
                if (r != null && r.size() > 0) {
                    Iterator<Radio> iter = r.iterator();
                    while(iter.hasNext()) {
                        Radio rad = iter.next();
                        sb.append(MacFormatter.convert2hex(rad.getBaseBss().getBssId(), 1));
                        // The separator goes only between entries, so three radios give "a ,b ,c",
                        // and a null or empty list gives an empty string.
                        if (iter.hasNext())
                            sb.append(" ,");
                    }
                }
                return sb.toString();
        }
    }
}
