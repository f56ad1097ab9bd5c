/*
 * Modal dialog for adding or editing a Holiday, entered as a date in a spinner plus a description.
 * Both constructors build the widgets in init, pack, centre on the owner frame and show the
 * dialog. Because the dialog is modal, setVisible blocks, so a constructor returns only after the
 * dialog is disposed. OK calls storeHoliday: a return of 0 closes the dialog, and DUPLICATE_DATE
 * shows an error and keeps it open. Dates are compared as day, zero-based Calendar month and year.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.PopupCalendar;
import com.hp.nis.model.Holiday;
import com.hp.phluid.widget.I18nOptionPane;
import com.hp.phluid.widget.RolloverButton;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;

public class AddEditHolidayDialog extends JDialog {

    JPanel fPanel;

    JPanel btnPanel;

    JButton okBtn, cancelBtn;

    JButton dtPopupBtn;

    JLabel dateLbl;

    JLabel descLbl;

    JTextField descTxtF;

    JSpinner dtSf;

    ImageIcon calIcon;

    /**
     * Null in add mode until storeHoliday creates one; in edit mode, the holiday passed in, which
     * is changed and stored in place.
     */
    Holiday holiday;

    /**
     * Owner of the popup calendar and of the duplicate-date error message, as well as of the
     * dialog itself.
     */
    final Frame rootFrame;

    public static final int NONE = -1;

    private static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

    /**
     * SimpleDateFormat pattern for the spinner: abbreviated weekday, two spaces, then
     * month/day/four-digit year.
     */
    public static final String DEFAULT_DATE_FORMAT = "EEE  MM/dd/yyyy";

    private static final int INVALID_DATE = 1;

    private static final int DUPLICATE_DATE = 2;

    /**
     * Add mode: holiday stays null and the spinner keeps its default value, the current date and
     * time.
     */
    public AddEditHolidayDialog(Frame rootFrame) {
        super(rootFrame, IDMHolidays.res.getString("add_holiday_dialog_name"),
                true);

        this.rootFrame = rootFrame;
        init();

        pack();

        setLocation(GuiUtils.windowCenter(rootFrame, getWidth(), getHeight()));
        setVisible(true);

    }

    public AddEditHolidayDialog(Frame rootFrame, Holiday hol) {
        super(rootFrame, IDMHolidays.res.getString("edit_holiday_dialog_name"),
                true);

        this.rootFrame = rootFrame;
        init();

        // Only the date fields are overwritten, so the time of day stays at the current time,
        // which is harmless because only day, month and year are compared. hol.getMonth must be
        // zero-based like Calendar.MONTH.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, hol.getDay());
        cal.set(Calendar.MONTH, hol.getMonth());
        cal.set(Calendar.YEAR, hol.getYear());

        setDate(cal.getTime());
        setDesc(hol.getDescription());

        // Assigned after the fields are filled. A non-null holiday is what puts storeHoliday into
        // edit mode.
        this.holiday = hol;

        pack();

        setLocation(GuiUtils.windowCenter(rootFrame, getWidth(), getHeight()));
        setVisible(true);
    }

    private void init() {
        CellConstraints cc = new CellConstraints();

        //Setup Date Spinner, Label and Popup Calendar Button
        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.PREF_COLSPEC }, new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC }));

        dateLbl = new JLabel(IDMHolidays.res.getString("date_field_lbl"));
        dateLbl.setHorizontalAlignment(SwingConstants.RIGHT);

        dtSf = new JSpinner(new SpinnerDateModel());
        dtSf.setFont(dateLbl.getFont());
        dtSf.setEditor(new JSpinner.DateEditor(dtSf, DEFAULT_DATE_FORMAT));

        panel.add(dateLbl, cc.xy(1, 1));
        panel.add(dtSf, cc.xy(3, 1));

        calIcon = IDMHolidays.res.getImage("cal_icon");
        dtPopupBtn = new RolloverButton("", calIcon);
        dtPopupBtn.setOpaque(false);
        Dimension calBtnDim = new Dimension(20, 20);
        dtPopupBtn.setMinimumSize(calBtnDim);
        dtPopupBtn.setMaximumSize(calBtnDim);
        dtPopupBtn.setPreferredSize(calBtnDim);
        dtPopupBtn.setActionCommand("popup_cal");
        // Also registered with PopupCalendar as its listener (the this passed to it), so the
        // popup's ok_cmd and cancel_cmd come back here. popupCal holds the open popup between
        // popup_cal and those commands.
        dtPopupBtn.addActionListener(new ActionListener() {
            PopupCalendar popupCal;

            // Returns the popup's selected date, or the current time when no popup is open. It
            // yields -1 only if getSelectedDate does, and in that case the spinner is left as it
            // was.
            public long getCalDate() {
                long dt = -1;
                if (popupCal != null) {
                    dt = popupCal.getSelectedDate();
                } else {
                    dt = new Date().getTime();
                }
                return dt;
            }

            public void actionPerformed(ActionEvent e) {
                String cmd = e.getActionCommand();

                if (cmd.equalsIgnoreCase("cancel_cmd")) {
                    popupCal.dispose();
                    popupCal = null;
                } else if (cmd.equalsIgnoreCase("ok_cmd")) {
                    if (getCalDate() != -1) {
                        setDate(new Date(getCalDate()));
                    }
                    popupCal.dispose();
                    popupCal = null;
                } else if (cmd.equalsIgnoreCase("popup_cal")) {
                    // The popup opens on the spinner's current value, in milliseconds.
                    popupCal = new PopupCalendar(rootFrame, getDate(), false,
                            false, this, dtPopupBtn);
                    popupCal.setVisible(true);
                }
            }
        });

        //Setup Description text field
        descLbl = new JLabel(IDMHolidays.res.getString("desc_field_lbl"));
        descLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        descTxtF = new JTextField(25);

        panel.add(descLbl, cc.xy(1, 3));
        panel.add(descTxtF, cc.xy(3, 3));

        //Setup Button panel
        btnPanel = new JPanel();
        btnPanel.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        btnPanel.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.GLUE_COLSPEC, FormFactory.BUTTON_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC },
                RowSpec.decodeSpecs("pref")));

        okBtn = new JButton(IDMHolidays.res.getString("ok_button"));
        // The mnemonic is the first character of the localized string, so that string must not be
        // empty.
        okBtn.setMnemonic(IDMHolidays.res.getString("ok_mnemonic").charAt(0));
        okBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Any return other than 0 or DUPLICATE_DATE leaves the dialog open and silent.
                int success = storeHoliday();
                if (success == 0) {
                    close();
                } else if (success == DUPLICATE_DATE) {
                    I18nOptionPane.showMessageDialog(rootFrame, IDMHolidays.res
                            .getString("duplicate_holiday"), IDMHolidays.res
                            .getString("error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        btnPanel.add(okBtn, cc.xy(2, 1));

        cancelBtn = new JButton(IDMHolidays.res.getString("cancel_button"));
        cancelBtn
                .setMnemonic(IDMHolidays.res.getString("cancel_mnemonic").charAt(
                        0));
        cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        btnPanel.add(cancelBtn, cc.xy(4, 1));

        //Setup dialog's contents
        Container cont = getContentPane();
        cont.setLayout(new BorderLayout());
        cont.add(panel, BorderLayout.CENTER);
        cont.add(btnPanel, BorderLayout.SOUTH);
        // Closing through the window frame goes through the same close path as Cancel and Escape.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        ((JPanel) cont).setBorder(Borders.DIALOG_BORDER);
        //register ESCAPE key
        ((JPanel) cont).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                ESCAPE_ACTION_MAP_STRING);

        ((JPanel) cont).getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                ESCAPE_ACTION_MAP_STRING);

        ((JPanel) cont).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                        ESCAPE_ACTION_MAP_STRING);

        ((JPanel) cont).getActionMap().put(ESCAPE_ACTION_MAP_STRING,
                new AbstractAction() {
                    // Escape is put in all three input maps, so it reaches this action whether
                    // focus is on the panel, inside it or anywhere in the window.
                    public void actionPerformed(ActionEvent e) {
                        close();
                    }
                });
    }

    private void setDate(Date dt) {
        dtSf.setValue(dt);
    }

    private long getDate() {
        // The spinner's model is a SpinnerDateModel, so its value is always a Date.
        return ((Date) dtSf.getValue()).getTime();
    }

    private void setDesc(String desc) {
        descTxtF.setText(desc);
    }

    private String getDesc() {
        return descTxtF.getText();
    }

    private void close() {
        dispose();
    }

    /**
     * When an existing holiday keeps its date, only the description is updated and stored. The
     * duplicate check is skipped there, since it would match the holiday itself. A new holiday, or
     * one whose date changed, is checked against every stored holiday first. If the date is taken,
     * DUPLICATE_DATE is returned before any field is set, so an edited holiday keeps its old date.
     */
    private int storeHoliday() {
        int[] dayMonthYear = getDayMonthYear(getDate());
        if (holiday != null) {
            if (holiday.getDay() == dayMonthYear[0]
                    && holiday.getMonth() == dayMonthYear[1]
                    && holiday.getYear() == dayMonthYear[2]) {

                holiday.setDescription(getDesc());
                holiday.store();
                return 0;
            }
        } else {
            holiday = new Holiday();
        }

        //Check if the date already exists in the Holiday model
        if (isHolidayExistsInModel(dayMonthYear)) {
            return DUPLICATE_DATE;
        }

        holiday.setDay(dayMonthYear[0]);
        holiday.setMonth(dayMonthYear[1]);
        holiday.setYear(dayMonthYear[2]);
        holiday.setDescription(getDesc());
        holiday.store();

        return 0;
    }

    /**
     * Returns day of month, zero-based month and year, as read by Calendar in the default time
     * zone.
     */
    private int[] getDayMonthYear(long dt) {
        int[] dayMonthYear = new int[3];

        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(dt);
        dayMonthYear[0] = cal.get(Calendar.DATE);
        dayMonthYear[1] = cal.get(Calendar.MONTH);
        dayMonthYear[2] = cal.get(Calendar.YEAR);

        return dayMonthYear;
    }

    /**
     * Loads every stored Holiday and scans them one by one, stopping at the first match. The
     * iterator is closed on both the match path and the end path.
     */
    private boolean isHolidayExistsInModel(int[] dayMonthYear) {
        StorableIterator list = null;
        ArrayList holList = new ArrayList();
        Holiday hol = null;

        // list holidays
        list = StorableObject.loadAllIterator(Holiday.class);
        while (list.hasNext()) {
            hol = (Holiday) list.next();
            if (hol.getDay() == dayMonthYear[0]
                    && hol.getMonth() == dayMonthYear[1]
                    && hol.getYear() == dayMonthYear[2]) {
                list.close();
                return true;
            }
        }
        list.close();
        return false;
    }
}
