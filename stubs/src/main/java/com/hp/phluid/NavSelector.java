// Stand-in for the host's com.hp.phluid.NavSelector: selects nav objects and tells its listeners.
package com.hp.phluid;

import java.util.ArrayList;
import java.util.List;

public class NavSelector {
    private final NavContainer m_navCon;
    private final List m_listeners = new ArrayList();
    private NavObject m_selected;
    private String m_selectedCtx;
    private boolean m_newWindowItem = true;

    public NavSelector(NavContainer nc) {
        m_navCon = nc;
    }

    public NavContainer getNavContainer() {
        return m_navCon;
    }

    public void addNavObjectSelectionListener(NavObjectSelectionListener l) {
        synchronized (m_listeners) {
            if (!m_listeners.contains(l))
                m_listeners.add(l);
        }
    }

    public void removeNavObjectSelectionListener(NavObjectSelectionListener l) {
        synchronized (m_listeners) {
            m_listeners.remove(l);
        }
    }

    public void fireNavObjectSelection(NavObjectSelectionEvent e) {
        m_selected = e.getNavObject();
        m_selectedCtx = e.getContext();
        List ls;
        synchronized (m_listeners) {
            ls = new ArrayList(m_listeners);
        }
        for (Object l : ls)
            ((NavObjectSelectionListener) l).valueChanged(e);
    }

    public NavObject getSelectedNavObject() {
        return m_selected;
    }

    /** The context of the selection; the container's first context before any selection. */
    public NavContext getSelectedContext() {
        if (m_selectedCtx != null)
            return m_navCon.getContext(m_selectedCtx);
        List l = m_navCon.getContexts();
        return l.isEmpty() ? null : (NavContext) l.get(0);
    }

    public void enableNewWindowItem(boolean b) {
        m_newWindowItem = b;
    }

    public boolean isNewWindowItemEnabled() {
        return m_newWindowItem;
    }
}
