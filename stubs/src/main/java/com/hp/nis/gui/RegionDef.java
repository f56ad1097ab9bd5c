// Stand-in for the host's com.hp.nis.gui.RegionDef: names the region a content panel is put in.
package com.hp.nis.gui;

public class RegionDef {
    private final String m_name;

    public RegionDef(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
