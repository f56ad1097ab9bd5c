// Stand-in for the host's com.hp.nis.gui.NavObjectLabel: a link label naming a nav object; a click
// selects it in its nav context.
package com.hp.nis.gui;

import java.awt.event.MouseEvent;

import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavSelector;

public class NavObjectLabel extends DynamicHyperLinkLabel {
    private NavSelector m_sel;
    private NavObject m_no;
    private String m_ctx;

    public NavObjectLabel() {
        super("");
    }

    public void setNavSelector(NavSelector sel) {
        m_sel = sel;
    }

    public void setContextName(String ctx) {
        m_ctx = ctx;
    }

    public void setNavObject(NavObject no) {
        m_no = no;
        setText(no == null ? "" : no.getName());
        setIcon(no == null ? null : no.getIcon(false));
    }

    public void performAction(MouseEvent e) {
        if (m_sel != null && m_no != null)
            m_sel.fireNavObjectSelection(new NavObjectSelectionEvent(this, m_no, m_ctx, false));
    }
}
