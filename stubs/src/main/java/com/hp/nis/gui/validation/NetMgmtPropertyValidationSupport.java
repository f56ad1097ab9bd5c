// Stand-in for the host's com.hp.nis.gui.validation.NetMgmtPropertyValidationSupport: collects the
// errors and warnings of a target's properties; each message's key is role + "." + property.
package com.hp.nis.gui.validation;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

public class NetMgmtPropertyValidationSupport {
    private final PropertyValidationSupport m_support;

    public NetMgmtPropertyValidationSupport(Object target, String role) {
        m_support = new PropertyValidationSupport(target, role);
    }

    public void addError(String property, String text) {
        m_support.addError(property, text);
    }

    public void addWarning(String property, String text) {
        m_support.addWarning(property, text);
    }

    public ValidationResult getResult() {
        return m_support.getResult();
    }
}
