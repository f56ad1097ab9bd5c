// Stand-in for the host's com.hp.nis.gui.TextFieldFocusListener: selects a text field's text when
// it gains the focus, so typing replaces it.
package com.hp.nis.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

public class TextFieldFocusListener extends FocusAdapter {
    public void focusGained(FocusEvent e) {
        if (e.getComponent() instanceof JTextComponent)
            ((JTextComponent) e.getComponent()).selectAll();
    }
}
