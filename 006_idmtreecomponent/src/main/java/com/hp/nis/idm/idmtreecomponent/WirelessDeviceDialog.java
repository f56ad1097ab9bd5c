/*
 * Shows a WirelessDevicePanel in a dialog that creates or edits one wireless device location in a
 * shared event list. OK asks the panel to save and closes only when no error message comes back.
 * Cancel closes, Help opens the wireless location help topic, and closing also releases the
 * panel's lists.
 */
package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.EventList;

import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.model.WirelessDeviceLocation;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class WirelessDeviceDialog extends BaseDialog {

	private EventList<WirelessDeviceLocation> list;
	private WirelessDevicePanel wirelessPanel;
	private WirelessDeviceLocation wLoc;

	public WirelessDeviceDialog(Frame parent,
			EventList<WirelessDeviceLocation> list,
			WirelessDeviceLocation wLoc) {
		super(PropertiesClient.findOrCreateLocalConfig("Windows",
				"WirelessDeviceDialog"), parent, "Wireless Device Dialog",
				4, true);
		// The panel is built lazily from list and wLoc, so these must be assigned before init()
		// runs in case it requests the content panel.
		this.list = list;
		this.wLoc = wLoc;
		init();
	}

	@Override
	protected JComponent getDialogContentPanel() {
		if (wirelessPanel == null) {
			wirelessPanel = new WirelessDevicePanel(this, list, wLoc);
		}
		return wirelessPanel;
	}

	@Override
	protected void cancelBtnWorkCompleted(Object data) {
		close();
	}

	@Override
	protected void helpBtnWorkCompleted(Object data) {
		IDMTreeComponent.showHelpContext(this, "idm_wireless_location");
	}

	@Override
	public void close() {
		super.close();
		wirelessPanel.destroy();
	}

	@Override
	protected void okBtnWorkCompleted(Object data) {
		// A null result means the location was written; otherwise the message is shown and the
		// dialog stays open for correction.
		String errorStr = wirelessPanel.saveChanges();
		if (errorStr != null) {
			JOptionPane.showMessageDialog(this, errorStr,
					"Error Creating Wireless Location",
					JOptionPane.ERROR_MESSAGE);
		}
		else {
			close();
		}
	}

}
