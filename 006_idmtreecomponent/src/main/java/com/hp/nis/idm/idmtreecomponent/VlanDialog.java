/*
 * Shows a modal dialog with two text fields, for a VLAN name and a VID, plus Ok and Cancel
 * buttons. Because the dialog is modal, setVisible(true) blocks the caller until a handler hides
 * it, and the caller then reads isCanceled. Ok clears the canceled flag, while the Cancel button,
 * the Escape key and closing the window all set it. The text fields are protected, so subclasses
 * and same-package code can read them. getValue and setValue only hold an object for the caller.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.ScaledConstraints;
import com.hp.nis.gui.ScaledLayout;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class VlanDialog extends JDialog
{
    protected JTextField    m_name;
    protected JTextField    m_vid;
    protected Resource      m_res;
    protected JDialog       m_parent;
    /**
     * Set to true by each cancel path and to false by Ok. It is false once the constructor
     * finishes.
     */
    protected boolean       m_canceled;
    protected Object        m_value;

    /**
     * Key that links the Escape keystroke in the panel's input maps to a CancelAction in its
     * action map.
     */
    protected static String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

    public VlanDialog(JDialog parent, Resource res)
    {
        // The final true makes the dialog modal. The title comes from the resource bundle.
        super(parent, res.getString("newVlanDialogTitle"), true);

        m_parent = parent;
        m_res = res;

        init();

        m_canceled = false;
    }

    protected void init()
    {
        // Closing the window counts as a cancel, the same as the Cancel button.
        addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent e) {}
            public void windowClosed(WindowEvent e) {}
            public void windowClosing(WindowEvent e)
            {
                m_canceled = true;
                setVisible(false);
            }
            public void windowDeactivated(WindowEvent e) {}
            public void windowDeiconified(WindowEvent e) {}
            public void windowIconified(WindowEvent e) {}
            public void windowOpened(WindowEvent e) {}

        });

        setResizable(false);

        Container   c = getContentPane();
        c.setLayout(new BorderLayout());

        m_name = new JTextField(10);
        m_vid = new JTextField(10);

        JLabel  n = new JLabel(m_res.getString("vlanNameLabel"));
        JLabel  v = new JLabel(m_res.getString("vlanVidLabel"));

        JPanel  np = new JPanel(new ScaledLayout());
        np.add(n, new ScaledConstraints(0, 0, -1.0f, -1.0f));
        np.add(m_name, new ScaledConstraints(0.3f, 0, -2.0f, -1.0f));

        JPanel  vp = new JPanel(new ScaledLayout());
        vp.add(v, new ScaledConstraints(0, 0, -1.0f, -1.0f));
        vp.add(m_vid, new ScaledConstraints(0.3f, 0, -2.0f, -1.0f));

        JPanel  bp = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bp.add(new JButton(new AbstractAction("Ok") {
            public void actionPerformed(ActionEvent e)
            {
                m_canceled = false;
                setVisible(false);
            }
        }));
        bp.add(new JButton(new CancelAction()));

        JPanel  p = new JPanel(new GridLayout(2, 2));
        p.add(n);
        p.add(m_name);
        p.add(v);
        p.add(m_vid);

        // Escape is bound under all three focus conditions, so it cancels whether focus is on the
        // panel itself, on one of its text fields, or elsewhere in the window.
        p.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        p.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        p.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        p.getActionMap().put(ESCAPE_ACTION_MAP_STRING, new CancelAction());
        c.add(p, BorderLayout.CENTER);
        c.add(bp, BorderLayout.SOUTH);

        // pack must run first so that getWidth and getHeight return the laid-out size used to
        // center the dialog over the parent.
        pack();
        setLocation(GuiUtils.windowCenter(m_parent, getWidth(), getHeight()));
    }

    private class CancelAction extends AbstractAction
    {
        public CancelAction() { super(m_res.getString("cancelButtonTitle")); }

        public void actionPerformed(ActionEvent e)
        {
            m_canceled = true;
            setVisible(false);
        }
    }

    /**
     * Read this after the modal setVisible(true) returns. It is true when the user cancelled or
     * closed the window.
     */
    public boolean  isCanceled() { return m_canceled; }
    public Object getValue() { return m_value; }
    public void setValue(Object object) { m_value = object; }
}
