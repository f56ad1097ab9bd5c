// Stand-in for the host's com.hp.nis.gui.databinding.SimpleLoginCredentials.
package com.hp.nis.gui.databinding;

public class SimpleLoginCredentials {
}
