// Stand-in for the host's com.hp.nis.gui.databinding.SimpleCredentialsModel: the values "username",
// "password" and "enabled" (whether the credentials are in use) of a credentials view.
package com.hp.nis.gui.databinding;

import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class SimpleCredentialsModel {
    private final Map<String, ValueModel> m_models = new HashMap<String, ValueModel>();

    public SimpleCredentialsModel(SimpleLoginCredentials credentials) {
        m_models.put("username", new ValueHolder(credentials.getUsername()));
        m_models.put("password", new ValueHolder(credentials.getPassword()));
        m_models.put("enabled", new ValueHolder(Boolean.TRUE));
        m_models.get("username").addValueChangeListener(e -> updateValidationResult());
        m_models.get("password").addValueChangeListener(e -> updateValidationResult());
    }

    public ValueModel getModel(String name) {
        return m_models.get(name);
    }

    public Object getValue(String name) {
        return m_models.get(name).getValue();
    }

    // ---- members of the configurator (part 003)

    private final ValidationResultModel m_result = new DefaultValidationResultModel();

    public ValidationResultModel getValidationResultModel() {
        return m_result;
    }

    /** A blank user name or password is a warning. */
    public void updateValidationResult() {
        ValidationResult result = new ValidationResult();
        if (ValidationUtils.isBlank((String) getValue("username"))) result.addWarning("Please enter the user name");
        if (ValidationUtils.isBlank((String) getValue("password"))) result.addWarning("Please enter the password");
        m_result.setResult(result);
    }
}
