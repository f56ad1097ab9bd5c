// Stand-in for the host's com.hp.nis.gui.ScaledLayout.
package com.hp.nis.gui;

public class ScaledLayout extends java.lang.Object {
}
