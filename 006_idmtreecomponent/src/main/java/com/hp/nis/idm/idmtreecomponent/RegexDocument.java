package com.hp.nis.idm.idmtreecomponent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts an insertion only when the resulting length does not exceed the limit and the tested text matches the
 * pattern (allowIfPass true) or fails to match it (false).
 */
public class RegexDocument extends PlainDocument {

    private int m_limit;
    private boolean m_allowIfPass;
    private String m_pattern;

    public RegexDocument(int limit, String pattern, boolean allowIfPass) {
        super();
        setLimit(limit);
        m_pattern = pattern;
        m_allowIfPass = allowIfPass;
    }

    public final int getLimit() {
        return m_limit;
    }

    public void insertString(int offset, String insertThis,
                             AttributeSet attributeSet) throws BadLocationException {

        // The pattern is tested against the current text with insertThis inserted at the offset.
        String text = getText(0, offset) + insertThis + getText(offset, getLength() - offset);
        System.out.println("Text is " + text);

        // Rejected insertions are dropped silently. The limit is compared with the resulting
        // length.
        if (text.length() <= m_limit &&
                ((m_allowIfPass && text.matches(m_pattern)) ||
                (! m_allowIfPass && ! text.matches(m_pattern))))
            super.insertString(offset, insertThis, attributeSet);
    }

    public final void setLimit(int newValue) {
        m_limit = newValue;
    }
}
