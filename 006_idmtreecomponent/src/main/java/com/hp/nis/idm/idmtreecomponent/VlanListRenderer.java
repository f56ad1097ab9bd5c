/*
 * Renders list cells by turning each VLAN into a label of its name plus its bracketed id. It hands
 * that text to a delegate renderer, which draws the cell and handles selection and focus.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class VlanListRenderer implements ListCellRenderer {
    private final ListCellRenderer cellRenderer;

    /**
     * @param renderer delegate that renders the formatted VLAN text
     */
    public VlanListRenderer(ListCellRenderer renderer) {
        cellRenderer = renderer;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        String text = null;
        if ((value instanceof VlanModelInterface)) {
            VlanModelInterface v = (VlanModelInterface)value;
            String s = v.getVlanName();
            // A null name gives only the bracketed id. For example, id 10 named Lab shows Lab[10],
            // and with no name shows [10]. A null value passes null text.
            text = (s == null) ? "[" + v.getVlanId() + "]" : s + "[" + v.getVlanId() + "]";
        }
        else if (value != null) {
            text = value.toString();
        }
        return cellRenderer.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }

}
