/*
 * Manages the group of network resources through the superclass's toolbar and table. Adding opens
 * a dialog and stores the new resource. It then wraps the resource in a nav object tied to the
 * root's change listener, inserts it into the nav tree under IDM_CONFIG, adds it to the table
 * model, and fires a content change on the new nav object. The remaining overrides supply resource
 * strings, the help ID, the model class, the in-use check and the nav object factory to the
 * superclass.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.ModelEventListener;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.model.NetworkResource;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.util.Collection;
import java.util.Vector;

public class NavGrpNResourceUI extends GrpNavTemplatePanel
    implements ModelEventListener
{
    public NavGrpNResourceUI(Frame parent, 
                                    NavObjectTable table, 
                                    NavContainer navCon,
                                    RootNResourceNavObject root,
                                    Resource res)
    {
        super(parent, table, navCon, root, res);

        showToolBar(true);
        showMainPanel(true);
        // The icon keys are resource names looked up in m_res.
        getAddAction().setIcon(m_res.getImage("addResourceBtnIcon"));
        getModAction().setIcon(m_res.getImage("modifyResourceBtnIcon"));
        getDelAction().setIcon(m_res.getImage("deleteResourceBtnIcon"));
    }

    protected Vector createToolbarButtons()
    {
        return null;
    }

    protected String getAddButtonTitle()
    {
        return m_res.getString("newResourceBtnTitle");
    }

    protected String getAddButtonToolTip()
    {
        return m_res.getString("newResourceToolTip");
    }

    protected String getModifyButtonTitle()
    {
        return m_res.getString("modResourceTitle");
    }

    protected String getModifyButtonToolTip()
    {
        return m_res.getString("modResourceToolTip");
    }

    protected String getDeleteButtonTitle()
    {
        return m_res.getString("delResourceTitle");
    }

    protected String getDeleteButtonToolTip()
    {
        return m_res.getString("delResourceToolTip");
    }

    public void destroy()
    {
        // The superclass is destroyed before the model reference is dropped.
        super.destroy();
        m_model = null;
    }

    /**
     * The dialog starts from a null resource. Cancel skips every step except dispose, and the
     * method returns true in every case.
     */
    protected boolean doAdd()
    {
        NetworkResourceDialog d = new NetworkResourceDialog(m_parent, null);

        d.setLocation(GuiUtils.windowCenter(m_parent, d.getWidth(), d.getHeight()));
        d.setVisible(true);

        if (!d.canceled())
        { 
            NetworkResource dl = d.getNetworkResource();
            // The resource is stored before any nav object or table row refers to it.
            dl.store();
            
            NResourceNavObject lno = new NResourceNavObject(dl, m_parent, m_navCon);
            // m_root must be a TemplateNavObject so its change listener can be attached to the new
            // nav object.
            lno.regConfigFramework(((TemplateNavObject)m_root).getChangeListener());
            m_navCon.addToNav("IDM_CONFIG", m_root, lno, false);
            // The table row and the tree node share the same nav object.
            m_model.addObject(dl, lno);
            ((TemplateNavObject)lno).fireContentChangeEvent();
        }
        // Disposal happens on both paths, so the dialog's window resources are released even after
        // a cancel.
        d.dispose();
        d = null;
        return true;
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
    
    protected void fillFields()
   {
    }

    protected String getHelpContextID()
    {
      return "manage_idm_network_resources";
    }

    @Override
    protected Class getModelObjectClass()
    {
        return NetworkResource.class;
    }

    @Override
    protected String getTemplatesInUseString(Collection templates)
    {
        // The network resource variant of TemplateInUseCheck decides which templates block a
        // delete.
        return TemplateInUseCheck.checkNetworkResources(templates);
    }

    @Override
    protected String getObjectName()
    {
        return "Network Resource";
    }

    @Override
    protected TemplateNavObject createTemplateNavObject(Object model, Frame parent,
            NavContainer navCon, Resource res)
    {
        // The model must be a NetworkResource. The nav object is the same type that doAdd creates.
        return new NResourceNavObject((NetworkResource)model, parent, navCon);
    }
}
