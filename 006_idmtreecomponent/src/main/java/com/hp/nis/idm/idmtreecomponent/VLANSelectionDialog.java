/*
 * Lets a caller edit a VlanSelectionManagerModel in a modal dialog: both constructors hand the
 * model to a new view, and initComponents places the view's panel above an OK/Cancel bar. The OK
 * and Cancel paths call the model's commit or revert and then only hide the dialog, so a caller
 * blocked in setVisible(true) resumes and can show it again.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog around a VlanSelectionView; OK commits the model's changes and Cancel, Escape or
 * the close box reverts them.
 */
public class VLANSelectionDialog extends JDialog {
    public static final String OK_BUTTON = "ok";
    public static final String CANCEL_BUTTON = "cancel";

    private static final Resource bundle = new Resource("com.hp.nis.idm.idmtreecomponent.resource.vlanSelectionDialog");

    /**
     * Column headers read from the bundle when the class loads, ordered name, id, region.
     */
    static final String[] VLAN_COLUMN_NAMES = new String[] {
        bundle.getString("vlanName.text"), bundle.getString("vlanId.text"), bundle.getString("vlanRegion.text")
    };

    private final VlanSelectionView view;
    private final VlanSelectionManagerModel selectionModel;

    public VLANSelectionDialog(Window parent, VlanSelectionManagerModel model) {
        super(parent, bundle.getString("title.text"));
        this.selectionModel = model;
        this.view = new VlanSelectionView(model);
        initComponents();
    }

    /**
     * Creates the dialog with no owner window; apart from that it matches the other constructor.
     */
    public VLANSelectionDialog(VlanSelectionManagerModel model) {
        this.setTitle(bundle.getString("title.text"));
        this.selectionModel = model;
        this.view = new VlanSelectionView(model);
        initComponents();
    }

    private void initComponents() {
        setName(bundle.getString("title.text"));
        setModal(true);

        Container contentPane = getContentPane();
        JPanel dialogPane = new EscapeActionPanel(new CancelAction(), new BorderLayout());
        dialogPane.add(createButtonPanel(), BorderLayout.SOUTH);
        dialogPane.add(view.buildPanel(), BorderLayout.CENTER);
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // The close box reverts like Cancel, before JDialog's default hide.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelChanges();
            }
        });
        pack();
    }

    private JComponent createButtonPanel() {
        OKAction okAction = new OKAction();
        JButton okButton = new JButton(okAction);
        // Component names give the buttons identifiers that do not depend on their localized text.
        okButton.setName(OK_BUTTON);
        // As the root pane's default button, OK is triggered by Enter from anywhere in the dialog.
        getRootPane().setDefaultButton(okButton);

        JButton cancelButton = new JButton(bundle.getString("cancel.text"));
        cancelButton.setName(CANCEL_BUTTON);

        // The Cancel button gets its own CancelAction instance; reverting and hiding do not depend
        // on which instance runs.
        cancelButton.addActionListener(new CancelAction());
        JPanel bb = ButtonBarFactory.buildOKCancelBar(okButton, cancelButton);
        bb.setBorder(Borders.DIALOG_BORDER);
        return bb;
    }

    private class OKAction extends AbstractAction {
        public OKAction() {
            super(bundle.getString("ok.text"));
        }

        public void actionPerformed(ActionEvent e) {
            // Commits before hiding so the model is final by the time a modal caller regains
            // control.
            selectionModel.commitChanges();
            closeDialog();
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(bundle.getString("cancel.text"));
        }

        public void actionPerformed(ActionEvent e) {
            cancelChanges();
            closeDialog();
        }
    }

    /**
     * Hiding through setVisible does not fire windowClosing, so Cancel reverts once, not twice.
     */
    private void closeDialog() {
        // Hides without disposing.
        this.setVisible(false);
        cleanUp();
    }

    private void cleanUp() {
    }

    /**
     * Public so callers can discard pending edits directly; it only asks the model to revert.
     */
    public void cancelChanges() {
        selectionModel.revertChanges();
    }

}
