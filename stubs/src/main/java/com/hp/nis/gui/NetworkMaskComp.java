// Stand-in for the host's com.hp.nis.gui.NetworkMaskComp: a network mask entered as its prefix
// length ("/" and a spinner, components 0 and 1) and shown dotted in a label (component 2).
package com.hp.nis.gui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.jgoodies.binding.value.ValueModel;

public class NetworkMaskComp extends javax.swing.JPanel {
    private final JSpinner m_spinner = new JSpinner(new SpinnerNumberModel(24, 0, 32, 1));
    private final JLabel m_mask = new JLabel();

    public NetworkMaskComp() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        add(new JLabel("/"));
        add(m_spinner);
        add(m_mask);
        m_spinner.addChangeListener(e -> m_mask.setText(toDotted((Integer) m_spinner.getValue())));
        m_mask.setText(toDotted(24));
    }

    /** A component whose mask is kept in the value model, as dotted text. */
    public static NetworkMaskComp createBindedNetworkMaskComponent(ValueModel model) {
        NetworkMaskComp comp = new NetworkMaskComp();
        if (model.getValue() != null)
            comp.setNetworkMask(model.getValue().toString());
        comp.m_spinner.addChangeListener(e -> model.setValue(comp.getNetworkMaskString()));
        return comp;
    }

    /** The prefix length of a dotted mask, e.g. 24 for 255.255.255.0. */
    public static int getCIDRMask(String mask) {
        long bits = 0;
        for (String part : mask.trim().split("\\."))
            bits = (bits << 8) | Integer.parseInt(part.trim());
        return Long.bitCount(bits);
    }

    private static String toDotted(int prefix) {
        long bits = prefix == 0 ? 0 : (0xffffffffL << (32 - prefix)) & 0xffffffffL;
        return (bits >> 24) + "." + ((bits >> 16) & 255) + "." + ((bits >> 8) & 255) + "." + (bits & 255);
    }

    public void setNetworkMask(String mask) {
        m_spinner.setValue(getCIDRMask(mask));
    }

    public String getNetworkMaskString() {
        return m_mask.getText();
    }

    public JLabel getNetworkMaskLabel() {
        return m_mask;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        m_spinner.setEnabled(enabled);
    }
}
