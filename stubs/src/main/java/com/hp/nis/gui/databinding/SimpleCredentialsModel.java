// Stand-in for the host's com.hp.nis.gui.databinding.SimpleCredentialsModel: the values "username",
// "password" and "enabled" (whether the credentials are in use) of a credentials view.
package com.hp.nis.gui.databinding;

import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;

import java.util.HashMap;
import java.util.Map;

public class SimpleCredentialsModel {
    private final Map<String, ValueModel> m_models = new HashMap<String, ValueModel>();

    public SimpleCredentialsModel(SimpleLoginCredentials credentials) {
        m_models.put("username", new ValueHolder(credentials.getUsername()));
        m_models.put("password", new ValueHolder(credentials.getPassword()));
        m_models.put("enabled", new ValueHolder(Boolean.TRUE));
    }

    public ValueModel getModel(String name) {
        return m_models.get(name);
    }

    public Object getValue(String name) {
        return m_models.get(name).getValue();
    }
}
