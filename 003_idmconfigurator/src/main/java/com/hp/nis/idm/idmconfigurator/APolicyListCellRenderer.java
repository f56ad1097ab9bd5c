package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.model.AccessPolicyGroup;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer showing the name of each Access Policy Group; other values show their text.
 */
public class APolicyListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean hasFocus)
    {
        if (value instanceof AccessPolicyGroup)
        {
            value = ((AccessPolicyGroup) value).getName();
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
    }
}
