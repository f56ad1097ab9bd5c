package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.AccessProfile;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavObjectSelectionListener;
import com.hp.phluid.NavSelector;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edit panel for one access profile. It watches tree selection so that leaving this profile either
 * saves the edits or rejects them.
 */
public class NavAccessProfileUI extends AccessProfilePanel implements NavObjectSelectionListener
{
    protected NavObject nav;
    /** The selector this panel listens to: that of the newest TemplateWindow when it was built. */
    protected NavSelector sel;
    public NavAccessProfileUI(Frame parent, NavObject nav, NavContainer navCon)
    {
        super(parent, (AccessProfile)nav.getModel(), true);
        this.nav = nav;
        sel = TemplateWindow.getNavSelector();
        sel.addNavObjectSelectionListener(this);
     }
    
    public void valueChanged(NavObjectSelectionEvent event)
    {
        // Only a move to a different navigation object triggers the save or reject step.
        // Reselecting this profile does nothing.
        if(event.getNavObject() != nav)
        {
            String err = validateData();
            if(err == null)
                ((AccessProfile)getAccessProfileObject()).store();
            else
            {
                JOptionPane.showMessageDialog(getParent(),
                                                err, 
                                                "Error Editing Access Profile",
                                                JOptionPane.ERROR_MESSAGE);
                // The selection back to this profile is queued on the event thread, so it runs
                // outside this listener call instead of nesting inside it.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        TemplateWindow.getNavSelector().fireNavObjectSelection(new NavObjectSelectionEvent(this, nav, "IDM_CONFIG", false));
                    }
                });
            }
        }
    }
    
    public void destroy()
    {
        // Unregister from the selector it was added to first, which a later TemplateWindow may
        // have replaced as TemplateWindow's own, or that selector keeps this panel and keeps
        // calling valueChanged.
        sel.removeNavObjectSelectionListener(this);
        super.destroy();
    }
}
