/*
 * Wireless variant of the RADIUS parameter panel that uses masked, editable combo boxes for the
 * shared and confirmed secrets. Each combo box is backed by its own vector of strings. The getters
 * create a combo box lazily and return its editor's text field, so callers edit the secret through
 * the same JTextField interface as the wired variant. A show-secrets checkbox toggles masking on
 * both boxes.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.util.gui.MaskedTextComboBox;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class WirelessDeviceRadiusParametersPanel extends DeviceRadiusParametersPanel {

	private MaskedTextComboBox cmbConfirmedSecret;
	private MaskedTextComboBox cmbSharedSecret;

	/**
	 * These item vectors back the combo boxes. Each is created together with its box in the getter
	 * and is null until then.
	 */
	private Vector<String> confirmedSecrets;
	private Vector<String> sharedSecrets;

	public WirelessDeviceRadiusParametersPanel() {
		super();

		// The combo boxes are held in fields with no initializer, so an instance a getter creates
		// while super() runs is not reset afterwards.
		getPnlConfirmedSecret().add(cmbConfirmedSecret, BorderLayout.CENTER);
		getPnlSharedSecret().add(cmbSharedSecret, BorderLayout.CENTER);

		// show the secrets in clear text while the checkbox is selected
		getChkShowSecrets().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JCheckBox checkBox = (JCheckBox) e.getSource();
				cmbConfirmedSecret.getRenderer().setMasked(!checkBox.isSelected());
				cmbSharedSecret.getRenderer().setMasked(!checkBox.isSelected());
			}
		});
	}

	@Override
	public JTextField getTxtConfirmedSecret() {
		if (cmbConfirmedSecret == null) {
			confirmedSecrets = new Vector<String>();
			cmbConfirmedSecret = new MaskedTextComboBox(confirmedSecrets);
			// The editor copies the short-name field's border so the combo box matches the other
			// text fields.
			cmbConfirmedSecret.getEditor().getTextFieldEditor().setBorder(
			        getTxtShortName().getBorder());
		}
		// Callers receive the editor's text field rather than the combo box, so reading or setting
		// a secret works on the typed text.
		return cmbConfirmedSecret.getEditor().getTextFieldEditor();
	}

	@Override
	public JTextField getTxtSharedSecret() {
		if (cmbSharedSecret == null) {
			sharedSecrets = new Vector<String>();
			cmbSharedSecret = new MaskedTextComboBox(sharedSecrets);
			cmbSharedSecret.getEditor().getTextFieldEditor().setBorder(
			        getTxtShortName().getBorder());
		}
		return cmbSharedSecret.getEditor().getTextFieldEditor();
	}

	public Vector<String> getConfirmedSecrets() {
    	return confirmedSecrets;
    }

    public Vector<String> getSharedSecrets() {
    	return sharedSecrets;
    }

}
