package com.hp.nis.idm.idmtreecomponent;

import javax.swing.JTextField;

/**
 * Text field whose typing is filtered by a RegexDocument. The no-argument constructor keeps the
 * default unfiltered document.
 */
public class RegexTextField extends JTextField {
    public RegexTextField() {
        super();
    }

  /**
   * Constructor RegexTextField
   *
   * @param pattern    is the regex pattern to use to either permit or prohibit
   *                   (based on allowIfPass, which see)
   * @param limit      restricts number of allowed characters typed to this length
   * @param allowIfPass if true, characters are allowed if string matches the pattern
   *                    (presumably a repeating set like "[\\w\\s]*" ), while if false,
   *                    characters are allowed if string does not match the pattern
   *                    (presumably non-repeating set like "\\w" )
   */
  public RegexTextField(String pattern, int limit, boolean allowIfPass){
        super();
    // Setting the document replaces any document and text the field held before.
    this.setDocument(new RegexDocument(limit, pattern, allowIfPass));
  }

    /**
     * Same as above, with a preferred width in columns.
     */
    public RegexTextField(String pattern, int limit, int columns, boolean allowIfPass) {
        super(columns);
        this.setDocument(new RegexDocument(limit, pattern, allowIfPass));
    }
}
