/*
 * Modal dialog that asks for a begin and an end date with two JXDatePicker fields and reports
 * whether it was confirmed. A caller shows it, which blocks, then checks getSelectedOption: 0 only
 * after OK with both dates filled, 2 for Cancel or any other way of closing. Only after 0 should
 * getBeginDate and getEndDate be called, since they read the picker dates directly and need a date
 * in each picker, which OK ensures. Visible texts come from a resource bundle, and
 * setVisible(true) resets the option so every showing starts out as cancelled.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;

public class DateRangePickerDialog extends JDialog {
	/**
	 * The bundle is read once at class load, and the string constants below are fixed from it at
	 * that point.
	 */
	public static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.dateRangePickerDialog");
	
	public static final String TITLE = res.getString("title");
	public static final String DESCRIPTION = res.getString("description");
	public static final String BEGIN_DATE_LABEL = res.getString("beginDateLabel");
	public static final String END_DATE_LABEL = res.getString("endDateLabel");
	public static final String OK_BUTTON = res.getString("okButton");
	public static final String CANCEL_BUTTON = res.getString("cancelButton");
	public static final String HELP_BUTTON = res.getString("helpButton");

	// 0 = OK, 2 = cancelled
	private int selectedOption = 2;

	public DateRangePickerDialog(Frame owner) {
		super(owner);
		initComponents();
	}

	public DateRangePickerDialog(Dialog owner) {
		super(owner);
		initComponents();
	}

	/**
	 * Builds the generated layout, marks the dialog modal so showing it blocks the caller, then
	 * sets localized texts and button listeners.
	 */
	private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        lblDescription = new JLabel();
        lblBeginDate = new JLabel();
        dprBeginDate = new JXDatePicker();
        lblEndDate = new JLabel();
        dprEndDate = new JXDatePicker();
        buttonBar = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();
        btnHelp = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setModal(true);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(Borders.DIALOG_BORDER);
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                // Three columns (labels, a gap, a picker column that takes the extra width) and
                // five rows (description, gap, begin date, gap, end date).
                contentPanel.setLayout(new FormLayout(
                    new ColumnSpec[] {
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
                    },
                    new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                    }));
                // The description spans all three columns so a long text is not squeezed into the
                // label column.
                contentPanel.add(lblDescription, cc.xywh(1, 1, 3, 1));
                contentPanel.add(lblBeginDate, cc.xy(1, 3));
                contentPanel.add(dprBeginDate, cc.xy(3, 3));
                contentPanel.add(lblEndDate, cc.xy(1, 5));
                contentPanel.add(dprEndDate, cc.xy(3, 5));
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
                // The leading glue column takes all spare width, pushing the OK, Cancel and Help
                // buttons to the right edge.
                buttonBar.setLayout(new FormLayout(
                    new ColumnSpec[] {
                        FormFactory.GLUE_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC
                    },
                    RowSpec.decodeSpecs("pref")));
                buttonBar.add(btnOk, cc.xy(2, 1));
                buttonBar.add(btnCancel, cc.xy(4, 1));
                buttonBar.add(btnHelp, cc.xy(6, 1));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        pack();
        // Centred on the owner using the size from this first pack, before the real texts are set.
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
		
        setTitle(TITLE);
		// Texts are set outside the generated block so the designer cannot overwrite them.
		lblDescription.setText(DESCRIPTION);
		lblBeginDate.setText(BEGIN_DATE_LABEL);
		lblEndDate.setText(END_DATE_LABEL);
		btnOk.setText(OK_BUTTON);
		btnCancel.setText(CANCEL_BUTTON);
		btnHelp.setText(HELP_BUTTON);
		
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Only OK and Cancel get this listener, so any other way of closing leaves the
				// option at 2.
				// OK does nothing until both pickers hold a date.
				if (ae.getSource() == btnOk
						&& (dprBeginDate.getDate() == null || dprEndDate.getDate() == null)) {
					return;
				}
				// Any source other than OK, which can only be Cancel, records 2.
				selectedOption = (ae.getSource() == btnOk ? 0 : 2);
				setVisible(false);
			}
		};
		// Both buttons share one listener and tell themselves apart by the event source.
		btnOk.addActionListener(actionListener);
		btnCancel.addActionListener(actionListener);
		
		// Packed again because the texts set above can change the preferred size of the labels and
		// buttons.
		pack();
	}
	
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Without this reset, an OK from an earlier showing would still read as 0 after the
			// dialog is later closed by the window's close button.
			selectedOption = 2;
		}
		super.setVisible(visible);
	}

	public int getSelectedOption() {
		return selectedOption;
	}
	
	/**
	 * Returns the picked date as epoch milliseconds, unchanged and without any end-of-day
	 * adjustment.
	 */
	public long getBeginDate() {
		return dprBeginDate.getDate().getTime();
	}
	
	public long getEndDate() {
		return dprEndDate.getDate().getTime();
	}
	
    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel dialogPane;
    private JPanel contentPanel;
    private JLabel lblDescription;
    private JLabel lblBeginDate;
    private JXDatePicker dprBeginDate;
    private JLabel lblEndDate;
    private JXDatePicker dprEndDate;
    private JPanel buttonBar;
    private JButton btnOk;
    private JButton btnCancel;
    private JButton btnHelp;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
