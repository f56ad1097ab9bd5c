package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.cfgui.ConfigNavContainer;
import com.hp.nis.gui.GuiUtils;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Resource;
import com.hp.phluid.base.StandardNavSelector;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * Menu Action used to launch the Access Profiles dialog
 */
public class ShowAccessProfilesAction extends AbstractAction {

    private Resource m_res;

    private BaseUI m_base;

    /**
     * Constructor
     *
     * @param  res the resource file that contains the tool's resources
     * @param  base ref to the application's BaseUI instance
     */
    public ShowAccessProfilesAction(Resource res, BaseUI base) {
        // The tooltip string is also the action's name, shown next to the resource icon.
        super(res.getString("accessProfilesBtnTooltip"),
              res.getImage("accessProfilesBtnIcon"));

        putValue(SHORT_DESCRIPTION, res.getString("accessProfilesBtnTooltip"));

        m_res = res;
        m_base = base;
    }

    public void actionPerformed(ActionEvent event) {
        // The compliance check runs on every invocation, before any dialog is built.
        IDMTreeComponent.checkCompliance();
        createDialog();
    }

    /**
     * Each call builds its own container, selector and root, so no two dialogs share navigation
     * state.
     */
    private void createDialog() {
        //create a dialog with a root nav object
        ConfigNavContainer navContainer = new ConfigNavContainer();
        StandardNavSelector navSel = new StandardNavSelector(navContainer);
        ArrayList al = new ArrayList(1);

        RootAccessProfileNavObject root = new RootAccessProfileNavObject(m_base.getAppWin(), navContainer, navSel, m_res);
        // The root is registered in the container before addChildren runs.
        navContainer.addToNav("IDM AccessProfiles", null, root, false);
        root.addChildren();
        al.add(root);

        TemplateWindow w = new TemplateWindow(m_base.getAppWin(), m_base.getConfig(), m_base.getAppRes(), navContainer, navSel,
            m_res.getString("profilesDialogTitle"), root, al);

        // Centred on the application window using the dialog's own width and height.
        w.setLocation(GuiUtils.windowCenter(m_base.getAppWin(), w.getWidth(), w.getHeight()));
        w.setVisible(true);
    }
}
