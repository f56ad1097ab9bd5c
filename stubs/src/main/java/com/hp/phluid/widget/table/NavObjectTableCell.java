// Stand-in for the host's com.hp.phluid.widget.table.NavObjectTableCell: a table cell that links
// to a nav object in a nav context.
package com.hp.phluid.widget.table;

import com.hp.phluid.NavObject;

public class NavObjectTableCell implements Comparable {
    private final NavObject m_no;
    private final String m_ctx;

    public NavObjectTableCell(NavObject no, String ctx) {
        m_no = no;
        m_ctx = ctx;
    }

    public NavObject getNavObject() {
        return m_no;
    }

    public String getContext() {
        return m_ctx;
    }

    public int compareTo(Object o) {
        return toString().compareToIgnoreCase(String.valueOf(o));
    }

    public String toString() {
        return m_no == null ? "" : m_no.getName();
    }
}
