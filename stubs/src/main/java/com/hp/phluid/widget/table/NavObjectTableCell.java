// Stand-in for the host's com.hp.phluid.widget.table.NavObjectTableCell: a table cell that links
// to a nav object in a nav context.
package com.hp.phluid.widget.table;

import com.hp.phluid.NavObject;

public class NavObjectTableCell implements Comparable {
    private final NavObject m_no;
    private final String m_ctx;
    private final boolean m_link;

    public NavObjectTableCell(NavObject no, String ctx) {
        this(no, ctx, true);
    }

    /** A cell that is no link shows the name only. */
    public NavObjectTableCell(NavObject no, String ctx, boolean link) {
        m_no = no;
        m_ctx = ctx;
        m_link = link;
    }

    public boolean isLink() {
        return m_link;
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
