// Stand-in for the host's com.hp.nis.gui.views.AbstractPropertiesPanel.
package com.hp.nis.gui.views;

public abstract class AbstractPropertiesPanel<T> extends AbstractJPanel {
}
