// Stand-in for the host's com.hp.nis.policymgr.util.SetPolicyPropertiesPanel: the wizard page with
// a policy's name, description and whether it is enabled.
package com.hp.nis.policymgr.util;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.hp.nis.model.Policy;

public class SetPolicyPropertiesPanel extends JPanel {
    private final JTextField m_name = new JTextField(30);
    private final JTextField m_desc = new JTextField(30);
    private final JCheckBox m_enabled = new JCheckBox("Enabled");

    public SetPolicyPropertiesPanel(Policy p, boolean nameEditable) {
        super(new GridLayout(0, 2, 6, 6));
        add(new JLabel("Name"));
        add(m_name);
        add(new JLabel("Description"));
        add(m_desc);
        add(new JLabel(""));
        add(m_enabled);
        m_name.setText(p.getName());
        m_name.setEditable(nameEditable);
        m_desc.setText(p.getDescription());
        m_enabled.setSelected(p.getIsEnabled());
    }

    public String getPolicyName() {
        String s = m_name.getText();
        return s == null ? null : s.trim();
    }

    public JTextField getNameField() {
        return m_name;
    }

    public void fillPolicy(Policy p) {
        p.setName(getPolicyName());
        p.setDescription(m_desc.getText());
        p.setIsEnabled(m_enabled.isSelected());
    }
}
