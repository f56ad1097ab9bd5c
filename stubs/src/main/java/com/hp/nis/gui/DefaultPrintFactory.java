// Stand-in for the host's com.hp.nis.gui.DefaultPrintFactory.
package com.hp.nis.gui;

public class DefaultPrintFactory {
}
