/*
 * Manages the group of access profiles through the superclass's toolbar and table. Adding opens a
 * dialog and stores the new profile. It then wraps the profile in a nav object tied to the root's
 * change listener, inserts it into the nav tree under IDM_CONFIG, and adds it to the table model.
 * Deleting first removes any default profile from the selection with an error message. The
 * remaining overrides supply resource strings, the help ID, the model class, the in-use check and
 * the nav object factory to the superclass.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.model.AccessProfile;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JOptionPane;

public class NavGrpAccessProfileUI extends GrpNavTemplatePanel
{
    public NavGrpAccessProfileUI(Frame parent, 
                                    NavObjectTable table, 
                                    NavContainer navCon,
                                    RootAccessProfileNavObject root,
                                    Resource res)
    {
        super(parent, table, navCon, root, res);

        showToolBar(true);
        showMainPanel(true);
        // The icons are looked up through m_res after the superclass constructor has run.
        getAddAction().setIcon(m_res.getImage("addAccessProfilesBtnIcon"));
        getModAction().setIcon(m_res.getImage("modifyAccessProfilesBtnIcon"));
        getDelAction().setIcon(m_res.getImage("deleteAccessProfilesBtnIcon"));
    }

    protected Vector createToolbarButtons()
    {
        return null;
    }

    protected String getAddButtonTitle()
    {
        return m_res.getString("newProfileBtnTitle");
    }

    protected String getAddButtonToolTip()
    {
        return m_res.getString("newAccessProfileToolTip");
    }

    protected String getModifyButtonTitle()
    {
        return m_res.getString("modAccessProfileTitle");
    }

    protected String getModifyButtonToolTip()
    {
        return m_res.getString("modAccessProfileToolTip");
    }

    protected String getDeleteButtonTitle()
    {
        return m_res.getString("delAccessProfileTitle");
    }

    protected String getDeleteButtonToolTip()
    {
        return m_res.getString("delAccessProfileToolTip");
    }

    public void destroy()
    {
        // The superclass runs first. m_model must still be set afterwards and be an
        // AccessProfilesTableModel, or the cast below fails. It is nulled only after its listeners
        // are removed.
        super.destroy();
        ((AccessProfilesTableModel)m_model).removeListeners();
        m_model = null;
    }

    /**
     * Scans the selected rows from last to first and stops at the first default profile. That row
     * is reported and deselected, and any rows still selected go to the superclass delete. For
     * example, with rows 2, 5 and 7 selected and row 5 the default, row 7 is checked, then row 5
     * is found and deselected, and rows 2 and 7 are passed on.
     */
    protected boolean doDelete()
    {
        boolean found = false;
        if (m_table.getSelectedRowCount() > 0)
        {
            // Check for default case
            int rows[] = m_table.getSelectedRows();

            for (int i = rows.length - 1; i>= 0 && !found;  i--)
            {
                // Every row's object must be an AccessProfile for this cast.
                AccessProfile temp = (AccessProfile) m_model.getObjectForRow(rows[i]);
                if (temp.getIsDefault())
                {
                    found = true;
                    JOptionPane.showMessageDialog(m_parent,
                            "Cannot delete the default Access Profile",
                            "Error Deleting Access Profile",
                            JOptionPane.ERROR_MESSAGE);
                    m_table.removeRowSelectionInterval(rows[i], rows[i]);
                }
            }
        }
        // This re-checks the selection after the scan. If the default profile was the only
        // selected row, nothing is deleted and the method still returns true.
        if(m_table.getSelectedRowCount() > 0)
        {
            return super.doDelete();
        }
        return true;
    }   

    /**
     * The dialog gets the model as an argument. The result is read only after setVisible returns.
     * A new profile is stored before it enters the nav tree and the table. The dialog is disposed
     * whether or not it was canceled, and the method always returns true.
     */
    protected boolean doAdd()
    {
        NewAccessProfileDialog d = 
            new NewAccessProfileDialog(m_parent, m_res, null, m_model);

        d.setLocation(GuiUtils.windowCenter(m_parent, d.getWidth(), d.getHeight()));
        d.setVisible(true);

        if (!d.canceled())
        { 
            AccessProfile dl = d.getAccessProfile();
            dl.store();
            AccessProfileNavObject lno = new AccessProfileNavObject(dl, m_parent, m_navCon);
            // m_root must be a TemplateNavObject. Its change listener is registered on the new nav
            // object before the object is added to the tree.
            lno.regConfigFramework(((TemplateNavObject)m_root).getChangeListener());
            m_navCon.addToNav("IDM_CONFIG", m_root, lno, false);
            // The table row uses the same nav object that was just added to the tree.
            m_model.addObject(dl, lno);
        }

        d.dispose();
        d = null;
        return true;
    }    

    protected void fillFields()
    {
    }

    public void clearFields()
    {
    }

    public Object getNewObject()
    {
        return null;
    }

    public Object getOriginalObject()
    {
        return null;
    }

    protected String getHelpContextID()
    {
      return "manage_idm_access_profiles";
    }

    @Override
    protected Class getModelObjectClass()
    {
        return AccessProfile.class;
    }

    @Override
    protected String getTemplatesInUseString(Collection templates)
    {
        // Delegates to TemplateInUseCheck with the given templates. The access profile variant is
        // used here.
        return TemplateInUseCheck.checkAccessProfiles(templates);
    }

    @Override
    protected String getObjectName()
    {
        return "Access Profile";
    }

    @Override
    protected TemplateNavObject createTemplateNavObject(Object model, Frame parent,
            NavContainer navCon, Resource res)
    {
        // Builds the same nav object type that doAdd creates, from a model that must be an
        // AccessProfile.
        return new AccessProfileNavObject((AccessProfile)model, parent, navCon);
    }
}
