// Stand-in for the host's com.hp.nis.gui.NetworkMaskComp: picks a network mask by its prefix
// length (a spinner, component 1) and shows the dotted mask (a label, component 0).
package com.hp.nis.gui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.jgoodies.binding.value.ValueModel;

public class NetworkMaskComp extends JPanel {
    private final JLabel m_label = new JLabel();
    private final JSpinner m_spinner = new JSpinner(new SpinnerNumberModel(24, 0, 32, 1));

    public NetworkMaskComp() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        add(m_label);
        add(m_spinner);
        m_spinner.addChangeListener(e -> m_label.setText(maskString(getNetworkMaskCIDR())));
        m_label.setText(maskString(getNetworkMaskCIDR()));
    }

    /** A mask component whose dotted mask is kept in the value model. */
    public static NetworkMaskComp createBindedNetworkMaskComponent(final ValueModel model) {
        final NetworkMaskComp c = new NetworkMaskComp();
        if (model.getValue() != null)
            c.setNetworkMask(model.getValue().toString());
        c.m_spinner.addChangeListener(e -> model.setValue(c.getNetworkMaskString()));
        return c;
    }

    public void addChangeListener(javax.swing.event.ChangeListener l) {
        m_spinner.addChangeListener(l);
    }

    public JLabel getNetworkMaskLabel() {
        return m_label;
    }

    public int getNetworkMaskCIDR() {
        return ((Number) m_spinner.getValue()).intValue();
    }

    public String getNetworkMaskString() {
        return maskString(getNetworkMaskCIDR());
    }

    public void setNetworkMask(String mask) {
        m_spinner.setValue(Integer.valueOf(getCIDRMask(mask)));
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        m_spinner.setEnabled(b);
    }

    /** The prefix length of a dotted mask ("255.255.255.0" is 24). */
    public static int getCIDRMask(String mask) {
        int bits = 0;
        for (String part : mask.trim().split("\\."))
            bits += Integer.bitCount(Integer.parseInt(part) & 0xff);
        return bits;
    }

    private static String maskString(int cidr) {
        long m = cidr == 0 ? 0 : (0xffffffffL << (32 - cidr)) & 0xffffffffL;
        return ((m >> 24) & 0xff) + "." + ((m >> 16) & 0xff) + "." + ((m >> 8) & 0xff) + "." + (m & 0xff);
    }
}
