/*
 * Opens an APGDialog for one access policy group, centered on the main application window. The
 * group comes from the node itself when it is a policy node, and otherwise from the first row
 * selected in the given clone view's table.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.idm.idmconfigurator.APGDialog;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ModAPolicyGrpAction extends AbstractAction
{
    private static Resource m_res = new Resource( "com.hp.nis.idm.idmconfigurator.actions.resource.aPolicyToolGrp" );
    private NetMgmtNavObject m_no;
    private int m_cloneID;

    /** ModAPolicyGrpAction constructor */
    public ModAPolicyGrpAction(NetMgmtNavObject no, int cloneID, boolean showIcon)
    {
        super(m_res.getString( "modAPolicyBtnTitle" ), showIcon ? m_res.getImage( "modifyApgIcon" ) : null);
        this.putValue( SHORT_DESCRIPTION, m_res.getString( "modAPolicyBtnToolTip" ) );
        m_no = no;
        m_cloneID = cloneID;
        // Only permission gates enabling here; compliance is checked when the action runs instead.
        setEnabled(IDMConfigComponent.userHasPermission());
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        IDMConfigComponent.checkCompliance();
        
        APolicyNavObject ap = null;
        if(m_no instanceof APolicyNavObject)
        {
         ap = (APolicyNavObject) m_no;
        }
        else
        {
            // Only the first selected row is edited, and at least one row must be selected for the
            // index to succeed.
            Object[] objs = ((ObjectTableNavObject)m_no).getSelectedNavObjects(m_cloneID);
            ap = (APolicyNavObject) objs[0];
        }
        
        Frame parent = IDMConfigComponent.getBaseUI().getAppWin();
        APGDialog d = new APGDialog(parent, ap);
        // Centering uses the size the dialog has after construction, so the dialog must already be
        // sized by then.
        d.setLocation(GuiUtils.windowCenter(parent, d.getWidth(), d.getHeight()));
        d.setVisible(true);

    }

}
