/*
 * Deletes RADIUS servers or ProNAC appliances, either the one behind a server node or all rows
 * selected in a group table, and removes each matching node from the navigation tree. ProNAC and
 * NAC group nodes get their own title, tooltip and confirmation text. For each server, doDelete
 * starts a daemon thread that, based on how many realms the server belongs to, either deletes it
 * or only unlinks it from the node's realm. The tree node is removed right after the thread
 * starts, without waiting for it to finish.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.RadiusGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.NACGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.ProNACNavObject;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action command to delete a radius server from the active realm or all realms it's part of.
 */
public class DelRadiusAction extends AbstractAction
{
    private static Resource m_res = new Resource("com.hp.nis.idm.idmconfigurator.actions.resource.radiusServerAction");
    private NetMgmtNavObject m_no;
    private int m_cloneID;

	/** DelRadiusAction constructor */
	public DelRadiusAction(NetMgmtNavObject no, int cloneID, boolean showIcon) 
	{
		// The ProNAC title is used when the node is a ProNAC appliance or NAC group; every other
		// node gets the RADIUS title from the resource bundle.
		super(
		        !((no instanceof ProNACNavObject) || (no instanceof NACGroupNavObject))?m_res.getString( "delRadiusBtnTitle" ):"Delete ProNAC Appliance...", 
				showIcon ? m_res.getImage("delRadiusIcon") : null);
		this.putValue( SHORT_DESCRIPTION, !((no instanceof ProNACNavObject) || (no instanceof NACGroupNavObject))?m_res.getString("delRadiusToolTip"):"Delete ProNAC Appliances");
		m_no = no;
        m_cloneID = cloneID;
        setEnabled(IDMConfigComponent.isCompliant() && IDMConfigComponent.userHasPermission());
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
	    int option =  JOptionPane.showConfirmDialog(
                IDMConfigComponent.getBaseUI().getAppWin(),
                (!((m_no instanceof ProNACNavObject) || (m_no instanceof NACGroupNavObject))?m_res.getString("radiusDeleteConfirm"):"Delete ProNAC Appliances?"));
	    
	    // 0 is the Yes answer of the default yes/no/cancel dialog; any other answer deletes
	    // nothing.
	    if(option == 0)
	    {
            IDMConfigComponent.checkCompliance();

	        Realm r = null;
            Object[] radiusServer = null;
            Object[] navObs = null;
            // Single-server node: the realm comes from the node and the server is its model.
            if(m_no instanceof RadiusNavObject || m_no instanceof ProNACNavObject)
            {
            	if(m_no instanceof RadiusNavObject)
            		r = ((RadiusNavObject)m_no).getRealm();
            	else
            		r = ((ProNACNavObject)m_no).getRealm();
            	
            	doDelete(((RadiusServer) m_no.getModel()).getRealms().size(), r, (RadiusServer) m_no.getModel());
	            IDMConfigComponent.getBaseUI().getNavContainer().removeFromNav(IDMTreeComponent.getIDMTreeCompContext(), m_no, m_no instanceof RadiusNavObject?"RADIUS Server deleted":"ProCurve NAC appliance deleted");
            }
            else
            {
                if(m_no instanceof RadiusGroupNavObject)
                {
                	radiusServer = ((ObjectTableNavObject)m_no).getSelectedObjects(m_cloneID);
            	    navObs = ((ObjectTableNavObject)m_no).getSelectedNavObjects(m_cloneID);
            	    r = ((RadiusGroupNavObject)m_no).getRealm();
                }
                else //NACGroupNavObject
                {
                	radiusServer = ((NACGroupNavObject)m_no).getSelectedObjects(m_cloneID);
            	    navObs = ((ObjectTableNavObject)m_no).getSelectedNavObjects(m_cloneID);
            	    r = ((NACGroupNavObject)m_no).getRealm();
                }
            	
            	// Servers and nav nodes are paired by index, so both selections must list the same
            	// rows in the same order.
            	for(int i=0; i<radiusServer.length; i++)
            	{
            	    doDelete(((RadiusServer) radiusServer[i]).getRealms().size(), r, (RadiusServer) radiusServer[i]);
            		IDMConfigComponent.getBaseUI().getNavContainer().removeFromNav(IDMTreeComponent.getIDMTreeCompContext(), (NavObject) navObs[i], ((NavObject) navObs[i]) instanceof RadiusNavObject?"RADIUS Server deleted":"ProCurve NAC appliance deleted");
            	}
            }
	    }
	}
	
	/**
	 * Runs the delete off the event thread. The realm count is reloaded inside the thread, so the
	 * branch follows the stored state at that moment. A server in no realm is deleted outright. In
	 * one realm it is removed from the given realm, the realm is stored, and then the server is
	 * deleted. In three realms, say, only the link to the given realm is removed on both sides and
	 * both objects are stored, leaving the server in the other two.
	 */
	private void doDelete(final int numRealms, final Realm context, final RadiusServer rs)
	{
	    ThreadFactory tf = Executors.defaultThreadFactory();
	    Thread t = tf.newThread(new Runnable()
	    {
	        public void run()
	        {
	            int num = rs.loadRealms().size();
	            if(num == 0)
	            {
	                rs.delete();
	            }
	            else if(num == 1)
	            {
	                context.removeRadiusServer(rs);
	                context.store();
	                rs.delete();
	            }
	            else
	            {
	                context.removeRadiusServer(rs);
	                context.store();
                    rs.removeRealm(context);
                    rs.store();
	            }
	        }
	    });
	    // Daemon, so a pending delete does not keep the JVM alive on exit.
	    t.setDaemon(true);
	    t.setName("Delete RADIUS Server");
	    try
	    {
	        t.start();
	    }
	    catch(Exception e)
	    {
	        IDMConfigComponent.getTracer().stackTrace(1, "Delete RADIUS Server Thread", e);
	    }
	}
}
