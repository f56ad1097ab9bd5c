// Stand-in for the host's com.hp.nis.gui.TextFieldFocusListener.
package com.hp.nis.gui;

public class TextFieldFocusListener extends java.awt.event.FocusAdapter {
}
