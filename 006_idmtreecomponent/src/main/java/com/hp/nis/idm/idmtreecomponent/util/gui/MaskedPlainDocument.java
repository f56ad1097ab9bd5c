/*
 * Makes getText return the real text held by an installed MaskedDocumentFilter rather than the
 * stored echo characters, so code reading the document gets the typed value. With any other
 * filter, or none, the stored text is returned.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MaskedPlainDocument extends PlainDocument
{
    //-----------------------------------------------------------------
    // Overrides
    //-----------------------------------------------------------------
    public String getText(int offset, int length) throws BadLocationException
    {
        String text = null;
        if (getDocumentFilter() instanceof MaskedDocumentFilter)
        {
            MaskedDocumentFilter mdf = (MaskedDocumentFilter)getDocumentFilter();
            text = mdf.getUnmaskedText(offset, length);
        }
        else
        {
            text = super.getText(offset, length);
        }

        return text;
    }
}
