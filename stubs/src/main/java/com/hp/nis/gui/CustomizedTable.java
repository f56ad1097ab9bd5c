// Stand-in for the host's com.hp.nis.gui.CustomizedTable: a table whose column layout the user can change.
package com.hp.nis.gui;

import javax.swing.table.TableModel;

import com.hp.jcore.util.PropertyDB;

public class CustomizedTable extends StandardTable {
    public CustomizedTable(TableModel model, PropertyDB config) {
        super(model, config);
    }
}
