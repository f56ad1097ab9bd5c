// Stand-in for the host's com.hp.nis.help.HelpFileLoaderComponent: the help viewer. It shows the
// asked help context id in a small window over the activation window.
package com.hp.nis.help;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class HelpFileLoaderComponent {
    private static final HelpFileLoaderComponent s_instance = new HelpFileLoaderComponent();

    private Window m_window;
    private String m_lastContext;

    public static HelpFileLoaderComponent getInstance() {
        return s_instance;
    }

    public void setActivationWindow(Window w) {
        m_window = w;
    }

    public String getLastContext() {
        return m_lastContext;
    }

    public void showContext(final String context) {
        m_lastContext = context;
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(m_window, "Help topic: " + context, "Help",
                JOptionPane.INFORMATION_MESSAGE));
    }
}
