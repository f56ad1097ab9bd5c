// Stand-in for the host's com.hp.nis.gui.databinding.SimpleCredentialsModel.
package com.hp.nis.gui.databinding;

public class SimpleCredentialsModel {
}
