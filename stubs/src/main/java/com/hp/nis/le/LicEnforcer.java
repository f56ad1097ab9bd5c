// Stand-in for the host's com.hp.nis.le.LicEnforcer, the licence check. No licence can be had
// here, so it always refuses: compliance 0 for every licence id and version, never enabled. There
// is no key, setting or switch that changes this. The first check of each enforcer moves it from
// "not checked yet" to 0 and tells its callback.
package com.hp.nis.le;

import java.util.ArrayList;
import java.util.List;

import com.hp.jcore.framework.ClientComponentMgr;

public class LicEnforcer {
    private static final List s_enforcers = new ArrayList();

    private final String m_id;
    private final ComplianceStateIF2 m_callback;
    private final java.util.Set m_checkedVersions = new java.util.HashSet();

    private LicEnforcer(String id, ComplianceStateIF2 callback) {
        m_id = id;
        m_callback = callback;
    }

    public static LicEnforcer getLicEnforcer(ClientComponentMgr mgr, String id, ComplianceStateIF2 callback) {
        LicEnforcer le = new LicEnforcer(id, callback);
        synchronized (s_enforcers) {
            s_enforcers.add(le);
        }
        return le;
    }

    /** Checks every enforcer made so far, versions 1 and 2 (the client does this once its components are up). */
    public static void checkAll() {
        List l;
        synchronized (s_enforcers) {
            l = new ArrayList(s_enforcers);
        }
        for (Object o : l) {
            ((LicEnforcer) o).checkCompliance(1);
            ((LicEnforcer) o).checkCompliance(2);
        }
    }

    public String getId() {
        return m_id;
    }

    public float getCompliance(int version) {
        return 0f;
    }

    public boolean isEnabled() {
        return isEnabled(1);
    }

    public boolean isEnabled(int version) {
        return getCompliance(version) >= 0.001f;
    }

    /** Checks the licence; the first check of a version reports its change from "not checked" (-1) to 0. */
    public boolean checkCompliance(int version) {
        boolean first;
        synchronized (this) {
            first = m_checkedVersions.add(Integer.valueOf(version));
        }
        if (first && m_callback != null) {
            if (version == 1)
                m_callback.majorChangeInCompliance(-1f, getCompliance(version));
            m_callback.majorChangeInCompliance(version, -1f, getCompliance(version));
        }
        return isEnabled(version);
    }
}
