// Stand-in for the host's com.hp.nis.gui.ToolCache: the toolbar actions of one tool group, made
// once per nav object and clone and enabled one by one.
package com.hp.nis.gui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;

public abstract class ToolCache {
    private final int m_count;
    private final boolean m_defState;
    private final Map m_actions = new HashMap();

    public ToolCache(int count, boolean defState) {
        m_count = count;
        m_defState = defState;
    }

    public int getToolCount() {
        return m_count;
    }

    protected abstract AbstractAction createActionHandler(int idx, NetMgmtNavObject no, int cloneID);

    protected boolean getDefaultEnabledState(int idx, NetMgmtNavObject no, int cloneID) {
        return m_defState;
    }

    public synchronized AbstractAction getAction(int idx, NetMgmtNavObject no, int cloneID) {
        Object key = key(idx, no, cloneID);
        AbstractAction a = (AbstractAction) m_actions.get(key);
        if (a == null) {
            a = createActionHandler(idx, no, cloneID);
            if (a != null) {
                a.setEnabled(getDefaultEnabledState(idx, no, cloneID));
                m_actions.put(key, a);
            }
        }
        return a;
    }

    public synchronized void enableTool(int idx, NetMgmtNavObject no, int cloneID, boolean enabled) {
        AbstractAction a = getAction(idx, no, cloneID);
        if (a != null)
            a.setEnabled(enabled);
    }

    /** Enables or disables every action made so far. */
    public synchronized void enableAll(boolean enabled) {
        for (Iterator i = m_actions.values().iterator(); i.hasNext();)
            ((AbstractAction) i.next()).setEnabled(enabled);
    }

    private static Object key(int idx, NetMgmtNavObject no, int cloneID) {
        return idx + "/" + no.getUniqueID() + "/" + cloneID;
    }
}
