package com.hp.nis.idm.idmtreecomponent.util.gui;

import java.awt.Component;
import java.util.Collections;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Shows the RADIUS server IP addresses of a combo box. A server mapped to icon index 0 is
 * already configured on the device and shows the configured-server icon.
 */
public class RadiusServerListCellRenderer extends DefaultListCellRenderer {

    private static final Icon[] ICONS = {
        new ImageIcon(RadiusServerListCellRenderer.class.getResource(
                "/com/hp/nis/idm/idmtreecomponent/resource/icons/configuredRadiusServer.gif"))
    };

    private Map<String, Integer> icons;

    public RadiusServerListCellRenderer() {
        this(Collections.<String, Integer>emptyMap());
    }

    public RadiusServerListCellRenderer(Map<String, Integer> icons) {
        this.icons = icons;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        Integer icon = icons.get(value);
        setIcon(icon == null ? null : ICONS[icon]);
        return this;
    }
}
