/*
 * Draws each combo list item as a run of echo characters as long as its toString text, while
 * masking is on. Its masked flag and echo character are separate from the editor's filter, so each
 * must be changed on its own.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class MaskedTextListCellRenderer extends DefaultListCellRenderer
{
    //-----------------------------------------------------------------
    // Member Variables
    //-----------------------------------------------------------------
    private boolean masked = true;
    private char echoChar = MaskedDocumentFilter.DEFAULT_ECHO_CHAR;

    //-----------------------------------------------------------------
    // Overrides
    //-----------------------------------------------------------------
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus)
    {
        String text = value.toString();
        if (masked)
        {
            // The item "secret" with echo '*' is drawn as "******". Only the length of the text
            // shows.
            text = MaskedDocumentFilter.getEchoString(echoChar, text.length());
        }

        return super.getListCellRendererComponent(list, text, index,
                isSelected, cellHasFocus);
    }

    //-----------------------------------------------------------------
    // Accessors
    //-----------------------------------------------------------------
    public boolean isMasked()
    {
        return masked;
    }

    public void setMasked(boolean maskText)
    {
        this.masked = maskText;
    }

    public char getEchoChar()
    {
        return echoChar;
    }

    public void setEchoChar(char echoChar)
    {
        this.echoChar = echoChar;
    }
}
