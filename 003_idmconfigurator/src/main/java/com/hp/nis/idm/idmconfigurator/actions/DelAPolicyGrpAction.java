/*
 * Deletes access policy groups after a yes/no/cancel confirmation, either the single group behind
 * a group node or the groups selected in a table of a given clone view. Each candidate is checked
 * before its id is queued: a default group or a group with users raises an error dialog and is
 * skipped, and the rest are collected and sent to the server in one event. The constructor enables
 * the action only when the component is compliant and the user has permission.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.clay.Dbid;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmtreecomponent.APolicyGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Action for deleting access policy groups.
 * The default group and groups that still have users assigned are refused;
 * the ids of the remaining selected groups are posted to the server for deletion.
 */
public class DelAPolicyGrpAction extends AbstractAction
{
    /**
     * Node the action was created for; its subtype decides whether one group or a table selection
     * is deleted.
     */
    private NetMgmtNavObject m_no;
    /**
     * Identifies the clone view whose table selection is read.
     */
    private int m_cloneID;
    private static Resource m_res = new Resource( "com.hp.nis.idm.idmconfigurator.actions.resource.aPolicyToolGrp" );

    /** DelAPolicyGrpAction constructor */
    public DelAPolicyGrpAction(NetMgmtNavObject no, int cloneID, boolean showIcon)
    {
        super( m_res.getString( "delAPolicyBtnTitle" ), showIcon ? m_res.getImage( "deleteApgIcon" ) : null);
        this.putValue( SHORT_DESCRIPTION, m_res.getString( "delAPolicyBtnToolTip" ) );
        m_no = no;
        m_cloneID = cloneID;
        setEnabled(IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        int option =  JOptionPane.showConfirmDialog(
                        IDMConfigComponent.getBaseUI().getAppWin(),
                        m_res.getString("apDeleteConfirm"));
        // 0 is the Yes answer; No, Cancel and closing the dialog all leave everything unchanged.
        if(option == 0)
        {
            IDMConfigComponent.checkCompliance();
            ArrayList<Dbid> dbids = new ArrayList<Dbid>();
            
            if (m_no instanceof APolicyNavObject)
            {
            	AccessPolicyGroup apg = (AccessPolicyGroup)m_no.getModel();
            	Realm r = apg.getRealm();
            	// For a single group, default status is found by comparing it with its realm's
            	// default group rather than by reading the group's own flag as the table branch
            	// does.
            	if (r.getDefaultAccessPolicyGroup().equals(apg))
            	{
            		JOptionPane.showMessageDialog(
                            IDMConfigComponent.getBaseUI().getAppWin(),
                            "Cannot delete the default Access Policy Group", "Error Deleting Access Policy Group",
                            JOptionPane.ERROR_MESSAGE);
            	}
            	else if (apg.getUsers().size() > 0)
            	{
            		JOptionPane.showMessageDialog(
                            IDMConfigComponent.getBaseUI().getAppWin(),
                            apg.getName() + " currently has users assigned to it, please reassign these users before deleting it", 
                            "Error Deleting Access Policy Group", JOptionPane.ERROR_MESSAGE);
            	}
            	else
            		dbids.add(((AccessPolicyGroup)m_no.getModel()).getDbid());
            }
            else if (m_no instanceof APolicyGroupNavObject)
            {
            	Object[] aps = ((APolicyGroupNavObject)m_no).getSelectedObjects(m_cloneID);
                // Walks the selection from last to first, so error dialogs appear and ids are
                // collected in reverse selection order. A refused group does not stop the others:
                // with three selected where the middle one has users, the other two ids are still
                // queued.
                for (int i=aps.length-1; i>=0; i--)
                {
                	if (((AccessPolicyGroup)aps[i]).getIsDefaultAPG())
                	{
                		JOptionPane.showMessageDialog(
                                IDMConfigComponent.getBaseUI().getAppWin(),
                                "Cannot delete the default Access Policy Group", "Error Deleting Access Policy Group",
                                JOptionPane.ERROR_MESSAGE);
                	}
                	else if (((AccessPolicyGroup)aps[i]).getUsers().size() > 0)
                	{
                		JOptionPane.showMessageDialog(
                                IDMConfigComponent.getBaseUI().getAppWin(),
                                ((AccessPolicyGroup)aps[i]).getName() + " currently has users assigned to it, please reassign these users before deleting it", 
                                "Error Deleting Access Policy Group", JOptionPane.ERROR_MESSAGE);
                	}
                	else
                		dbids.add(((AccessPolicyGroup)aps[i]).getDbid());
                }
            }
            // The event is posted whatever the list holds, so it also goes out with an empty list
            // when every group was refused.
            IDMConfigComponent.getEventServer().postServerEvent(new SEvent("CoreServer",2L,dbids));
        }
    }
}
