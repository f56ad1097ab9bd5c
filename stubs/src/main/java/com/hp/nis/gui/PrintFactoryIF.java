// Stand-in for the host's com.hp.nis.gui.PrintFactoryIF.
package com.hp.nis.gui;

public interface PrintFactoryIF {
}
