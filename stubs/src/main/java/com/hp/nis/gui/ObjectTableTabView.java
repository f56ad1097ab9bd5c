// Stand-in for the host's com.hp.nis.gui.ObjectTableTabView: the table tab of a table nav object.
package com.hp.nis.gui;

public abstract class ObjectTableTabView extends NetMgmtTabView {
    public ObjectTableTabView(NetMgmtNavObject no, int cloneID) {
        super(no, cloneID);
    }

    public ObjectTableTabView(NetMgmtNavObject no, int cloneID, boolean toolBar, boolean printable) {
        super(no, cloneID, toolBar, printable);
    }
}
