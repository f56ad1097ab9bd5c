/*
 * Deletes one realm or the realms selected in a realm group table. A default realm is refused with
 * an error dialog. After a yes/no/cancel confirmation the action gathers the inactive RADIUS
 * servers of the chosen realms, and if any exist it lists their IP addresses and stops without
 * deleting anything. Otherwise the ids of non-default realms are posted to the server in one event
 * and a RealmDeletionDialog for those realms is shown. Two runnables, started by moveUsers and
 * deleteUsers on daemon threads, move or delete a realm's users and then remove its RADIUS
 * servers, access policy groups and the realm itself.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.clay.Dbid;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.idm.common.RealmDeletionDialog;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmtreecomponent.RealmGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.RealmNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * The action to delete the selected realm. Also contains functionality to
 * delete all users contained in the realm or move them all to another realm.
 */
public class DelRealmAction extends AbstractAction {
    private static Resource m_res = new Resource(
            "com.hp.nis.idm.idmconfigurator.actions.resource.delRealmAction");
    /**
     * Owner window for every dialog this action opens.
     */
    private Frame _parent;
    protected NetMgmtNavObject m_no;
    protected int m_cloneID;

    public DelRealmAction(Frame f, NetMgmtNavObject no, int cloneID,
            boolean showIcon) {
        super(m_res.getString("delRealmTitle"),
                showIcon ? m_res.getImage("delRealmIcon") : null);
        this.putValue(SHORT_DESCRIPTION, m_res.getString("delRealmTooltip"));
        m_no = no;
        m_cloneID = cloneID;
        _parent = f;
        setEnabled(IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only a single realm node can yield a name here; a group node returns null and its
        // selection is checked realm by realm below.
        String rName = this.isDefaultRealm(m_no);
        
        if(rName != null)
        {
            JOptionPane
                    .showMessageDialog(
                            _parent,
                            m_res.getString("deleteDefaltRealm") + rName,
                            m_res.getString("errorTitle"),
                            JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            int option =  JOptionPane.showConfirmDialog(
                    _parent,
                    "Delete selected Realm(s)?",
                    "Confirm Deletion",JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
            // 0 is Yes; No, Cancel and closing the dialog do nothing.
            if (option == 0) 
            {
                ArrayList<User> users = new ArrayList<User>();
                ArrayList<RadiusServer> downservers = new ArrayList<RadiusServer>();

                if (m_no instanceof RealmNavObject) 
                {
                    addInactiveServers((Realm) m_no.getModel(), downservers);
                } 
                else if (m_no instanceof RealmGroupNavObject) 
                {
                    Object[] o = ((RealmGroupNavObject) m_no)
                            .getSelectedNavObjects(m_cloneID);

                    for (int i = 0; i < o.length; i++) 
                    {
                        Realm re = (Realm) ((RealmNavObject) o[i]).getModel();
                        // Default realms in a multi-selection each get an error and are left out
                        // of the inactive-server scan, but the selection itself is not altered.
                        rName = isDefaultRealm((NavObject) o[i]);
                        
                        if(rName != null)
                        {
                            JOptionPane
                                    .showMessageDialog(
                                            _parent,
                                            m_res.getString("deleteDefaltRealm") + rName,
                                            m_res.getString("errorTitle"),
                                            JOptionPane.ERROR_MESSAGE);
                        }
                        else
                        {
                            addInactiveServers(re, downservers);
                        }
                    }
                }

                // Any inactive server in any chosen realm blocks the whole deletion. For example,
                // two selected realms with one down server between them produce one message
                // listing that server's IP address, and no realm is deleted.
                boolean failed = false;
                if (downservers.size() > 0) {
                    failed = true;
                    String message = m_res.getString("downRadiusServers");
                    for (int i = 0; i < downservers.size(); i++) {
                        message += "\n";
                        RadiusServer rs = downservers.get(i);
                        message += rs.getIpAddress();
                    }
    
                    JOptionPane.showMessageDialog(_parent, message);
                }
                downservers.clear();
    
                if (failed) 
                    return;
                    
                // The selection is read again here rather than reused from the scan above.
                if (m_no instanceof RealmNavObject) 
                {
                    deleteSingleRealm((Realm) m_no.getModel());
                } 
                else if (m_no instanceof RealmGroupNavObject) 
                {
                    deleteMultipleRealms(((RealmGroupNavObject) m_no)
                            .getSelectedNavObjects(m_cloneID));
                }
            }
        }
    }

    /** Adds the realm's RADIUS servers that are not active to downservers. */
    private void addInactiveServers(Realm re, ArrayList<RadiusServer> downservers) {
        // The iterator is closed after the scan; the list passed in is appended to, not cleared.
        StorableIterator sit = re.getRadiusServersIterator();
        while (sit.hasNext()) {
            RadiusServer rs = (RadiusServer) sit.next();
            if (!rs.getIsActive()) {
                downservers.add(rs);
            }
        }
        sit.close();
    }

    /**
     * Default realms are filtered a second time here, and their slots in realms stay null, so the
     * array handed to RealmDeletionDialog can hold null entries while ids holds only the deletable
     * realms. Nothing happens when every selected realm is a default.
     */
    private void deleteMultipleRealms(Object[] o) {
    	ArrayList<Dbid> ids = new ArrayList<Dbid>(o.length);
    	Realm[] realms = new Realm[o.length];
    	for (int i = 0; i < o.length; i++) {
    		Realm temp = (Realm) ((RealmNavObject) o[i]).getModel();
    		if (!temp.getIsDefault()) {
    			ids.add(temp.getDbid());
    			realms[i] = temp;
    		}
    	}

    	if (ids.size() > 0) {
    		// The dialog is built before the event is posted and shown after it.
    		RealmDeletionDialog d = new RealmDeletionDialog(_parent, realms);
    		IDMConfigComponent.getEventServer().postServerEvent(
    						new SEvent("IDMAgentEvents", 512L, ids));
    		d.setVisible(true);
    	}
    }

    /**
     * A default realm is ignored silently here; the user-facing refusal comes from
     * actionPerformed.
     */
    private void deleteSingleRealm(Realm r) {
    	ArrayList<Dbid> ids = new ArrayList<Dbid>(1);
    	if (!r.getIsDefault()) {
    		ids.add(r.getDbid());

    		RealmDeletionDialog d = new RealmDeletionDialog(_parent,
    				new Realm[] { r });
    		IDMConfigComponent.getEventServer().postServerEvent(
    						new SEvent("IDMAgentEvents", 512L, ids));
    		d.setVisible(true);
    	}
    }

    /**
     * Returns the realm's name only when the node is a realm node whose realm is the default, and
     * null for any other node.
     */
    private String isDefaultRealm(NavObject no) {
    	String retVal = null;

        if (no instanceof RealmNavObject) {
            Realm r = (Realm) no.getModel();
            if (r.getIsDefault()) { 
                retVal = r.getName();
            }
        }

        return retVal;
    }

    private void moveUsers(Realm from, Realm to) {
        Thread t = new Thread(new MoveUsersRunnable(from, to),
                "MoveUsersRunnable");
        t.setDaemon(true);
        t.start();
    }

    private void deleteUsers(Realm r) {
        Thread t = new Thread(new DeleteUsersRunnable(r), "DeleteUsersRunnable");
        t.setDaemon(true);
        t.start();
    }

    private void removeAccessPolicyGroups(Realm r) {
        StorableList sl = r.getAccessPolicyGroups();
        Iterator i = sl.iterator();
        while (i.hasNext()) {
            AccessPolicyGroup rs = (AccessPolicyGroup) i.next();
            rs.delete();
        }
    }

    /**
     * A server shared with other realms is only unlinked from this realm; one that belongs to this
     * realm alone is deleted.
     */
    private void removeRadiusServers(Realm r) {
        StorableList sl = r.getRadiusServers();
        Iterator i = sl.iterator();
        while (i.hasNext()) {
            RadiusServer rs = (RadiusServer) i.next();
            if (rs.getRealms().size() > 1)
                r.removeRadiusServer(rs);
            else
                rs.delete();
        }
    }

    /**
     * Moves users first so they still exist when the source realm, its servers and its access
     * policy groups are removed afterwards.
     */
    private class MoveUsersRunnable implements Runnable {
        private Realm m_fromRealm;
        private Realm m_toRealm;

        public MoveUsersRunnable(Realm fromRealm, Realm toRealm) {
            this.m_fromRealm = fromRealm;
            this.m_toRealm = toRealm;
        }

        @Override
        public void run() {
            StorableList sl = m_fromRealm.loadUsers();
            if (sl != null && sl.size() > 0) {
                Iterator i = sl.iterator();
                while (i.hasNext()) {
                    User u = (User) i.next();
                    // Both sides of the link are set and the user is stored on each pass; the
                    // target realm is stored once after the loop.
                    m_toRealm.addUser(u);
                    u.setRealm(m_toRealm);
                    u.store();
                }
                m_toRealm.store();
            }
            // Runs even when the realm had no users, because the cleanup and the realm delete sit
            // outside the user check.
            removeRadiusServers(m_fromRealm);
            removeAccessPolicyGroups(m_fromRealm);
            m_fromRealm.delete();
        }
    }

    /**
     * Deletes every user of the realm, then removes its servers and access policy groups and
     * deletes the realm itself, in that order.
     */
    private class DeleteUsersRunnable implements Runnable {
        private Realm m_realm;

        public DeleteUsersRunnable(Realm realm) {
            this.m_realm = realm;
        }

        @Override
        public void run() {
            StorableList sl = m_realm.loadUsers();
            if (sl != null && sl.size() > 0) {
                Iterator i = sl.iterator();
                while (i.hasNext()) {
                    User u = (User) i.next();
                    u.delete();
                }
            }
            removeRadiusServers(m_realm);
            removeAccessPolicyGroups(m_realm);
            m_realm.delete();
        }
    }
}
