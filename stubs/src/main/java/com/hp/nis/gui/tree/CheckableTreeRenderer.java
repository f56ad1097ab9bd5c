// Stand-in for the host's com.hp.nis.gui.tree.CheckableTreeRenderer.
package com.hp.nis.gui.tree;

public class CheckableTreeRenderer {
}
