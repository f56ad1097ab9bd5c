// Stand-in for the host's com.hp.nis.gui.ScaledConstraints.
package com.hp.nis.gui;

public class ScaledConstraints extends java.lang.Object {
}
