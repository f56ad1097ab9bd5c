/*
 * Keeps the real typed text in its own StringBuilder and, while masked, passes only echo
 * characters on to the document. The document therefore holds just what is shown, and
 * getUnmaskedText gives back the real value. Offsets in the builder must mirror document offsets,
 * so all edits of the document must go through this filter. setMasked rewrites the attached
 * document so its shown form follows the new setting.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class MaskedDocumentFilter extends DocumentFilter
{
    public static final char DEFAULT_ECHO_CHAR = '*';

    //-----------------------------------------------------------------
    // Member Variables
    //-----------------------------------------------------------------
    private Document document;
    /**
     * Masking is on by default.
     */
    private boolean masked = true;
    private char echoChar = DEFAULT_ECHO_CHAR;
    /**
     * The real content. Its positions must stay aligned with the document's, because each callback
     * applies the same offsets to both.
     */
    private StringBuilder text = new StringBuilder();

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------
    public MaskedDocumentFilter()
    {
    }

    public MaskedDocumentFilter(Document document)
    {
        this.document = document;
    }

    public MaskedDocumentFilter(char echoChar)
    {
        this.echoChar = echoChar;
    }

    public MaskedDocumentFilter(Document document, char echoChar)
    {
        this.document = document;
        this.echoChar = echoChar;
    }

    //-----------------------------------------------------------------
    // DocumentFilter Implementation
    //-----------------------------------------------------------------
    public void insertString(DocumentFilter.FilterBypass fb, int offset,
                             String string, AttributeSet attr)
            throws BadLocationException
    {
        // The real text is recorded before the string is swapped for echo characters.
        text.insert(offset, string);

        // Modify the string to be rendered
        if (masked)
        {
            // Inserting "abc" with echo '*' records "abc" and passes "***" to the document.
            string = getEchoString(echoChar, string.length());
        }

        super.insertString(fb, offset, string, attr);
    }

    public void replace(DocumentFilter.FilterBypass fb, int offset, int length,
                        String string, AttributeSet attrs)
            throws BadLocationException
    {
        // The end index is offset+length: offset 2 and length 3 replace characters 2 to 4.
        text.replace(offset, offset+length, string);

        // Modify the string to be rendered
        if (masked)
        {
            string = getEchoString(echoChar, string.length());
        }

        super.replace(fb, offset, length, string, attrs);
    }

    public void remove(DocumentFilter.FilterBypass fb, int offset, int length)
            throws BadLocationException
    {
        // Removals are applied to the real text as well, keeping both sides the same length.
        text.delete(offset, offset+length);

        super.remove(fb, offset, length);
    }

    //-----------------------------------------------------------------
    // Accessors
    //-----------------------------------------------------------------
    public Document getDocument()
    {
        return document;
    }

    public void setDocument(Document document)
    {
        this.document = document;
    }

    public boolean isMasked()
    {
        return masked;
    }

    /**
     * Toggles masking and, if a document is attached, re-renders its whole content in the new
     * form.
     */
    public void setMasked(boolean maskText)
    {
        this.masked = maskText;

        // Modify the rendering
        if (document != null)
        {
            try
            {
                // rewrite the whole document so it is rendered with the new masking
                String text = getUnmaskedText();

                // If this filter is installed on the document, the remove and insert come back
                // through it. The remove deletes the real text, the insert restores it, and the
                // document now shows it in the new masked or plain form. This needs the document
                // length to equal the real text length.
                document.remove(0, text.length());
                document.insertString(0, text, null);
            }
            catch (Exception e)
            {
                // Failures are printed and not rethrown. masked has already changed by then.
                e.printStackTrace();
            }
        }
    }

    public char getEchoChar()
    {
        return echoChar;
    }

    /**
     * Only later inserts and replaces use the new character; text already shown keeps its old echo
     * characters.
     */
    public void setEchoChar(char echoChar)
    {
        this.echoChar = echoChar;
    }

    public String getUnmaskedText()
    {
        return text.toString();
    }

    /**
     * Uses the same offset-and-length form as Document.getText.
     */
    public String getUnmaskedText(int offset, int length)
    {
        return text.substring(offset, offset+length);
    }

    /**
     * Returns number copies of echoChar: ('#', 4) gives "####", and 0 gives an empty string.
     */
    public static String getEchoString(char echoChar, int number)
    {
        StringBuilder echoString = new StringBuilder(number);

        for (int i=0; i<number; i++)
        {
            echoString.append(echoChar);
        }

        return echoString.toString();
    }
}
