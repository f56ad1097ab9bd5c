/*
 * A modal dialog for creating or modifying an IdmTime, built around an IDMTimePanel and an
 * OK/Cancel/Help button bar. The constructors call initComponents first, which builds the buttons
 * and an empty content pane. postInit then wires the actions and inserts the time panel. OK asks
 * the panel to validate and closes only when no error message comes back; otherwise it shows the
 * message. Cancel and closing the window set the canceled flag, so a caller checks canceled()
 * before reading getTimeObject().
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.IdmTime;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class IDMTimeDialog extends JDialog {

    protected static String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";
    private static Resource s_res = 
        new Resource("com.hp.nis.idm.idmtreecomponent.resource.idmTimeUI");

    /**
     * True when an existing time was passed in. It picks the help topic and the error dialog
     * title.
     */
    protected boolean          m_modify;
    protected boolean          m_canceled;
    protected Frame            m_parent;
    protected IdmTime         m_time;
    protected IDMTimePanel  m_timePanel;
    /**
     * Points at the dialog itself so that OkAction can use it as the error dialog's parent; inside
     * the inner class, plain this would be the action.
     */
    private IDMTimeDialog m_this = null;
    private NavObject m_nav = null;

    /**
     * Passes a null time to postInit, so this form always opens in create mode.
     */
    public IDMTimeDialog(Frame parent, NavObject no ) {
        super(parent, s_res.getString("newTimeTitle"), true);
        m_nav = no;
        initComponents();
        postInit(parent, null);
    }

    public IDMTimeDialog(Frame parent, IdmTime d, NavObject no) {
        // A null time picks the new-time title; any other value picks the modify title.
        super(parent,
            d == null ? s_res.getString("newTimeTitle") : s_res.getString("modTimeTitle"),
                true);
        m_nav = no;
        initComponents();
        postInit(parent, d);
    }

    public boolean canceled() {
        return m_canceled;
    }

    /**
     * Must run after initComponents because it uses okButton, cancelButton, helpButton and
     * contentPane, which that method creates.
     */
    protected void postInit(Frame parent, IdmTime t) {
        // Pressing Enter anywhere in the dialog triggers the OK button.
        getRootPane().setDefaultButton(okButton);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                doCancel();
            }
        });
        m_this = this;
        m_modify = t != null ? true : false;
        m_canceled = false;
        m_parent = parent;
        m_time =  t;
        OkAction okAction = new OkAction();
        CancelAction ca = new CancelAction();

        // The parent is cast to JFrame, so callers must pass a JFrame or the cast throws. The
        // cancel action is also handed to the panel as its escape action.
        m_timePanel = new IDMTimePanel(ca, (JFrame) m_parent, t, m_nav);
        okButton.addActionListener(okAction);
        cancelButton.addActionListener(ca);
        helpButton.addActionListener(new HelpAction());
        // pack runs before the time panel is added, so the initial size comes from the content
        // pane's form layout minimums and the button bar.
        pack();
        CellConstraints cc = new CellConstraints();
        contentPane.add(m_timePanel, cc.xy(1, 1));
        m_timePanel.getNameTextField().requestFocus();
    }

    /**
     * Hides the dialog, then destroys the panel so it can deregister its model listener, then
     * releases the window.
     */
    protected void doCancel() {
        m_canceled = true;
        setVisible(false);
        m_timePanel.destroy();
        dispose();
    }

    /**
     * For a new time, each call makes the panel build and return a fresh IdmTime object.
     */
    public IdmTime getTimeObject() {
        return m_timePanel.getTimeObject();
    }

    /**
     * Validates the entered data.
     *
     * @return an error message, or null if the data is valid
     */
    public String doOkAdd() {
        return m_timePanel.validateData();
    }

    /**
     * Lays out a bordered dialog pane with the form content pane in the center and the button bar
     * at the bottom of the dialog.
     */
    private void initComponents() {
        dialogPane = new JPanel();
        contentPane = new JPanel();
        buttonBar = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();

        CellConstraints cc = new CellConstraints();

        Container contentPane2 = getContentPane();
        contentPane2.setLayout(new BorderLayout());

        // ======== dialogPane ========
        {
            dialogPane.setBorder(Borders.DIALOG_BORDER);
            dialogPane.setLayout(new BorderLayout());

            // ======== contentPane ========
            {
                // One cell, at least 375 dlu wide and 270 dlu tall and growing with the dialog;
                // the time panel is later placed at cell (1,1).
                contentPane.setLayout(new FormLayout("max(min;375dlu):grow",
                "top:max(min;270dlu):grow"));
            }
            dialogPane.add(contentPane, BorderLayout.CENTER);

            // ======== buttonBar ========
            {
                buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
                // The glue column takes up the slack, so the three buttons at columns 2, 4 and 6
                // sit right-aligned with related gaps between them.
                buttonBar.setLayout(new FormLayout(new ColumnSpec[] {
                    FormFactory.GLUE_COLSPEC, FormFactory.BUTTON_COLSPEC,
                    FormFactory.RELATED_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC,
                    FormFactory.RELATED_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC }, RowSpec
                    .decodeSpecs("pref")));

                // ---- okButton ----
                okButton.setText("OK");
                buttonBar.add(okButton, cc.xy(2, 1));

                // ---- cancelButton ----
                cancelButton.setText("Cancel");
                buttonBar.add(cancelButton, cc.xy(4, 1));

                // ---- helpButton ----
                helpButton.setText("Help");
                buttonBar.add(helpButton, cc.xy(6, 1));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane2.add(dialogPane, BorderLayout.CENTER);
    }

    private JPanel dialogPane;
    private JPanel contentPane;
    private JPanel buttonBar;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(s_res.getString("cancelButtonTitle"));
        }

        public void actionPerformed(ActionEvent e) {
            doCancel();
        }
    }

    private class HelpAction extends AbstractAction {
        public HelpAction() {
            super("Help");
        }

        public void actionPerformed(ActionEvent e) {
            // The help topic follows m_modify: the modify-time page when editing, otherwise the
            // new-time page.
            IDMTreeComponent.showHelpContext(IDMTimeDialog.this, m_modify ? "idm_access_policy_groups_times_modify_time" : "new_idm_time");

        }
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(s_res.getString("okButtonTitle"));
        }

        public void actionPerformed(ActionEvent e) {
            // A null message means the data passed validation; any text is shown to the user and
            // the dialog stays open.
            String msg = doOkAdd();
            if (msg == null) {
                setVisible(false);
                m_timePanel.destroy();
                dispose();
            } else {
                JOptionPane.showMessageDialog(m_this, msg, m_modify ? "Error modifying Time"
                                                                       : "Error creating Time",
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

}
