// Stand-in for the host's com.hp.nis.cfgui.ConfigNavObject: one page of the settings dialog.
// Before the dialog commits, every page that was shown validates its changes; a page's error
// message stops it.
package com.hp.nis.cfgui;

import com.hp.phluid.NavObject;

public abstract class ConfigNavObject extends NavObject {
    private ConfigUIRegistry m_registry;
    /** Whether the dialog has shown the page's tabs. */
    boolean m_shown;

    public ConfigNavObject(Object model) {
        super(model);
    }

    /** Null when the page's changes are valid, else the message to show. */
    public String validateChanges() {
        return null;
    }

    public abstract void commitChanges();

    public java.util.Vector getViewPanelTabs(com.hp.phluid.NavSelector sel, com.hp.phluid.ProgressIndicator p, String ctx,
            com.hp.phluid.Config cfg, com.hp.phluid.Resource res) {
        m_shown = true;
        return super.getViewPanelTabs(sel, p, ctx, cfg, res);
    }

    public String getHelpContext() {
        return null;
    }

    /** The name of the group node the page goes under; null puts it at the top. */
    public String getParentName() {
        return null;
    }

    public void shutdown() {
    }

    public ConfigUIRegistry getCfgIF() {
        return m_registry;
    }

    void setCfgIF(ConfigUIRegistry r) {
        m_registry = r;
    }

    /** The page's content changed; the dialog commits every shown page on OK, so nothing more is needed. */
    public void fireContentChangeEvent() {
    }
}
