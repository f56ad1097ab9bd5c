// Stand-in for the host's com.hp.nis.gui.actions.BaseAction.
package com.hp.nis.gui.actions;

public class BaseAction {
}
