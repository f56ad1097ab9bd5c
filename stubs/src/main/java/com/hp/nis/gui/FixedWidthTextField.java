// Stand-in for the host's com.hp.nis.gui.FixedWidthTextField: a text field of a fixed width that
// takes at most a number of characters.
package com.hp.nis.gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedWidthTextField extends JTextField {
    public FixedWidthTextField(int columns, final int maxChars) {
        super(columns);
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && getLength() + str.length() <= maxChars)
                    super.insertString(offs, str, a);
            }
        });
    }
}
