/*
 * Table model for network resources with five columns: name, address, mask, ports and protocol.
 * Each row wraps a resource and its nav object. fillRow converts wildcard values into the word Any
 * when a row is created or updated. The model starts sorted on the name column.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.NetworkResource;
import com.hp.phluid.NavObject;
import com.hp.phluid.widget.table.NavObjectTableCell;

public class NResourceTableModel extends ObjectTableModel
{
    /**
     * The header order must match the column index constants below, and MAX_COLS equals the header
     * count.
     */
    private static String[] HEADERS = { "Name", "IP Address", "Network Mask", "Ports", "Protocol" };

    public static final int MAX_COLS = 5;

    public static final int NAME_COL = 0;
    public static final int ADDRESS_COL = 1;
    public static final int MASK_COL = 2;
    public static final int PORTS_COL = 3;
    public static final int PROTOCOL_COL = 4;

    public NResourceTableModel()
    {
        super();
        setHeaders(HEADERS);
        sort(NAME_COL, true);
    }

    public void addObject(Object obj, NavObject navObj)
    {
        addRow(new ResourceTableRow(obj, navObj), true);
    }

    public class ResourceTableRow extends ObjectTableRow
    {
        public ResourceTableRow(Object o, NavObject no)
        {
            super(NResourceTableModel.this, o, no);
            // The array is sized to MAX_COLS before fillRow fills every index.
            cols = new Object[MAX_COLS];
            fillRow();
        }

        public void updateObject(Object obj)
        {
            m_obj = obj;
            fillRow();
        }

        private void fillRow()
        {
            NetworkResource nr = (NetworkResource) m_obj;
            // The name column holds a cell wrapping the nav object rather than a string, so the
            // nav object renderer can draw it.
            cols[NAME_COL] = new NavObjectTableCell(m_no, "IDM_CONFIG");
            // getIp, getNetworkMask and getPortList must return non-null, since equals and trim
            // are called on their results.
            String temp = nr.getIp();
            cols[ADDRESS_COL] = (temp.equals("0.0.0.0") ? "Any" : temp);
            temp = nr.getNetworkMask();
            // A mask of "0" shows as Any.
            cols[MASK_COL] = (temp.equals("0") ? "Any" : temp);
            // Trimming first means a port list of only spaces, such as "   ", also shows as Any.
            temp = nr.getPortList().trim();
            cols[PORTS_COL] = (temp.equals("") ? "Any" : temp);
            cols[PROTOCOL_COL] = nr.getProtocol();
        }
    }
}
