// Stand-in for the host's com.hp.nis.gui.views.CredentialsView.
package com.hp.nis.gui.views;

public class CredentialsView extends AbstractJPanel {
}
