package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.cpr.PropertiesClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal "Warning" dialog whose appearance is controlled by a boolean stored in the CPR "Local"
 * subtree under m_cprKey and m_name. A stored false means the user chose not to see it again.
 */
public class AbstractCPRWarningDialog extends JDialog
{
    /**
     * Class constructor
     *
     * @param parent the parent of the dialog
     * @param text the displayed warning text
     * @param cprKey the CPR Key for this warning
     * @param name the CPR Value name for this warning.
     *        A Value of true is enabled, a value of false is disabled.
     */
    public AbstractCPRWarningDialog(Dialog parent, JLabel text, String cprKey,
        String name)
        throws HeadlessException 
    {
       super(parent, "Warning", true);
       m_text = text;
       m_cprKey = cprKey;
       m_name = name;
       init();
    }

    /**
     * Class constructor
     *
     * @param parent the parent of the dialog
     * @param text the displayed warning text
     * @param cprKey the CPR Key for this warning
     * @param name the CPR Value name for this warning.
     *        A value of true is enabled, a value of false is disabled.
     */
    public AbstractCPRWarningDialog(Frame parent, JLabel text, String cprKey,
        String name)
        throws HeadlessException 
    {
       super(parent, "Warning", true);
       m_text = text;
       m_cprKey = cprKey;
       m_name = name;
       init();
    }

    /**
     * Tells whether the warning was canceled in anyway.
     * 
     * @return Whether the warning was canceled or not
     */
    public boolean getCanceled()
    {
        return m_canceled;
    }

    /**
     * Overrides superclass setVisible method to read the warning preference
     * from the CPR
     *
     * @param show If we are to be shown or hidden
     */
    public void setVisible(boolean show)
    {
        // Only showing consults the CPR; hiding passes straight through to the superclass.
        if ((show == true))
        {
            LocalPropertiesIF cpr = PropertiesClient.getLocalPropertiesServer();
            cpr.getSharedLocalSubTree("Local.IDMWarnings");
            
            PropertyDB parentDB = cpr.getSharedLocalSubTree("Local");
            // Defaults to true, so the warning is shown until a value has been stored.
            boolean showWarning = parentDB.getBoolean(m_cprKey, m_name, true);
            if(showWarning == true)
            {
                super.setVisible(true);
            }
            else
            {
                // When the warning is switched off, a plain confirm prompt replaces the dialog.
                // YES_OPTION and OK_OPTION share the value 0, so Yes counts as OK; No, Cancel or
                // closing the prompt leave the warning canceled.
                int option = JOptionPane.showConfirmDialog(
                    this.getParent(),
                    "Delete selected Access Profiles");
                if(option == JOptionPane.OK_OPTION)
                {
                    m_canceled = false;
                }
                else
                {
                    m_canceled = true;
                }
            }
        }
        else
        {
            super.setVisible(show);
        }
    }

    protected JLabel m_text;

    protected String m_cprKey;
    
    protected String m_name;
    
    protected JCheckBox m_warning;
    
    private boolean m_canceled;
    
    private void init()
    {
        // Starts canceled, so any way of closing the dialog without pressing Ok reports a cancel.
        m_canceled = true;
        m_warning = new JCheckBox("Do not show this prompt again");
        setResizable(false);
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        // One action instance serves both the panel and the Cancel button, so both paths set
        // m_canceled the same way.
        AbstractAction cancelAction = new CancelAction();
        JPanel buttPanel = new EscapeActionPanel(cancelAction,
            new FlowLayout(FlowLayout.CENTER));
        buttPanel.add(new JButton(new OkAction()));
        buttPanel.add(new JButton(cancelAction));
        
        JPanel mainPanel = new JPanel(new GridBagLayout());
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridheight = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(6, 6, 0, 6);
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        
        mainPanel.add(m_text, constraints);
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // Left inset of 42 (6 * 7), against 6 for the label, indents the checkbox under the
        // warning text.
        constraints.insets = new Insets(0, 6 * 7, 0, 6);
        mainPanel.add(m_warning, constraints);
        contentPane.add(buttPanel, BorderLayout.SOUTH);
        contentPane.add(mainPanel, BorderLayout.CENTER);
        pack();
    }
    
    private class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super("Ok");
        }

        public void actionPerformed(ActionEvent evt)
        {
            // Set before storing, so the answer still counts as Ok if storing fails.
            m_canceled = false;

            LocalPropertiesIF cpr = PropertiesClient.getLocalPropertiesServer();
            cpr.getSharedLocalSubTree("Local.IDMWarnings");
            
            PropertyDB parentDB = cpr.getSharedLocalSubTree("Local");
            // Stored value is the inverse of the checkbox: ticking "Do not show" stores false, and
            // later setVisible(true) calls skip the dialog.
            boolean value = !m_warning.isSelected();
            parentDB.setBoolean(m_cprKey, m_name, value);
            try
            {
                // An IOException is only printed; the dialog still closes as Ok.
                parentDB.store(true);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            
            setVisible(false);
            dispose();
        }
    }
    
    private class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super("Cancel");
        }

        public void actionPerformed(ActionEvent evt)
        {
            m_canceled = true;
            setVisible(false);
            dispose();
        }
    }
}
