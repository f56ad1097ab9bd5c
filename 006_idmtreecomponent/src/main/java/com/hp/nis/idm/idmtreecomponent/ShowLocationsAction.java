/*
 * Action that opens a window listing locations. Each click first runs
 * IDMTreeComponent.checkCompliance(), then builds a new container and selector and registers a
 * RootLocationNavObject as the only root. It loads that root's children and passes a one-item list
 * holding the root to a TemplateWindow centred over the application window.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.cfgui.ConfigNavContainer;
import com.hp.nis.gui.GuiUtils;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Resource;
import com.hp.phluid.base.NavPanel;
import com.hp.phluid.base.StandardNavSelector;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * Menu Action used to launch the Locations dialog
 */
public class ShowLocationsAction extends AbstractAction {

    private Resource m_res;

    private BaseUI m_base;

    /**
     * Constructor
     *
     * @param  res the resource file that contains the tool's resources
     * @param  base ref to the application's BaseUI instance
     */
    public ShowLocationsAction(Resource res, BaseUI base) {
        // The tooltip string doubles as the action name, and the same key is stored again as
        // SHORT_DESCRIPTION for hover text.
        super(res.getString("locationsBtnTooltip"),
              res.getImage("locationsBtnIcon"));

        putValue(SHORT_DESCRIPTION, res.getString("locationsBtnTooltip"));

        m_res = res;
        m_base = base;
    }

    public void actionPerformed(ActionEvent event) {
        IDMTreeComponent.checkCompliance();
        createDialog();
    }

    private void createDialog() {

        ConfigNavContainer navContainer = new ConfigNavContainer();
        StandardNavSelector navSel = new StandardNavSelector(navContainer);
        RootLocationNavObject root = new RootLocationNavObject(m_base.getAppWin(), navContainer, navSel, m_res);
        ArrayList al = new ArrayList(1);

        navContainer.addToNav("IDM Locations", null, root, false);
        // Children are loaded after the root is registered in the container; unlike the combined
        // config dialog, only the root and not its children goes into the list.
        root.addChildren();
        al.add(root);

        new NavPanel(navContainer, navSel, m_base.getConfig().getSubConfig("cfg_navpanel"));
        TemplateWindow w = new TemplateWindow(m_base.getAppWin(), m_base.getConfig(), m_base.getAppRes(), navContainer,
                navSel, m_res.getString("locationsDialogTitle"), root, al);
        w.setLocation(GuiUtils.windowCenter(m_base.getAppWin(), w.getWidth(), w.getHeight()));
        w.setVisible(true);
    }
}
