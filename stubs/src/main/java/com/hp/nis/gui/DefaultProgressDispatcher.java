// Stand-in for the host's com.hp.nis.gui.DefaultProgressDispatcher.
package com.hp.nis.gui;

public class DefaultProgressDispatcher {
}
