package com.hp.nis.idm.idmtreecomponent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**A textfield to which you can associate a maximum width, in characters, 
 * beyond which the user cannot go. 
 */
public class FixedWidthTextField extends JTextField
{

    /**
     * The argument is the maximum character count enforced by the document, not the visible column
     * width.
     */
    public FixedWidthTextField(int cols)
    {
        // Replacing the document routes every insertion, typed or pasted, through the limit check.
        setDocument(new LimitDocument(cols));
    }
    
    /**
     * cols caps the text length and fieldWidth sets the visible columns.
     */
    public FixedWidthTextField(int cols, int fieldWidth)
    {
        super(fieldWidth);
        setDocument(new LimitDocument(cols));
    }
    
    private class LimitDocument extends PlainDocument
    {

        private int m_limit;

        public LimitDocument(int limit)
        {
            setLimit(limit);
        }
        
        public final int getLimit() { return m_limit; }
        
        /**
         * An insertion that would pass the limit is dropped whole, not truncated. For example,
         * with a limit of 5 and 3 characters present, pasting 4 characters inserts nothing.
         */
        public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException
        {
            // reject insertions that would take the text past the limit
            if(s == null || getLength() + s.length() <= m_limit)
            {
                super.insertString(offset, s, attributeSet);
            }
        }
        
        public final void setLimit(int newValue) { m_limit = newValue; }

    }

}
