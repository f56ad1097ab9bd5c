/*
 * Shows network resources in a sortable nav table. Each cell's tooltip is an HTML summary of the
 * row's resource. Either constructor passes a model to the superclass and then calls init, which
 * installs renderers by the column indexes defined in NResourceTableModel.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.model.NetworkResource;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JTable;

public class NResourceTable extends NavObjectTable
{
    public NResourceTable(Window parent, NavSelector ns, PropertyDB config, Resource res)
    {
        // Builds its own NResourceTableModel, whose columns match the indexes init uses.
        super(new NResourceTableModel(), config, ns);
        init();
    }

    public NResourceTable(Window parent, NavSelector ns, PropertyDB config, Resource res, ObjectTableModel model)
    {
        // The supplied model gets the same renderers at NResourceTableModel's column indexes, so
        // its columns should line up with those indexes.
        super(model, config, ns);
        init();
    }
    
    protected void init()
    {
        // The name column gets the nav object renderer. The four data columns share the tooltip
        // renderer.
        setCellRenderer(new NavObjectTableCellRenderer(), NResourceTableModel.NAME_COL);
        setCellRenderer(new TTCellRenderer(), NResourceTableModel.ADDRESS_COL);
        setCellRenderer(new TTCellRenderer(), NResourceTableModel.MASK_COL);
        setCellRenderer(new TTCellRenderer(), NResourceTableModel.PORTS_COL);
        setCellRenderer(new TTCellRenderer(), NResourceTableModel.PROTOCOL_COL);

    }
    
    /**
     * Renders a cell's text and attaches a tooltip that describes the whole resource in that row.
     */
    public class TTCellRenderer extends SortableTableCellRenderer
    {
        @Override
		public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int col)
        {
            ObjectTableModel model = (ObjectTableModel) table.getModel();
            // The model object for the row must be a NetworkResource, or the cast fails.
            NetworkResource ap = (NetworkResource) model.getObjectForRow(row);
            // A null cell value is shown as an empty string.
            String name = (value == null ? "" : value.toString());
            JComponent c = (JComponent) super.getTableCellRendererComponent(
                    table, name, isSelected, hasFocus, row, col);
            // Every tooltip-rendered cell in one row gets the same tooltip, since it is built from
            // the row's object rather than from the cell value.
            c.setToolTipText(createTooltip(ap));
            return c;
        }

        public String createTooltip(NetworkResource ap)
        {
            StringBuffer sb = new StringBuffer(12);

            sb.append("<html>");
            sb.append("<b>Name:</b> " + ap.getName());
            sb.append("<br>");
            sb.append("<b>IP Address:</b> " + ap.getIp());
            sb.append("<br>");
            sb.append("<b>Mask:</b> " + ap.getNetworkMask());
            sb.append("<br>");
            sb.append("<b>Ports:</b> " + ap.getPortList());
            sb.append("<br>");
            sb.append("<b>Protocol:</b> " + ap.getProtocol());
            sb.append("<br>");

            return sb.toString();
        }
    }

}
