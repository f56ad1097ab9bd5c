/*
 * Manages the group of locations through the superclass's toolbar and table. Adding a location
 * inserts it into the nav tree and the table model, fires a content change on its nav object, and
 * then commits through that nav object. The remaining overrides supply resource strings, the help
 * ID, the model class, the in-use check and the nav object factory to the superclass.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.model.Location;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.util.Collection;
import java.util.Vector;

public class NavGrpLocationUI extends GrpNavTemplatePanel
{
    public NavGrpLocationUI(Frame parent, 
                                    NavObjectTable table, 
                                    NavContainer navCon,
                                    RootLocationNavObject root,
                                    Resource res)
    {
        super(parent, table, navCon, root, res);

        showToolBar(true);
        showMainPanel(true);
        // The icons come from the res argument passed to the constructor.
        getAddAction().setIcon(res.getImage("addLocationsBtnIcon"));
        getModAction().setIcon(res.getImage("modifyLocationsBtnIcon"));
        getDelAction().setIcon(res.getImage("deleteLocationsBtnIcon"));
    }

    @Override
    protected Class getModelObjectClass()
    {
        return Location.class;
    }

    public void destroy()
    {
        // The superclass cleanup runs before the model reference is cleared.
        super.destroy();
        m_model = null;
    }

    protected String getAddButtonTitle()
    {
        return m_res.getString("newLocationBtnTitle");
    }

    protected String getAddButtonToolTip()
    {
        return m_res.getString("newLocationBtnTooltip");
    }

    protected String getModifyButtonTitle()
    {
        return m_res.getString("modifyLocationBtnTitle");
    }

    protected String getModifyButtonToolTip()
    {
        return m_res.getString("modifyLocationBtnTooltip");
    }

    protected String getDeleteButtonTitle()
    {
        return m_res.getString("deleteLocationBtnTitle");
    }

    protected String getDeleteButtonToolTip()
    {
        return m_res.getString("deleteLocationBtnTooltip");
    }

    @Override
    protected TemplateNavObject createTemplateNavObject(Object model, Frame parent,
            NavContainer navCon, Resource res)
    {
        // The model must be a Location, or the cast fails.
        return new LocationNavObject((Location)model, m_parent, m_navCon, m_res);
    }

    /**
     * Shows the dialog and reads the result only after setVisible returns. On a confirmed dialog,
     * the location is wrapped in a nav object, tied to the root's change listener, and added to
     * the tree and the table. The dialog is always disposed, and the method returns true whether
     * or not the dialog was canceled.
     */
    protected boolean doAdd()
    {
        NewLocationDialog d = 
            new NewLocationDialog(m_parent, m_res, null);

        d.setLocation(GuiUtils.windowCenter(m_parent, d.getWidth(), d.getHeight()));
        d.setVisible(true);

        if (!d.canceled())
        { 
            // Unlike the other group panels, this one calls no store on the new object here.
            // Persistence goes through the nav object's commitChanges below.
            Location dl = d.getLocationObject();
            LocationNavObject lno = new LocationNavObject(dl, m_parent, m_navCon, m_res);
            lno.regConfigFramework(((TemplateNavObject)m_root).getChangeListener());
            m_navCon.addToNav("IDM_CONFIG", m_root, lno, false);
            m_model.addObject(dl, lno);
            ((TemplateNavObject)lno).fireContentChangeEvent();
            // The commit runs last, after the location is in the tree and the table and its
            // content change has been fired.
            lno.commitChanges(false);
        }

        d.dispose();
        d = null;
        return true;
    }    
    
    @Override
    protected String getTemplatesInUseString(Collection templates)
    {
        // The location variant of TemplateInUseCheck decides which templates block a delete.
        return TemplateInUseCheck.checkLocations(templates);
    }

    @Override
    protected String getObjectName()
    {
        return "Location";
    }

    protected Vector createToolbarButtons()
    {
        return null;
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
      return "manage_idm_locations";
    }
}
