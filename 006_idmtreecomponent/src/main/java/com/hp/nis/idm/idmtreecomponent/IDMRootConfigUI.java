package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cfgui.ConfigNavObject;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.idm.common.CPRMap;
import com.hp.nis.idm.common.EventMap;
import com.hp.phluid.Config;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;
import com.hp.phluid.ViewPanelTab;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The global Identity Management page of the host's settings dialog. It edits the switches that
 * the rest of IDM reads from the CPR: wireless support, host (endpoint) integrity, accounting and
 * automatic deployment. When wireless support or host integrity changes, the access policy rules
 * are rewritten for it and the change is posted as CommonIDMJCoreEvents 16 or 4 with the new
 * value, so open rule views show or hide their columns.
 */
public class IDMRootConfigUI extends ConfigNavObject {

    public static final String NAME = "Identity Management";

    private static final String HI_KEY = "Global.HOST_INTEGRITY";
    private static final String HI_NAME = "HOST_INTEGRITY_STATUS";

    private LocalPropertiesIF m_cpr;
    private JPanel m_panel;
    private JCheckBox m_wireless;
    private JCheckBox m_hostIntegrity;
    private JCheckBox m_accounting;
    private JCheckBox m_autoDeploy;

    public IDMRootConfigUI(LocalPropertiesIF cpr) {
        super(null);
        m_cpr = cpr;
    }

    public String getName() {
        return NAME;
    }

    public String getTitle() {
        return getName();
    }

    public String getParentName() {
        return "Global";
    }

    public String getHelpContext() {
        return "idm_global_settings";
    }

    public String validateChanges() {
        return null;
    }

    protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator progress, String name,
            Config config, Resource res) {
        if (m_panel == null) {
            m_wireless = new JCheckBox("Support wireless access (SSIDs in access policy rules)",
                    m_cpr.getBoolean(CPRMap.IDM_CONFIG_KEY, CPRMap.IDM_WIRELESS_SUPPORT, true));
            m_hostIntegrity = new JCheckBox("Check endpoint integrity (client state in access policy rules)",
                    m_cpr.getBoolean(HI_KEY, HI_NAME, false));
            m_accounting = new JCheckBox("Keep RADIUS accounting (login counts and sessions)",
                    m_cpr.getBoolean(CPRMap.IDM_CONFIG_KEY, CPRMap.ACCOUNT_ENABLED_NAME, true));
            m_autoDeploy = new JCheckBox("Deploy configuration changes to the agents automatically",
                    !m_cpr.getBoolean(CPRMap.IDM_CONFIG_KEY, CPRMap.DISABLE_AUTO_DEPLOY, false));
            JPanel boxes = new JPanel(new GridLayout(0, 1, 4, 4));
            boxes.add(m_wireless);
            boxes.add(m_hostIntegrity);
            boxes.add(m_accounting);
            boxes.add(m_autoDeploy);
            m_panel = new JPanel(new BorderLayout());
            m_panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            m_panel.add(boxes, BorderLayout.NORTH);
        }
        Vector v = new Vector(1);
        v.add(new ViewPanelTab(m_panel, getName()));
        return v;
    }

    /**
     * Writes the switches. Nothing is written before the page was shown, since there is nothing
     * the user could have changed.
     */
    public void commitChanges() {
        if (m_panel == null) {
            return;
        }
        boolean wireless = m_wireless.isSelected();
        boolean hi = m_hostIntegrity.isSelected();
        boolean wirelessChanged = wireless != IDMTreeComponent.isWirelessSupportEnabled();
        boolean hiChanged = hi != IDMTreeComponent.isHostIntegrityEnbaled();

        PropertyDB configDB = m_cpr.getSubTree(CPRMap.IDM_CONFIG_KEY);
        if (configDB == null) {
            configDB = new PropertyDB(CPRMap.IDM_CONFIG_NAME);
        }
        configDB.setBoolean(null, CPRMap.IDM_WIRELESS_SUPPORT, wireless);
        configDB.setBoolean(null, CPRMap.ACCOUNT_ENABLED_NAME, m_accounting.isSelected());
        configDB.setBoolean(null, CPRMap.DISABLE_AUTO_DEPLOY, !m_autoDeploy.isSelected());
        m_cpr.storeSubTree(CPRMap.IDM_CONFIG_KEY, configDB);

        PropertyDB hiDB = m_cpr.getSubTree(HI_KEY);
        if (hiDB == null) {
            hiDB = new PropertyDB("HOST_INTEGRITY");
        }
        hiDB.setBoolean(null, HI_NAME, hi);
        m_cpr.storeSubTree(HI_KEY, hiDB);

        // Rules keep their previous client state and WLAN, so switching back restores them.
        if (wirelessChanged) {
            Thread t = new Thread(new HIProgressWork(HIProgressWork.NOTHING,
                    wireless ? HIProgressWork.RESTORE : HIProgressWork.SAVE), "WLANRulesWork");
            t.setDaemon(true);
            t.start();
            IDMTreeComponent.getEventServer().postServerEvent(
                    new SEvent(EventMap.CATEGORY, EventMap.WIRELESS_SUPPORT_CHANGED, Boolean.valueOf(wireless)));
        }
        if (hiChanged) {
            new HIProgressDialog(IDMTreeComponent.getBaseUI().getAppWin(), hi).setVisible(true);
            IDMTreeComponent.getEventServer().postServerEvent(
                    new SEvent(EventMap.CATEGORY, EventMap.HOST_INTEGRITY_CHANGED, Boolean.valueOf(hi)));
        }
    }
}
