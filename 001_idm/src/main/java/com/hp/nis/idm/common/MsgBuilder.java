/*
 * Accumulates tab-separated attr=value pairs, skipping null values, and returns the text ending in
 * a newline when it is non-empty.
 */
package com.hp.nis.idm.common;

public class MsgBuilder {
    private StringBuilder bufr;
    
    public MsgBuilder() {
        bufr = new StringBuilder();
    }
    
    public MsgBuilder addAttribute(String aAttr, String aValue) {
        if (aValue != null) {
            if (bufr.length() > 0) {
                bufr.append('\t');
            }
            bufr.append(aAttr);
            bufr.append('=');
            bufr.append(aValue);
        }
        return this;    // for chaining calls!
    }
    
    public void clear() {
        bufr.setLength(0);
    }
    
    public String toString() {
        return bufr.toString();
    }

    /**
     * Example: adding a=1, b=null and c=2 gives a=1, a tab, c=2 and then a newline. An empty
     * builder gives "" with no newline.
     */
    public String createMsg() {
        if (bufr.length() > 0) {
            return (toString() + '\n');
        } else {
            return "";
        }
    }
}
