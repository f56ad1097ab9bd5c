/*
 * Opens a FindUserDialog after a compliance check, owned by whichever parent window, dialog or
 * frame, the action was built with.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmconfigurator.dialogs.FindUserDialog;
import com.hp.phluid.Resource;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FindUserAction extends AbstractAction {

    private static final Resource s_res = new Resource(
            "com.hp.nis.idm.idmconfigurator.actions.resource.findUser");
    /**
     * Exactly one of the two parents is set, depending on the constructor used.
     */
    private Dialog m_dParent = null;
    private Frame m_fParent = null;

    public FindUserAction(Frame parent) {
        super(s_res.getString("title"));
        m_fParent = parent;
    }



    public FindUserAction(Dialog parent) {
        super(s_res.getString("title"));
        m_dParent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	IDMConfigComponent.checkCompliance(2);
        // The dialog parent wins when present; otherwise the frame is used, which is null only if
        // null was passed in.
        if (m_dParent == null) {
            new FindUserDialog(m_fParent).setVisible(true);
        } else {
            new FindUserDialog(m_dParent).setVisible(true);
        }
    }

}
