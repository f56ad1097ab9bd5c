package com.hp.nis.idm.idmtreecomponent;

import javax.swing.JComboBox;

/**
 * A specialized jcombobox for the right-side panel of IDM Configuration
 * dialog. This combo box lists "ANY" and "OWN", and returns the value
 * selected by the user.
 */

public class SystemComboBox extends JComboBox {

    public SystemComboBox(String initialValue) {
        addItem("ANY");
        addItem("OWN");
        // A null value, or anything other than ANY or OWN (ignoring case), selects ANY.
        if (initialValue == null || 
            (!initialValue.equalsIgnoreCase("ANY") && !initialValue.equalsIgnoreCase("OWN"))) {
            setSelectedItem("ANY");
        } else {
            setSelectedItem(initialValue.equalsIgnoreCase("OWN") ? "OWN" : "ANY");
        }
    }
}
