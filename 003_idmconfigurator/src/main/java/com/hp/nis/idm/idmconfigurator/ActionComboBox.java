/*
 * Lists the items a subclass returns from getItems, then a "Select a value" placeholder, then a
 * "New..." entry, and calls the subclass's doAction whenever "New..." is selected. getItems runs
 * inside this constructor, before subclass field initializers, so it must not depend on them.
 */
package com.hp.nis.idm.idmconfigurator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

public abstract class ActionComboBox extends JComboBox {
    public static final String NEW_ACTION_COMMAND = "New...";
    public static final String SELECT_ACTION_COMMAND = "Select a value";
    public ActionComboBox(ListCellRenderer r) {
        super();
        Collection c = getItems();
        if (c != null) {
            Iterator it = c.iterator();
            while (it.hasNext()) {
                addItem(it.next());
            }
        }
        // The listener is added after the data items and the placeholder, and the constructor ends
        // by selecting the placeholder rather than "New...".
        addItem(SELECT_ACTION_COMMAND);
        addItemListener(new ActionItemListener());
        if(r != null) setRenderer(r);
        addItem(NEW_ACTION_COMMAND);
        setSelectedItem(SELECT_ACTION_COMMAND);
    }

    abstract Collection getItems();
    abstract void doAction();

    public class ActionItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if(e.getStateChange() == ItemEvent.SELECTED && e.getItem().equals(NEW_ACTION_COMMAND)) {
                doAction();
            }

        }

    }



}
