// Stand-in for the host's com.hp.nis.gui.tree.Editor.
package com.hp.nis.gui.tree;

public class Editor {
}
