package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An action that, when performed, launches the dialog for assigning one or more users to an Access Policy Group.
 */
public class AssignUsersAction extends AbstractAction {
    private Frame m_parent;
    private AccessPolicyGroup m_apg;
    private Realm m_realm;

    protected static final Resource m_res = new Resource(
            "com.hp.nis.idm.idmconfigurator.resource.userTabView");
    
    /**
     * Constructor for the action.
     * @param parent         The parent frame of the action's dialogs.
     * @param r              The realm that users will be displayed for the user to select to be added to the 
     *                       APG (from the current table view).
     */
    public AssignUsersAction(Frame parent, Realm r){
        super(m_res.getString("addUserBtnTitle"));
        m_parent = parent;
        m_realm = r;
        putValue(Action.SHORT_DESCRIPTION, m_res.getString("addUserBtnToolTip"));
        m_apg = null;
        // Enablement is decided once, at construction.
        setEnabled(IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
    }

    /**
     * Constructor for the action.
     * @param parent         The parent frame of the action's dialogs.
     * @param r              The realm that users will be displayed for the user to select to be added to the 
     *                       APG (from the current table view).
     * @param apg            The APG that users will be added to from the current table view.
     */
    public AssignUsersAction(Frame parent, Realm r, AccessPolicyGroup apg){
        super(m_res.getString("addUserBtnTitle"));
        m_parent = parent;
        m_realm = r;
        m_apg = apg;
        putValue(Action.SHORT_DESCRIPTION, m_res.getString("addUserBtnToolTip"));
        setEnabled(IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
    }

    public void actionPerformed(ActionEvent event){

        // Compliance is checked again on every use, before the dialog opens.
        IDMConfigComponent.checkCompliance();
        // The dialog gets this action's group, which is null when built with the two-argument
        // constructor.
        AddAPolicyUsersDialog d = new AddAPolicyUsersDialog( m_parent, m_realm, null, null, m_apg);
        // Centered on the parent using the dialog's size at this point.
        d.setLocation(GuiUtils.windowCenter(m_parent, d.getWidth(), d.getHeight()));
        d.setVisible(true);
    }
    

    /**
     * Adds users to an APG.
     * @param users  and ArrayList of user dbids
     * @param apg   the APG you wish to add the user to
     */
    public void addUsersToAPG(ArrayList users, AccessPolicyGroup apg){
        // Every element must be a Dbid; ids that load as null are skipped.
        Iterator usersIt = users.iterator();
        Dbid d = null;
        while(usersIt.hasNext()){
            d = (Dbid)usersIt.next();
            StorableObject obj = StorableObject.load(d);
            if(obj != null){
                User u = (User)obj;
                
                //eliminate the user from their current APG
                AccessPolicyGroup oldApg = u.getAccessPolicyGroup();
                if(oldApg != null){
                    oldApg.removeUser(u);
                    oldApg.store();
                }
            
                //set the user's apg to the selected apg (if one is selected)
                u.setAccessPolicyGroup(null);
                if(apg != null) {
                    u.setAccessPolicyGroup(apg);
                    apg.addUser(u);
                }

                u.store();
            }
        }
        // Stored once, after all users are added; a user already in apg is removed, stored, then
        // re-added and written back here.
        if(apg != null){
            apg.store();
        }
    }
}
