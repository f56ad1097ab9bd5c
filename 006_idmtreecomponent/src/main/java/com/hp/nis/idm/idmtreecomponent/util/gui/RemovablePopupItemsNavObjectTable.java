/*
 * Filters the popup menus of a navigation object table. Each time the base table builds the popup
 * items for an object, any item whose text matches a name given at construction is dropped, and
 * the others keep their order.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.table.TableModel;

/**
 * A <code>NavObjectTable</code> whose popup menus leave out the items with the given texts,
 * as <code>SawNavObjectTable</code> does for the SAW action.
 */
public class RemovablePopupItemsNavObjectTable extends NavObjectTable {

    /**
     * A fixed-size view of the constructor's names, matched with equals, so case counts.
     */
    private List<String> popupItemNamesToRemove;

    public RemovablePopupItemsNavObjectTable(TableModel tm, PropertyDB config, NavSelector navSel) {
        this(tm, config, navSel, new String[0]);
    }

    public RemovablePopupItemsNavObjectTable(TableModel tm, PropertyDB config, NavSelector navSel,
            String... popupItemNamesToRemove) {
        super(tm, config, navSel, 2);
        this.popupItemNamesToRemove = Arrays.asList(popupItemNamesToRemove);
    }

    protected Vector<JMenuItem> getPopupItems(NavObject o, String currentTreePath) {
        Vector<JMenuItem> items = super.getPopupItems(o, currentTreePath);
        Iterator<JMenuItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            JMenuItem item = iterator.next();
            // Null entries pass through and stay in the menu.
            if (item != null && popupItemNamesToRemove.contains(item.getText())) {
                // Removing through the iterator lets the vector change while it is being walked.
                iterator.remove();
            }
        }
        return items;
    }
}
