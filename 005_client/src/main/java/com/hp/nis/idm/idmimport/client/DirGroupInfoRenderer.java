/*
 * Shows each DirGroupInfo in a Swing list as its name by casting the cell value and passing only
 * the name to the default label renderer, so every list value must be a DirGroupInfo.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.nis.idm.idmimport.DirGroupInfo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DirGroupInfoRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList aList, Object aValue, int aIndex, boolean aIsSelected, boolean aCellHasFocus) {
        DirGroupInfo val = (DirGroupInfo) aValue;
        return super.getListCellRendererComponent(aList, val.getName(), aIndex, aIsSelected, aCellHasFocus);
    }
}
