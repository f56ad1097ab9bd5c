/*
 * Swing action that opens one configuration window combining the access profile, location and time
 * trees, plus a network resource tree when IDMTreeComponent.isCompliant(2) holds. Each click
 * builds a fresh ConfigNavContainer and StandardNavSelector and registers each root nav object in
 * the container. It then collects the roots' children, followed by the roots themselves, into one
 * list and hands container, selector and list to a new TemplateWindow centred on the application
 * window. The action's name, icon, tooltip and dialog title all come from the shared static
 * resource bundle.
 */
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
 * Menu Action used to launch the IDM Configuration dialog
 */
public class ShowIDMConfigDialog extends AbstractAction {

    /**
     * Loaded once per class and shared by every instance; it supplies the title, icon, tooltip and
     * idmConfigDialogTitle keys.
     */
    private static Resource s_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.showIDMConfigDialog");

    private BaseUI m_base;
    private boolean m_showIcon;


    /**
     * Constructor
     *
     * @param  showIcon whether or not to display the icon for the action
     */
    public ShowIDMConfigDialog(boolean showIcon) {
        super(s_res.getString("title"));

        // Only the small icon is optional; the name and tooltip are always set, so a menu entry
        // without an icon still shows text.
        if (showIcon) {
            putValue(SMALL_ICON, s_res.getImage("icon"));
        }

        putValue(SHORT_DESCRIPTION, s_res.getString("tooltip"));

        // Captured once here, so an instance keeps whichever BaseUI IDMTreeComponent returned at
        // construction time.
        m_base = IDMTreeComponent.getBaseUI();
    }

    /**
     * Respond to a click on the menu item by launching the config
     * dialog
     *
     * @param event the event that triggered the call
     */
    public void actionPerformed(ActionEvent event) {
        IDMTreeComponent.checkCompliance();

        //create a dialog with a root nav object
        ConfigNavContainer navContainer = new ConfigNavContainer();
        StandardNavSelector navSel = new StandardNavSelector(navContainer);
        navSel.enableNewWindowItem(false);

        ArrayList al = new ArrayList(3);

        //add the root nav tree objects
        RootAccessProfileNavObject apRoot = new RootAccessProfileNavObject
            (m_base.getAppWin(), navContainer, navSel, IDMTreeComponent.RESOURCE);
        navContainer.addToNav("IDM_CONFIG", null, apRoot, false);
        al.addAll(apRoot.addChildren());

        RootLocationNavObject locRoot = new RootLocationNavObject
            (m_base.getAppWin(), navContainer, navSel, IDMTreeComponent.RESOURCE);
        navContainer.addToNav("IDM_CONFIG", null, locRoot, false);
        al.addAll(locRoot.addChildren());

        RootTimeNavObject timeRoot = new RootTimeNavObject
            (m_base.getAppWin(), navContainer, navSel, IDMTreeComponent.RESOURCE);
        navContainer.addToNav("IDM_CONFIG", null, timeRoot, false);
        al.addAll(timeRoot.addChildren());

        RootNResourceNavObject rsrcRoot = null;
        // The network resource root is built only when this check passes; otherwise rsrcRoot stays
        // null and is left out of the list below.
        if (IDMTreeComponent.isCompliant(2)) {
            rsrcRoot = new RootNResourceNavObject
                (m_base.getAppWin(), navContainer, navSel, IDMTreeComponent.RESOURCE);
            navContainer.addToNav("IDM_CONFIG", null, rsrcRoot, false);
            al.addAll(rsrcRoot.addChildren());
        }

        al.add(timeRoot);
        al.add(locRoot);
        al.add(apRoot);
        if (rsrcRoot != null) {
            al.add(rsrcRoot);
        }
        TemplateWindow w = new TemplateWindow(m_base.getAppWin(), m_base.getConfig(), m_base.getAppRes(), 
                navContainer, navSel, s_res.getString("idmConfigDialogTitle"), apRoot, al);

        w.setLocation(GuiUtils.windowCenter(m_base.getAppWin(), w.getWidth(), w.getHeight()));
        w.setVisible(true);
    }
}
