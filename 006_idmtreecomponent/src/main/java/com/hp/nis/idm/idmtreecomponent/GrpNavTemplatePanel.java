package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.ModelEventListener;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JOptionPane;

/** Specialized display panel for display of group configuration templates.
  * Deleting a template from the table removes the corresponding navigation
  * object from the navigation tree.  Templates for which groups exist cannot
  * be deleted.  Opening a template starts up the corresponding template 
  * window.
  */
public abstract class GrpNavTemplatePanel
  extends BaseGrpTemplatePanel
  implements ModelEventListener
{

    /**
      * Class constructor.
      */
    public GrpNavTemplatePanel(Frame parent, SortableTable t, 
      NavContainer navCon, NavObject root, Resource res)
    {
        // init registers a model listener, so every panel built here must later get destroy() to
        // unregister it.
        super(parent,t,res);
        m_navCon = navCon;
        m_root = root;
        init(t);
    }

    /**
      * Cleanup.
      */
    public void destroy()
    {
         // This must name the same class passed to addListener in init, or the listener stays
         // registered.
         Class c = getModelObjectClass();
         if (c != null) ModelEventDispatcher.removeListener(this,c);
    }
    
    /**
      * Do nothing.
      */
    public void commitChanges() { return; }
    
    /**
      * Component initialization.
      */
    protected void init(SortableTable t)
    {
        super.init(t);
        
        // listen for model events for our object type
        Class c = getModelObjectClass();
        if (c != null) ModelEventDispatcher.addListener(true,this,c);
    }
    
    /**
      * Get the help context id.
      */
    protected abstract String getHelpContextID();
    
    /**
      * Get the object class we are managing.
      */
    protected abstract Class getModelObjectClass();
    
    /**
      * Get the proper string to display the users of this template, if any.
      */
     protected abstract String getTemplatesInUseString(Collection ll);
    
    /**
      * Get name of object.
      */
    protected abstract String getObjectName();
    
    /**
      * Factory method to create the proper template navigation object.
      */
    protected abstract TemplateNavObject
      createTemplateNavObject(Object o, Frame parent, 
      NavContainer navCon, Resource r);
    
    /**
      * Open the corresponding template window.
      */
    protected boolean doModify()
    {
        boolean retVal = true;
        // Only the lowest selected row is opened, even when several are selected.
        int row = m_table.getSelectedRow();
        TemplateWindow.getNavSelector().fireNavObjectSelection(
          new NavObjectSelectionEvent(this, 
          ((TemplateNavObject)m_model.getNavObjectForRow(row)),
          "IDM_CONFIG",false));
        return retVal;
    }
    
    protected boolean doDelete()
    {
        // First check for templates in use
        LinkedList ll = new LinkedList();
        // With no selection the list stays empty and is still passed to getTemplatesInUseString.
        if(m_table.getSelectedRowCount() > 0)
        {
            int [] rows = m_table.getSelectedRows();
            for(int i = rows.length-1; i >= 0; i--)
            {
                ll.add(m_model.getObjectForRow(rows[i]));
            }
        }
        // null means none of the selected templates is in use; any other value is the message
        // shown instead of deleting.
        String s = getTemplatesInUseString(ll);
        if(s == null)
        { 
            // The dialog offers Yes/No/Cancel. OK_OPTION has the same value as YES_OPTION, so only
            // Yes proceeds.
            int del = JOptionPane.showConfirmDialog(this, 
              "Delete selected " + getObjectName() + "(s)");
            if(del == JOptionPane.OK_OPTION)
            {
                ArrayList  dbids = new ArrayList();
                if(m_table.getSelectedRowCount() > 0)
                {
                    //Remove this object from the tree, make sure that remove 
                    //propagates through to the subtree.
                    ((TemplateNavObject)m_root).fireContentChangeEvent();

                    int [] rows = m_table.getSelectedRows();
                    // This walks from the highest selected index down, so removing a row does not
                    // shift the indices still to be visited.
                    for(int i = rows.length-1; i >= 0; i--)
                    {
                        ObjectTableModel.ObjectTableRow r = 
                          (ObjectTableModel.ObjectTableRow)(m_model.getRowAt(rows[i]));
                        // Each row object must be a StorableObject and each nav object a
                        // TemplateNavObject, or the casts throw.
                        Dbid d = ((StorableObject)(r.getObject())).getDbid();
                        dbids.add(d);
                        // The order per row is: collect the Dbid, drop the row from the table,
                        // remove the nav object from the tree, then shut it down.
                        m_model.removeObject(r.getObject());
                        m_navCon.removeFromNav("IDM_CONFIG", 
                          r.getNavObject(), 
                          "Model object deleted");
                        ((TemplateNavObject)
                          (r.getNavObject())).shutdown();
                    }
                }
                // All Dbids go to the server in one event, posted only if at least one row was
                // removed.
                if (dbids.size() > 0) 
                  IDMTreeComponent.getEventServer().postServerEvent(
                    new SEvent("CoreServer", 
                    2L, dbids));
            }
        }
        else
        {
            JOptionPane.showMessageDialog(this, s, 
              "Error Deleting " + getObjectName() + "(s)", 
              JOptionPane.ERROR_MESSAGE);                
        }
        // This returns true whether the delete ran, was cancelled, or was refused because
        // templates are in use.
        return true;            
    }
    
    /**
      * Notification of a model event.
      */
    public void modelObjectAdded(RepositoryEvent event, StorableObject o) { }
    
    /**
      * Notification of a model event.
      */
    public void modelObjectUpdated(RepositoryEvent event, StorableObject o) 
    { ((ObjectTableModel)getTable().
      getModel()).updateObject(o); }
    
    /**
      * Notification of a model event.
      */
    public void modelObjectDeleted(RepositoryEvent event, StorableObject o) { }
    
    /**
      * Notification of a model event.
      */
    public void modelAttributeAdded(RepositoryEvent event, StorableObject o) { }
    
    /**
      * Notification of a model event.
      */
    public void modelAttributeUpdated(RepositoryEvent event, 
      StorableObject o) { }
    
    /**
      * Notification of a model event.
      */
    public void modelAttributeDeleted(RepositoryEvent event, 
      StorableObject o) { }
    
    protected NavContainer m_navCon;
    protected NavObject m_root;

}
