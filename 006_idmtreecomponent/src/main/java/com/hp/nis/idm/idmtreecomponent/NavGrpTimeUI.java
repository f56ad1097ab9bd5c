/*
 * Manages the group of time definitions through the superclass's toolbar and table. It also adds a
 * toolbar button that opens a holidays window. Adding opens a dialog and stores the new time. It
 * then wraps the time in a nav object tied to the root's change listener, inserts it into the nav
 * tree under IDM_CONFIG, adds it to the table model, and fires a content change. The remaining
 * overrides supply resource strings, the help ID, the in-use check and the nav object factory to
 * the superclass.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.ModelEventListener;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.NmToolBarButton;
import com.hp.nis.gui.actions.BaseAction;
import com.hp.nis.model.IdmTime;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JToolBar;

public class NavGrpTimeUI extends GrpNavTemplatePanel implements
        ModelEventListener
{
    public NavGrpTimeUI(Frame parent, NavObjectTable table, NavContainer navCon,
            RootTimeNavObject root, Resource res)
    {
        super(parent, table, navCon, root, res);

        showToolBar(true);
        showMainPanel(true);
        // The icons come from the res argument rather than from the field.
        getAddAction().setIcon(res.getImage("addTimesBtnIcon"));
        getModAction().setIcon(res.getImage("modifyTimesBtnIcon"));
        getDelAction().setIcon(res.getImage("deleteTimesBtnIcon"));
        // Called last in the constructor, so the holidays button is appended after the toolbar has
        // been shown and the action icons are set.
        setupHolidays();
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
        return "manage_idm_times";
    }

    public void destroy()
    {
        // The model reference is cleared only after the superclass cleanup.
        super.destroy();
        m_model = null;
    }

    protected Vector createToolbarButtons()
    {
        return null;
    }

    /**
     * The dialog starts from a null time. On confirmation, the time is stored before its nav
     * object is created and added to the tree and the table. The dialog is disposed on both paths,
     * and the method always returns true.
     */
    protected boolean doAdd()
    {
        IDMTimeDialog d = new IDMTimeDialog(m_parent, null);

        d.setLocation(GuiUtils.windowCenter(m_parent, d.getWidth(), d
                .getHeight()));
        d.setVisible(true);

        if (!d.canceled())
        {
            IdmTime t = d.getTimeObject();
            t.store();
            
            TimeNavObject lno = new TimeNavObject(t, m_parent, m_navCon, m_res);
            // m_root must be a TemplateNavObject for its change listener to be attached.
            lno.regConfigFramework(((TemplateNavObject) m_root)
                    .getChangeListener());
            m_navCon.addToNav("IDM_CONFIG", m_root, lno, false);
            m_model.addObject(t, lno);
            ((TemplateNavObject) lno).fireContentChangeEvent();
        }
        d.dispose();
        d = null;
        return true;
    }

    public void clearFields()
    {
    }

    protected void fillFields()
    {
    }

    protected String getAddButtonTitle()
    {
        return m_res.getString("newTimeBtnTitle");
    }

    protected String getAddButtonToolTip()
    {
        return m_res.getString("newTimeBtnTooltip");
    }

    protected String getModifyButtonTitle()
    {
        return m_res.getString("modifyTimeBtnTitle");
    }

    protected String getModifyButtonToolTip()
    {
        return m_res.getString("modifyTimeBtnTooltip");
    }

    protected String getDeleteButtonTitle()
    {
        return m_res.getString("deleteTimeBtnTitle");
    }

    protected String getDeleteButtonToolTip()
    {
        return m_res.getString("deleteTimeBtnTooltip");
    }

    @Override
    protected Class getModelObjectClass()
    {
        return null;
    }

    @Override
    protected String getTemplatesInUseString(Collection templates)
    {
        // The time variant of TemplateInUseCheck decides which templates block a delete.
        return TemplateInUseCheck.checkTimes(templates);
    }

    @Override
    protected String getObjectName()
    {
        return "Time";
    }

    @Override
    protected TemplateNavObject createTemplateNavObject(Object model,
            Frame parent, NavContainer navCon, Resource res)
    {
        // The model must be an IdmTime, or the cast fails.
        return new TimeNavObject((IdmTime) model, parent, navCon, res);
    }
    
    /**
     * Appends a separator and then the holidays button to the panel's toolbar.
     */
    private void setupHolidays()
    {
        JToolBar jb = getToolBar();
        jb.addSeparator();
        jb.add(new NmToolBarButton(new ConfigureHolidays()));
    }
    
    /**
     * The background step does nothing and returns null. All the action's work happens in
     * workCompleted, which opens the holidays window for the panel's parent frame.
     */
    private class ConfigureHolidays extends
            BaseAction<Object, Object>
    {
        public ConfigureHolidays()
        {
            // The label is fixed text and the icon comes from the panel's resources. init runs
            // after the superclass constructor.
            super("Configure Holidays",
                    m_res.getImage("holidaysIcon"));
            init();
        }

        protected Object doBackgroundWork()
        {
            return null; 
        }

        protected char getMnemonic()
        {
            // Uses the first character of the resource string. An empty string would throw
            // StringIndexOutOfBoundsException.
            return m_res.getString("holidaysChar").charAt(0);
        }

        protected String getToolTip()
        {
            return m_res.getString("holidaysTooltip");
        }

        protected void workCompleted(Object data)
        {
            // Constructs IDMHolidays with the parent frame. The new instance is not kept in any
            // field.
            new IDMHolidays(m_parent);
        }
    }
}
