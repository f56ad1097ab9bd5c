/*
 * A plain text document that caps its total length, 25 characters by default, and cuts off any
 * inserted text beyond the cap instead of rejecting it.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedLengthDocument extends PlainDocument {

   public static final int DEFAULT_LENGTH = 25;
   private int length;

   public FixedLengthDocument() {
      this(DEFAULT_LENGTH);
   }

   public FixedLengthDocument(int length) {

      super();
      this.length = length;
   }

   @Override
   public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

      // An insert that brings the total exactly to the limit is accepted whole.
      if(!(getLength() + str.length() > length)) {
         super.insertString(offs, str, a);
      } else {
         // insert only as much of the text as still fits
         int delta = getLength() + str.length() - length;
         // Example: limit 25, 20 characters present, 8 inserted: delta is 3 and endIdx is 5, so
         // the first 5 characters go in.
         int endIdx = str.length() - delta;
         super.insertString(offs, str.substring(0, endIdx), a);
      }
   }

}
