// Stand-in for the host's com.hp.nis.gui.GuiUtils.
package com.hp.nis.gui;

public class GuiUtils {
}
