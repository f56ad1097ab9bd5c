/*
 * Toolbar action that opens a new non-modal secure access wizard, owned by the application window,
 * with no devices preselected.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.wizard.BaseWizard;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.ClientDevMap;
import com.hp.phluid.BaseUI;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class SawGlobalToolbarAction extends AbstractAction {

  private ClientDevMap devMap;
  private ComponentInfo info;
  private NetMgmtNavObject no;
  private int cloneID;
  private BaseUI parent;

  public SawGlobalToolbarAction(ClientDevMap devMap, ComponentInfo info,
      BaseUI parent)
  {
    // The name and tooltip come from the wizard's resource bundle.
    super(Saw.res.getString("sawActionName"));
    this.devMap = devMap;
    this.info = info;
    this.parent = parent;

    putValue(SHORT_DESCRIPTION, Saw.res.getString("sawGroupName"));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Compliance is checked before any wizard is built.
    IDMTreeComponent.checkCompliance();
    // With nothing selected, every supported device ends up available or as a PNAC candidate.
    Vector<InterconnectDevice> devices = new Vector<InterconnectDevice>();
    Saw saw = new Saw(devMap, info, parent, devices);
    BaseWizard baseWizard = new BaseWizard(saw, parent.getAppWin());
    baseWizard.setModal(false);
    // The window is set on the wizard before it is shown, so dialogs such as SaveConfigDialog have
    // an owner.
    saw.setParentWindow(baseWizard);
    baseWizard.setVisible(true);
  }
}
