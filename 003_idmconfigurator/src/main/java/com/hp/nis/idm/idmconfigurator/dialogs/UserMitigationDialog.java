/*
 * Modal dialog that shows a user's mitigations by placing the panel from a UserMitigationView
 * above a single Close button. The view is either built from the frame and user or supplied by the
 * caller. initComponents lays out both parts once and packs them, and closing only hides the
 * dialog.
 */
package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.nis.idm.idmconfigurator.UserMitigationView;
import com.hp.nis.idm.idmtreecomponent.EscapeActionPanel;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class UserMitigationDialog extends JDialog {

    public static final String CLOSE_BUTTON = "closeButton";

    private final UserMitigationView mitigationView;

    public UserMitigationDialog(User u) {
        this(null, u);
    }

    public UserMitigationDialog(Frame frame, User u) {
        // A null user yields the bare title text with no name appended.
        super(frame, resourceBundle.getString("dialogTitle.text")
                + (u == null ? "" : u.getName()));
        this.setTitle(resourceBundle.getString("dialogTitle.text")
                + (u == null ? "" : u.getName()));
        this.setName("showMitigationsDialog");
        // Must exist before initComponents, which calls buildPanel on it.
        mitigationView = new UserMitigationView(frame, u);
        initComponents();
    }

    public UserMitigationDialog(Frame frame, User u,
            UserMitigationView mitigationView) {
        super(frame, resourceBundle.getString("dialogTitle.text")
                + (u == null ? "" : u.getName()));
        this.setTitle(resourceBundle.getString("dialogTitle.text")
                + (u == null ? "" : u.getName()));
        this.setName("showMitigationsDialog");
        this.mitigationView = mitigationView;
        initComponents();
    }

    private void initComponents() {
        setModal(true);
        Container contentPane = getContentPane();
        JPanel dialogPane;
        // The escape panel gets its own CloseAction instance, separate from the button's; both end
        // in closeDialog.
        dialogPane = new EscapeActionPanel(new CloseAction(),
                new java.awt.BorderLayout());
        dialogPane.add(createButtonPanel(), BorderLayout.SOUTH);
        dialogPane.add(mitigationView.buildPanel(), BorderLayout.CENTER);
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // pack runs after both children are added, so the size fits the mitigation panel and the
        // button bar.
        pack();
    }

    private void closeDialog() {
        // Hides the dialog without disposing it, so the same dialog can be shown again.
        setVisible(false);
    }

    private JComponent createButtonPanel() {
        CloseAction closeAction = new CloseAction();
        JButton closeButton = new JButton(closeAction);
        // Named with the public CLOSE_BUTTON constant so the button can be looked up by component
        // name.
        closeButton.setName(CLOSE_BUTTON);

        JPanel bb = ButtonBarFactory.buildCloseBar(closeButton);
        bb.setBorder(Borders.DIALOG_BORDER);

        // Making Close the default button lets Enter close the dialog.
        getRootPane().setDefaultButton(closeButton);
        return bb;
    }
    

    /**
     * Static, so it is ready for the super constructor arguments, where instance fields cannot yet
     * be used.
     */
    private static final Resource resourceBundle = new Resource(
            "com.hp.nis.idm.idmconfigurator.dialogs.resources.showMitigationsDialog");

    private final class CloseAction extends AbstractAction {

        public CloseAction() {
            super(resourceBundle.getString("close.text"));
        }

        public void actionPerformed(ActionEvent e) {
            closeDialog();
        }

    }

}
