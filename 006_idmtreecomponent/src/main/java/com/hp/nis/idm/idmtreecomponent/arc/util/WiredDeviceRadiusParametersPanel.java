/*
 * Wired variant of the RADIUS parameter panel that supplies plain text fields for the shared and
 * confirmed secrets and places them in the inherited holder panels.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import java.awt.BorderLayout;

import javax.swing.JTextField;

public class WiredDeviceRadiusParametersPanel extends
		DeviceRadiusParametersPanel {

	private JTextField txtConfirmedSecret;
	private JTextField txtSharedSecret;

	public WiredDeviceRadiusParametersPanel() {
		super();

		getPnlConfirmedSecret().add(txtConfirmedSecret, BorderLayout.CENTER);
		getPnlSharedSecret().add(txtSharedSecret, BorderLayout.CENTER);
	}

	/**
	 * Creates the field lazily on the first call and returns that same instance on every later
	 * call.
	 */
	@Override
	public JTextField getTxtConfirmedSecret() {
		if (txtConfirmedSecret == null) {
			txtConfirmedSecret = new JTextField();
		}
		return txtConfirmedSecret;
	}

	@Override
	public JTextField getTxtSharedSecret() {
		if (txtSharedSecret == null) {
			txtSharedSecret = new JTextField();
		}
		return txtSharedSecret;
	}

}
