// Stand-in for the host's com.hp.nis.gui.views.CredentialsView.
package com.hp.nis.gui.views;

public abstract class CredentialsView extends AbstractJPanel {
}
