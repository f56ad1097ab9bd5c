/*
 * Action that opens a window for time templates, built the same way as the locations dialog but
 * rooted at a RootTimeNavObject. Each click runs the compliance check, creates a new container and
 * selector, and registers the root under "IDM Times". It then loads the root's children and gives
 * the window a list holding just that root, titled from the timesDialogTitle key.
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
 * Menu Action used to launch the Times dialog
 */
public class ShowTimesAction extends AbstractAction {

    private Resource m_res;

    private BaseUI m_base;

    /**
     * Constructor
     *
     * @param  base ref to the application's BaseUI instance
     * @param  res the resource file that contains the tool's resources
     */
    public ShowTimesAction(BaseUI base, Resource res) {
        super(res.getString("timesBtnTooltip"),
              res.getImage("timesBtnIcon"));

        m_res = res;
        m_base = base;

        putValue(SHORT_DESCRIPTION, res.getString("timesBtnTooltip"));
    }

    public void actionPerformed(ActionEvent event) {
        IDMTreeComponent.checkCompliance();
        createDialog();
    }

    private void createDialog() {

        ConfigNavContainer navContainer = new ConfigNavContainer();
        StandardNavSelector navSel = new StandardNavSelector(navContainer);

        RootTimeNavObject root = new RootTimeNavObject(m_base.getAppWin(), navContainer, navSel, m_res);
        ArrayList al = new ArrayList(1);

        navContainer.addToNav("IDM Times", null, root, false);
        root.addChildren();
        al.add(root);

        new NavPanel(navContainer, navSel, m_base.getConfig().getSubConfig("cfg_navpanel"));
        TemplateWindow w = new TemplateWindow(m_base.getAppWin(), m_base.getConfig(), m_base.getAppRes(), navContainer,
                navSel, m_res.getString("timesDialogTitle"), root, al);
        w.setLocation(GuiUtils.windowCenter(m_base.getAppWin(), w.getWidth(), w.getHeight()));
        w.setVisible(true);
        w.destroy();
    }
}
