/*
 * Combo box listing the realms returned by Realm.loadAll at construction, shown by name through a
 * custom renderer. An optional realm passed in becomes the selected item.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.Realm;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Combo Box for Realms
 */
public class RealmComboBox 
    extends JComboBox {

    public RealmComboBox(Realm r)
    {
        super();
        
    setRenderer(new RealmListCellRenderer());
    // The list is loaded once. Realms created later do not appear until a new combo box is built.
    Vector realms = Realm.loadAll(Realm.class);
        Iterator iter = realms.iterator();
        while (iter.hasNext()) {
            Realm element = (Realm) iter.next();
            addItem(element);
        }
        
        // With null, a JComboBox already selects the first item added to an empty model, so the
        // first loaded realm stays selected.
        if( r != null )
        	setSelectedItem(r);

    }
        
        /**
         * A single opaque JLabel is reused for every cell; it must be opaque for the background
         * colours to show.
         */
        protected class RealmListCellRenderer extends JLabel implements ListCellRenderer {
            public RealmListCellRenderer() {
                setBorder(new EmptyBorder(0,0,0,0));
                setOpaque(true);
            }

            public Component getListCellRendererComponent(JList list, Object value, int arg2, 
                                                          boolean isSelected, boolean hasFocus) {
                // For a value that is not a Realm, setText is not called, so the label keeps the
                // text of the previous cell it drew.
                if (value instanceof Realm) {
                    Realm l = (Realm) value;
                    setText(l.getName());
                }
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
                setEnabled(list.isEnabled());
                setFont(list.getFont());
                return this;
            }
        } 
}
