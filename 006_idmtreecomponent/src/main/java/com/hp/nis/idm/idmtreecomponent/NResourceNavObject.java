package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.NetworkResource;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;
import com.hp.phluid.ViewPanelTab;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Navigation object for a network resource, showing a single view for
 * modifying it.
 */
public class NResourceNavObject extends TemplateNavObject {
    /** When the navobject is first opened, build the GUI **/
    protected boolean m_firstTime;

    protected Frame m_parent;

    protected Dialog m_dParent;

    /** The ui for configuration **/
    protected NavNResourceUI m_gui;

    /** The object which governs navigation **/
    protected NavContainer m_navCon;

    /** Resources holding the icon that represents this type **/
    private final static Resource s_res = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.nResourceNavObject");

    /**
     * Creates an NResourceNavObject.
     * 
     * @param model
     *            the model associated with this NavObject
     * @param parent
     *            the parent frame that will be passed to all children dialogs.
     * @param navCon
     *            the controller
     */
    public NResourceNavObject(NetworkResource model, Frame parent, NavContainer navCon) {
        super(model);

        // Only one of m_parent and m_dParent is set, depending on which constructor ran. The other
        // stays null.
        m_parent = parent;
        m_firstTime = true;
        m_navCon = navCon;
    }

    public NResourceNavObject(NetworkResource model, Dialog parent, NavContainer navCon) {
        super(model);

        m_dParent = parent;
        m_firstTime = true;
        m_navCon = navCon;
    }

    /**
     * Returns the gui used for configuration (to be used by the tree for easy
     * communication of info)
     */
    public NetworkResourcePanel getConfigGUI() {
        return m_gui;
    }

    /**
     * Removes the panel as a navigation selection listener before destroying it, so that no
     * selection events reach a destroyed panel.
     */
    public void shutdown() {
        if (m_gui != null) {
            /* remove this panel as a listener on the navSelector */
            TemplateWindow.getNavSelector().removeNavObjectSelectionListener(m_gui);
            m_gui.destroy();
        }
        super.shutdown();
    }

    public String getHelpContext() {
        return "idm_ModifyNetworkRes";
    }

    /**
     * Without a UI there is nothing to validate, and null is returned.
     */
    public String validateData() {
        return (m_gui == null ? null : m_gui.validateData());
    }

    /**
     * Stores the object being edited in the UI when one exists, otherwise stores the model
     * directly.
     */
    public void commitChanges() {
        if (m_gui != null)
            m_gui.getNetworkResourceObject().store();
        else
            ((NetworkResource)getModel()).store();
    }

    public Icon getIcon(boolean selected) {
        return s_res.getImage("resourceProfilesBtnIcon");
    }

    public String getParentName() {
        return "Network Resources";
    }

    public String getName() {
        return ((NetworkResource)getModel()).getName();
    }

    public String getToolTip() {
        return ((NetworkResource)getModel()).getDescription();
    }

    public String getTitle() {
        return getName();
    }

    // ////////////////////////////////////////////////////////////////////////////
    // ViewPanelTab creation
    // ////////////////////////////////////////////////////////////////////////////

    /**
     * Adds only the main view panel tab.
     */
    protected Vector getBaseViewPanelTabs(NavSelector navSelector,
            ProgressIndicator progress, String moreTitleText, Config config,
            Resource r) {

        // The UI is built once and reused. Only m_parent is passed, so an object made with the
        // Dialog constructor passes null here.
        if (m_firstTime) {
            m_gui = new NavNResourceUI(m_parent, this, m_navCon);
            m_firstTime = false;
        }

        // The same m_gui is added to a new wrapper each call. Swing moves a component out of its
        // previous parent when it is added to another.
        JPanel dummy = new JPanel(new BorderLayout());
        dummy.add(m_gui, BorderLayout.CENTER);
        ViewPanelTab tab = new ViewPanelTab(dummy, getName());

        Vector viewTabs = new Vector();
        viewTabs.add(tab);
        return viewTabs;

    }

}
