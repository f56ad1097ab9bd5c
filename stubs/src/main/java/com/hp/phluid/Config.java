// Stand-in for the host's com.hp.phluid.Config: the window's layout settings, a flat key/value
// map seen through dotted sub-config prefixes.
package com.hp.phluid;

import java.util.Properties;

public class Config {
    private final Properties m_props;
    private final String m_prefix;

    public Config() {
        this(new Properties(), "");
    }

    private Config(Properties props, String prefix) {
        m_props = props;
        m_prefix = prefix;
    }

    public Config getSubConfig(String name) {
        return new Config(m_props, m_prefix + name + ".");
    }

    public int getInt(String key, int def) {
        String v = m_props.getProperty(m_prefix + key);
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void setInt(String key, int value) {
        m_props.setProperty(m_prefix + key, String.valueOf(value));
    }

    public String getString(String key, String def) {
        return m_props.getProperty(m_prefix + key, def);
    }

    public void setString(String key, String value) {
        m_props.setProperty(m_prefix + key, value);
    }
}
