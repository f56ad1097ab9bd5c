// Stand-in for the host's com.hp.nis.gui.databinding.SimpleLoginCredentials: a user name and password.
package com.hp.nis.gui.databinding;

public class SimpleLoginCredentials {
    private final String m_username;
    private final String m_password;

    public SimpleLoginCredentials(String username, String password) {
        m_username = username;
        m_password = password;
    }

    public String getUsername() {
        return m_username;
    }

    public String getPassword() {
        return m_password;
    }
}
