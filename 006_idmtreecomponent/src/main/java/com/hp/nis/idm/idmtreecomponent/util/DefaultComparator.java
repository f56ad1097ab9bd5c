package com.hp.nis.idm.idmtreecomponent.util;

import java.util.Comparator;

/**
 * Orders <code>Comparable</code> elements by their natural order and the others by their
 * text; <code>null</code> comes first.
 */
public class DefaultComparator implements Comparator<Object> {

    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}
