/*
 * Gives a combo box editor whose text field shows echo characters. The document and the filter are
 * linked both ways, so edits run through the filter and getText on the document returns the real
 * text.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class MaskedTextComboBoxEditor extends BasicComboBoxEditor
{
    //-----------------------------------------------------------------
    // Member Variables
    //-----------------------------------------------------------------
    private MaskedDocumentFilter maskedDocumentFilter;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------
    public MaskedTextComboBoxEditor()
    {
        MaskedPlainDocument maskedPlainDocument = new MaskedPlainDocument();
        // The filter holds the document so that setMasked can rewrite it.
        this.maskedDocumentFilter = new MaskedDocumentFilter(maskedPlainDocument);
        maskedPlainDocument.setDocumentFilter(maskedDocumentFilter);

        // editor is the text field created by the BasicComboBoxEditor constructor; it gets the
        // masked document here.
        editor.setDocument(maskedPlainDocument);
    }

    //-----------------------------------------------------------------
    // Accessors
    //-----------------------------------------------------------------
    public MaskedDocumentFilter getMaskedDocumentFilter()
    {
        return maskedDocumentFilter;
    }

    public JTextField getTextFieldEditor()
    {
        return editor;
    }
}
