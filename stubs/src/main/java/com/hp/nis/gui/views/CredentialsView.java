// Stand-in for the host's com.hp.nis.gui.views.CredentialsView: user name and password fields bound to
// a credentials model, usable while its "enabled" value is true; a change is told to the property
// change listeners as "credentials".
package com.hp.nis.gui.views;

import com.hp.nis.gui.databinding.SimpleCredentialsModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.validation.ValidationResult;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class CredentialsView extends AbstractJPanel {
    private final SimpleCredentialsModel m_model;

    public CredentialsView(SimpleCredentialsModel model) {
        this(model, false);
    }

    /** With showForget, a "Do not ask again" box whose state is told to the listeners as "value" (a Boolean). */
    public CredentialsView(SimpleCredentialsModel model, boolean showForget) {
        m_model = model;
        setLayout(new GridLayout(showForget ? 3 : 2, 2, 6, 4));
        final JTextField user = BasicComponentFactory.createTextField(model.getModel("username"), false);
        final JTextField password = BasicComponentFactory.createPasswordField(model.getModel("password"), false);
        add(new JLabel("User name:"));
        add(user);
        add(new JLabel("Password:"));
        add(password);
        if (showForget) {
            final javax.swing.JCheckBox forget = new javax.swing.JCheckBox("Do not ask again");
            forget.addItemListener(e -> firePropertyChange("value", !forget.isSelected(), forget.isSelected()));
            add(forget);
        }
        model.getModel("username").addValueChangeListener(e -> firePropertyChange("credentials", null, e.getNewValue()));
        model.getModel("password").addValueChangeListener(e -> firePropertyChange("credentials", null, "*"));
        model.getModel("enabled").addValueChangeListener(e -> {
            user.setEnabled(Boolean.TRUE.equals(e.getNewValue()));
            password.setEnabled(Boolean.TRUE.equals(e.getNewValue()));
        });
    }

    /** An error while the credentials are in use and the user name is empty. */
    public ValidationResult getValidationResult() {
        ValidationResult result = new ValidationResult();
        Object user = m_model.getValue("username");
        if (Boolean.TRUE.equals(m_model.getValue("enabled")) && (user == null || user.toString().trim().isEmpty()))
            result.addError("Please enter a user name.");
        return result;
    }
}
