// Stand-in for the host's com.hp.nis.policymgr.client.PolicyClientCapability: a kind of policy the
// policy manager offers, with its dialogs and what the operator may do with its policies.
package com.hp.nis.policymgr.client;

import java.awt.Frame;

import javax.swing.JDialog;

import com.hp.nis.model.Policy;

public interface PolicyClientCapability {
    String getName();

    String getDisplayName();

    double getDisplayPriority();

    Class[] getModelClasses();

    JDialog getCreateDialog(Frame owner);

    JDialog getModifyDialog(Frame owner, Policy p, boolean readOnly);

    boolean isCreateAllowed();

    boolean isModifyAllowed(Policy p);

    boolean isDeleteAllowed(Policy p);

    boolean isEnforceNowAllowed(Policy p);

    boolean isEnableDisableAllowed(Policy p);
}
