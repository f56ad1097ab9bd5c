package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.AccessProfile;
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
 * Node that shows configuration information for Access Profiles.
 */
public class AccessProfileNavObject extends TemplateNavObject
{

    /**
     * Only one of m_parent and m_dParent is set, depending on which constructor was used.
     */
    protected Frame m_parent;
    protected Dialog m_dParent;
    protected NavAccessProfileUI m_gui;

    /**
     * Ensures the GUI is built only once, on the first request for tabs.
     */
    protected boolean m_firstTime;
    protected NavContainer m_navCon;

    private static final Resource s_res = new Resource(
        "com.hp.nis.idm.idmtreecomponent.resource.accessProfileNavObject");

    /**
     *  Instantiate an object for an Access Profile.
     *
     * @param  model   The access profile instance that the associated tab panel should display.
     * @param  parent  For an Access Profile, the top level frame.
     * @param  navCon  The NavContainer.
     */
    public AccessProfileNavObject(AccessProfile model, Frame parent, NavContainer navCon)
    {
        super(model);
        m_parent = parent;
        m_firstTime = true;
        m_navCon = navCon;
    }

    /**
     *  Instantiate an object for an Access Profile.
     *
     * @param  model   The access profile instance that the associated tab panel should display.
     * @param  parent  For an Access Profile, the top level dialog.
     * @param  navCon  The NavContainer.
     */
    public AccessProfileNavObject(AccessProfile model, Dialog parent, NavContainer navCon)
    {
        super(model);
        m_dParent = parent;
        m_firstTime = true;
        m_navCon = navCon;
    }

    /**
     * Returns null until getBaseViewPanelTabs has run.
     */
    public AccessProfilePanel getConfigGUI()
    {
        return m_gui;
    }

    public String getHelpContext()
    {
        return "access_policy_groups_access_profile_modify_access_profile";
    }

    public String validateData()
    {
        // No GUI means nothing has been edited, so there is nothing to validate.
        return (m_gui == null) ? null : m_gui.validateData();
    }

    public void commitChanges()
    {
        // Stores the GUI's edited profile if a GUI exists, otherwise the model as it is.
        AccessProfile ap = null;
        if (m_gui != null)
        {
            ap = ((AccessProfile) m_gui.getAccessProfileObject());
        }
        else
        {
            ap = ((AccessProfile) getModel());
        }
        ap.store();
    }

    public Icon getIcon(boolean selected)
    {
        return  s_res.getImage("accessProfilesBtnIcon");
    }

    public String getParentName()
    {
        return "Access Profiles";
    }

    public String getName()
    {
        return ((AccessProfile) getModel()).getName();
    }

    public String getToolTip()
    {
        return ((AccessProfile) getModel()).getDescription();
    }

    public String getTitle()
    {
        return getName();
    }

    /**
     * Destroys the GUI, if any, and stops it listening for selection changes.
     * @see TemplateNavObject#shutdown
     */
    public void shutdown()
    {
        // The GUI only exists, and only listens for selection changes, after tabs have been built.
        if (m_gui != null)
        {
            m_gui.destroy();
            TemplateWindow.getNavSelector().removeNavObjectSelectionListener(m_gui);
        }
        super.shutdown();
    }

    /**
     * Populate the tabs in view panel.
     *
     * @param  navSel   Unused.
     * @param  progress Unused.
     * @param  string   Unused.
     * @param  c        Unused.
     * @param  res      Unused.
     * @return          A Java Vector full of ViewPanelTab objects that are then added to the view
     *      panel by the calling object.
     */
    protected Vector getBaseViewPanelTabs(NavSelector navSel, ProgressIndicator progress, String string, Config c, Resource res)
    {

        // Later calls reuse the same GUI, so edits survive the tabs being rebuilt.
        if (m_firstTime)
        {
            AccessProfile accessProfile = (AccessProfile)getModel();

            m_gui = new NavAccessProfileUI(m_parent, this, m_navCon);
            m_firstTime = false;
        }

        /* Wrap the GUI in a BorderLayout panel so it sits in the centre of the
         * NavContainer. */
        JPanel dummy = new JPanel(new BorderLayout());
        // The same m_gui goes into a new wrapper on every call; Swing removes it from its previous
        // parent when it is added here.
        dummy.add(m_gui, BorderLayout.CENTER);

        ViewPanelTab tab = new ViewPanelTab(dummy, getName());

        Vector<ViewPanelTab> viewTabs = new Vector<ViewPanelTab>();
        viewTabs.add(tab);

        return viewTabs;
    }


}
